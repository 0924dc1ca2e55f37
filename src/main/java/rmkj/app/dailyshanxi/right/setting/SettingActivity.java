/*
 * Settings screen with a push toggle, links to the about and feedback screens, image disk-cache
 * clearing and an update check. doCheckUpdate sends the current versionName through
 * CheckupdateTask and stores a returned NewVersion in foundNewVersion. It then shows that version
 * in a dialog. Confirming starts a DownloadManager download whose ID goes into apkDownloadId. A
 * receiver registered in onCreate and unregistered in onDestroy waits for DOWNLOAD_COMPLETE with
 * that ID, then installs the APK.
 */
package rmkj.app.dailyshanxi.right.setting;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.alderel.task.Task;
import com.alderel.utils.FileUtils;

import java.io.File;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.config.ConfigManager;
import rmkj.app.dailyshanxi.data.model.NewVersion;
import rmkj.app.dailyshanxi.protocols.task.CheckupdateTask;
import rmkj.app.dailyshanxi.util.ApkDownloadUtil;
import rmkj.app.dailyshanxi.view.DSAlertDialog;

public class SettingActivity extends TitleAppActivity {

	/**
	 * Stays -1 until doDownloadNewVersion stores the ID returned by ApkDownloadUtil.download.
	 */
	private long apkDownloadId = -1;

	/**
	 * Set by a successful update check. While it is null, showNewVersionAlert shows nothing.
	 */
	private NewVersion foundNewVersion = null;
	
	private BroadcastReceiver downloadReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupUI();
		registerDownloadBroadcast();
	}
	
	@Override
	protected void onDestroy() {
		unregister();
		super.onDestroy();
	}
	
	protected void registerDownloadBroadcast() {
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// DOWNLOAD_COMPLETE is broadcast for every DownloadManager download, so only this
				// screen's APK download triggers an install. The path is rebuilt from the same URL
				// and save name used when downloading, so it points at the saved file.
				if (apkDownloadId == downloadId) {
					String path = ApkDownloadUtil.getDownloadPath(SettingActivity.this, 
							foundNewVersion.getDownloadUrl(), saveNameForNewversion(foundNewVersion));
					ApkDownloadUtil.installAPK(SettingActivity.this, path);
				}
				
			}
		};
		
		registerReceiver(downloadReceiver, filter);
	}
	
	protected void unregister() {
		unregisterReceiver(downloadReceiver);
	}

	protected void setupUI() {
		hideRightBtn();
		CheckBox radioBtn = (CheckBox) findViewById(R.id.cbtn_push);
		// The checkbox starts from the stored preference. Each change is saved first, then push is
		// resumed or stopped to match.
		radioBtn.setChecked(ConfigManager.isUsePush(this));
		radioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ConfigManager.setPush(buttonView.getContext(), isChecked);
				if (isChecked) {
					JPushInterface.resumePush(buttonView.getContext());
				} else {
					JPushInterface.stopPush(buttonView.getContext());
				}
			}
		});

		findViewById(R.id.layout_aboutus).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goAboutus();
					}
				});
		findViewById(R.id.layout_feedback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goFeedback();
					}
				});

		findViewById(R.id.layout_clearcache).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doClearCache();
					}
				});

		findViewById(R.id.layout_checkupdate).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doCheckUpdate();
					}
				});
	}

	@Override
	protected void onClickRightButton() {
		// Re-shows the dialog for the last found version, and does nothing before a successful
		// check.
		showNewVersionAlert(foundNewVersion);
	}

	@Override
	protected View getBottomView() {

		return null;
	}

	@Override
	protected View getCenterView() {

		return inflater.inflate(R.layout.fragment_set, null);
	}

	protected void goAboutus() {
		Intent intent = new Intent(this, rmkj.app.dailyshanxi.right.AboutUsActivity.class);
		startActivity(intent);
	}

	protected void goFeedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);

	}

	protected void doClearCache() {
		// "0M" is reported when the folder size cannot be computed.
		String cacheSize = "0M";

		// The size is measured before clearing, so the toast reports what was freed.
		File f = imageLoader.loader.getDiskCache().getDirectory();
		try {
			cacheSize = FileUtils.getFolderSizeString(f);
		} catch (Exception e) {
			e.printStackTrace();
		}

		imageLoader.loader.clearDiskCache();

		showToast("成功清理 " + cacheSize + " 缓存");

	}

	protected void doCheckUpdate() {

		showWaiting();

		try {
			String version = getVersionName();
			final CheckupdateTask task = new CheckupdateTask();
			task.setVersion(version);

			final Task.onPostResultListener listener = new Task.onPostResultListener() {
				@Override
				public void onSuccess() {
					hideWaiting();
					// The task result is cast to NewVersion. A null result means no dialog
					// appears.
					foundNewVersion = (NewVersion) task.getResult();
					showNewVersionAlert(foundNewVersion);
				}

				@Override
				public void onFailed() {
					hideWaiting();
					showToast(task.getMessage());
				}
			};
			task.addOnPostResultListener(listener);
			task.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * The left button only dismisses. The right button dismisses and starts the download.
	 */
	private void showNewVersionAlert(final NewVersion version) {
		if (version != null) {
			final DSAlertDialog dialog = new DSAlertDialog(this, R.style.dialog);

			DSAlertDialog.DSAlertDialogEventListener listener = new DSAlertDialog.DSAlertDialogEventListener() {
				@Override
				public void onRight() {
					dialog.dismiss();
					doDownloadNewVersion(version);
				}

				@Override
				public void onLeft() {
					dialog.dismiss();
				}
			};

			// A version of "2.0" gives the title "发现新版本:2.0".
			dialog.setTitle("发现新版本:" + version.getVersion());
			dialog.setContent(version.getDescription());
			dialog.setLeftBtnText("取消");
			dialog.setRightBtnText("更新");
			dialog.setListener(listener);
			dialog.show();
		}
	}

	private void doDownloadNewVersion(NewVersion version) {
		if (version != null) {
			// Each download replaces the stored ID, so only the latest one triggers an install.
			apkDownloadId = ApkDownloadUtil.download(getApplicationContext(), version.getDownloadUrl(), saveNameForNewversion(version));
		}
	}
	
	private String saveNameForNewversion(NewVersion version) {
		// The save name is a fixed prefix plus the version plus ".apk". Download and install both
		// build it here, so they agree on the file.
		return "掌中陕西" + version.getVersion() + ".apk";
	}
	
}

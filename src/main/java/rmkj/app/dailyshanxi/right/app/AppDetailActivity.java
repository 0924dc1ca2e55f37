/*
 * Shows one app's details from a serialized AppEntity extra, pages through its screenshots, and
 * drives a single button that either downloads the APK or launches the installed app. Every
 * onResume checks the package manager, then sets app.isInstall and the button label, and onClick
 * relies on that flag. Downloads run in Lib_DownloadService. Progress comes back through a
 * Lib_DownloadReceiver that is registered in onCreate and unregistered in onDestroy. Each callback
 * filters on the package ID used as the download key. A finished download is handed to the system
 * installer.
 */
package rmkj.app.dailyshanxi.right.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.AppEntity;
import rmkj.app.dailyshanxi.filesystem.FileSystem;

import zsx.lib.base.download.Lib_DownloadBean;
import zsx.lib.base.download.Lib_DownloadReceiver;
import zsx.lib.base.download.Lib_DownloadService;

public class AppDetailActivity extends AppActivity implements View.OnClickListener,
		Lib_DownloadReceiver.OnDownloadListener {

	AppEntity app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_activity_app);
		// onCreate dereferences app from here on, so the "Serializable" extra must hold an
		// AppEntity.
		app = (AppEntity) getIntent().getSerializableExtra("Serializable");
		findViewById(R.id.btn_left).setOnClickListener(this);
		commitTV = (TextView) findViewById(R.id.btn_commit);
		commitTV.setOnClickListener(this);
		setTitle("应用详情");
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
		imageLoader.displayImage(app.icon,
				(ImageView) findViewById(R.id.iv_icon));
		((TextView) findViewById(R.id.tv_name)).setText(app.name);
		((TextView) findViewById(R.id.tv_version)).setText(app.version);
		((TextView) findViewById(R.id.tv_description))
				.setText(app.information);

		((TextView) findViewById(R.id.tv_appType)).setText(app.category);
		((TextView) findViewById(R.id.tv_updateTime)).setText(app.updateTime);
		((TextView) findViewById(R.id.tv_length)).setText(app.size);
		((TextView) findViewById(R.id.tv_other)).setText(app.adaptInfo);

		mViewPager.setAdapter(new PagerAdapter() {

			// One ImageView per screenshot is built up front and reused, so a position indexes
			// both images and app.captures, and getCount uses the same size.
			List<ImageView> images = new ArrayList<>();
			{
				for (int i = 0; i < app.captures.size(); i++) {
					images.add(new ImageView(AppDetailActivity.this));
				}
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup view, int position, Object object) {
				view.removeView(images.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = images.get(position);
				container.addView(iv);
				String url = app.captures.get(position);
				// An empty screenshot URL leaves that page as a blank ImageView instead of calling
				// the loader.
				if (!TextUtils.isEmpty(url))
					imageLoader.displayImage(url, iv);
				return iv;
			}

			@Override
			public int getCount() {
				return app.captures.size();
			}
		});

		// Only broadcasts with the action "DownloadBookReceiver" reach the download callbacks
		// below.
		receiver = new Lib_DownloadReceiver(this);
		IntentFilter filter = new IntentFilter("DownloadBookReceiver");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	TextView commitTV;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// A download starts only when the app is not installed and no download with this
			// package ID is running, so repeated taps do not start duplicates. The APK is saved as
			// packageID + ".apk" under FileSystem's upload-file path.
			if (!app.isInstall && !Lib_DownloadService._isDownloading(app.packageID)) {
				Intent in = new Intent(this, Lib_DownloadService.class);
				Lib_DownloadBean bean = new Lib_DownloadBean(app.packageID,
						app.downloadURL, FileSystem.getInstance()
								.filePathForUploadFile(
										app.packageID + ".apk"));
				in.putExtra("download_data", bean);
				startService(in);
			}
			// isInstall was set by onResume, so an installed app is launched instead of
			// downloaded.
			if (app.isInstall) {
				startAppByPackageName(app.packageID);
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	Lib_DownloadReceiver receiver;

	@Override
	public void onDownloadStart(String key, Lib_DownloadBean data) {
		// The key is the package ID given as the first Lib_DownloadBean argument, so events for
		// other downloads are ignored.
		if (key.equals(app.packageID)) {
			commitTV.setText("开始下载");
		}
	}

	@Override
	public void onDownloadLoad(String key, Lib_DownloadBean data, int progress) {
		if (key.equals(app.packageID)) {
			// For example, progress 42 shows "已下载42%".
			commitTV.setText("已下载" + progress + "%");
		}
	}

	@Override
	public void onDownloadComplete(String key, Lib_DownloadBean data) {
		if (key.equals(app.packageID)) {
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String type = "application/vnd.android.package-archive";
			in.setDataAndType(Uri.parse("file://" + data.getSavePath()), type);
			startActivity(in);
			commitTV.setText("安装");
		}
	}
	
	/**
	 * Returns true when the package manager resolves curPackage. GET_UNINSTALLED_PACKAGES also
	 * matches packages that were uninstalled but kept their data. Null or empty input gives false
	 * without a lookup.
	 */
	public boolean checkBrowser(String curPackage) {
        boolean installed = false;
        if (curPackage == null || "".equals(curPackage))  
            return installed;  
        try {
            getPackageManager().getApplicationInfo(curPackage,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;  
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and again on return from the installer or the launched app, so
		// the label and isInstall follow the current install state.
		if (app != null) {
			boolean isExist = checkBrowser(app.packageID);
			if (isExist) {
				app.isInstall = true;
				commitTV.setText("启动");
			} else {
				app.isInstall = false;
				commitTV.setText("安装");
			}
		}
	}

	@Override
	public void onDownloadError(String key, String message,
			Lib_DownloadBean data) {
		// The toast appears for any download's error, but only this app's key resets the button.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		if (key.equals(app.packageID)) {
			commitTV.setText("安装");
		}
	}
	
	/**
	 * Queries ACTION_MAIN/CATEGORY_LAUNCHER activities restricted to the package, takes the first
	 * match and starts it by explicit component.
	 */
	private void startAppByPackageName(String packageName) {
	PackageInfo pi = null;
	try {
		pi = getPackageManager().getPackageInfo(packageName, 0);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}

	Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	resolveIntent.setPackage(pi.packageName);
	List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
			resolveIntent, 0);

	ResolveInfo ri = apps.iterator().next();
	if (ri != null) {
		String resolvedPackage = ri.activityInfo.packageName;
		String className = ri.activityInfo.name;
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(resolvedPackage, className);

		launchIntent.setComponent(cn);
		startActivity(launchIntent);
	}
}

}

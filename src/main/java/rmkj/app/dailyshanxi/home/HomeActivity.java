/*
 * Runs the home screen, which holds a content area and two sliding menus. The left menu list swaps
 * the fragment shown in R.id.tabhost. The right panel holds account, collection, settings and
 * no-picture controls. onCreate registers two broadcast receivers, checks connectivity, builds the
 * views, fills in account state and starts an update check, and onDestroy unregisters both
 * receivers. In the update flow, the CheckupdateTask result is kept in foundNewVersion and the
 * user may download it through ApkDownloadUtil. The download id goes into apkDownloadId, and the
 * DownloadManager completion broadcast carrying that id triggers the install.
 */
package rmkj.app.dailyshanxi.home;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alderel.info.SystemInfo;
import com.alderel.task.Task;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.config.ConfigManager;
import rmkj.app.dailyshanxi.data.business.Setting;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.NewVersion;
import rmkj.app.dailyshanxi.left.MenuListAdapter;
import rmkj.app.dailyshanxi.left.NewsCategoryData;
import rmkj.app.dailyshanxi.left.discovery.DiscoveryFragment;
import rmkj.app.dailyshanxi.left.discovery.DiscoveryReadyFragment;
import rmkj.app.dailyshanxi.left.event.EventFragment;
import rmkj.app.dailyshanxi.left.news.collection.NewsCollectionActivity;
import rmkj.app.dailyshanxi.left.officer.OfficerFragment;
import rmkj.app.dailyshanxi.network.NetworkStatus;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.protocols.task.CheckupdateTask;
import rmkj.app.dailyshanxi.right.UserActivity;
import rmkj.app.dailyshanxi.right.UserCenterActivity;
import rmkj.app.dailyshanxi.right.setting.SettingActivity;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;
import rmkj.app.dailyshanxi.util.ApkDownloadUtil;
import rmkj.app.dailyshanxi.view.CircleImageView;
import rmkj.app.dailyshanxi.view.DSAlertDialog;

public class HomeActivity extends AppActivity implements OnClickListener {

	/**
	 * Request code for the wireless settings screen; onActivityResult matches it to refresh
	 * network status instead of forwarding the result to the news fragment.
	 */
	public static int INTENT_REQUEST_CODE_NETWORK = 0x1001;
	/**
	 * Left-menu position now shown; init sets it to 0 for HomeMainFragment, and onLeftItemClick
	 * ignores a tap on this same position.
	 */
	private int currentIndex = -1;
	/**
	 * Id returned by ApkDownloadUtil.download; each DOWNLOAD_COMPLETE broadcast is compared
	 * against it, and it stays 0 until a download starts.
	 */
	private long apkDownloadId;

	private BroadcastReceiver downloadReceiver;
	/**
	 * Set when the update check succeeds; the download receiver reads it again to rebuild the
	 * saved file's path.
	 */
	private NewVersion foundNewVersion;

	private ImageView mHeadView;
	private CircleImageView mAccountIcon;

	private TextView tvLogin;

	private SlidingMenu mSlidingMenu;

	MenuListAdapter leftMenuListAdapter;

	MenuListAdapter rightMenuListAdapter;

	private TextView tvTitle = null;

	private ImageView ivTitle = null;

	// 最新
	public HomeMainFragment newsFragment;
	// 爆料说明
	public DiscoveryReadyFragment brokeDescFragment;
	// 新闻爆料
	public DiscoveryFragment brokeNewsFragment;

	// 官员信息
	OfficerFragment officialsFragment;

	EventFragment hotFragment1;

	EventFragment hotFragment2;

	EventFragment hotFragment3;

	public LoadData<AdvInfoEntity> loadData;

	private CheckBox cbNopic;

	DisplayImageOptions iconOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init builds every fragment anew, so none is restored from saved state; a restored
		// NewsFragmentV2 would have lost its adapter and protocol.
		super.onCreate(null);
		// Avatar options: sliding_account_avatar is shown while loading and for an empty or null
		// URI, with memory and disk caching on.
		iconOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sliding_account_avatar)
				.showImageForEmptyUri(R.drawable.sliding_account_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		registerUserBoradcastReceiver();

		registerDownloadBroadcast();

		doCheckNetwork();

		// Must run before onUserChanged and showTitleImg, which use tvLogin, tvTitle and ivTitle
		// found during init.
		init();
		onUserChanged();
		showTitleImg();
		doCheckUpdate();
	}

	@Override
	protected void onDestroy() {
		// Both receivers registered in onCreate are released here; mBroadcastReceiver goes first,
		// then downloadReceiver through unregister.
		unregisterReceiver(mBroadcastReceiver);
		unregister();
		super.onDestroy();
	}

	/**
	 * Returns connectivity as measured now, before the user acts on the dialog; only a
	 * disconnected state shows the prompt.
	 */
	protected boolean doCheckNetwork() {
		boolean isNetworkOn = NetworkStatus.checker().isNetworkConnected();
		if (!isNetworkOn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							Intent intent;
							// API 11 and later use the public wireless settings action; older
							// releases target the settings app's WirelessSettings component
							// directly with a VIEW action.
							if (Build.VERSION.SDK_INT > 10) {
								intent = new Intent(
										Settings.ACTION_WIRELESS_SETTINGS);
							} else {
								intent = new Intent();
								ComponentName component = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								intent.setComponent(component);
								intent.setAction("android.intent.action.VIEW");
							}

							// Started for result so onActivityResult can refresh NetworkStatus
							// when the user returns.
							startActivityForResult(intent,
									INTENT_REQUEST_CODE_NETWORK);

						}
					}).setNeutralButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.cancel();

						}
					}).create();
			builder.show();
		}
		return isNetworkOn;

	}

	/**
	 * Both actions go to mBroadcastReceiver, which calls onUserChanged or onPicModeChanged.
	 */
	public void registerUserBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("user_changed");

		myIntentFilter.addAction("picmode_changed");

		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void init() {
		setContentView(R.layout.add_activity_home);
		setupSliding();
		// Needs mSlidingMenu from setupSliding, because it reads the menu views inflated by
		// setMenu and setSecondaryMenu.
		initMenuView();
		initPager();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tabhost, newsFragment = new HomeMainFragment())
				.commit();
		// Matches position 0 of the left list, the HomeMainFragment just committed.
		currentIndex = 0;
		// Until these are found, setTitle does nothing because of its null check.
		tvTitle = (TextView) findViewById(R.id.global_tv_title);
		ivTitle = (ImageView) findViewById(R.id.global_iv_title);
	}

	private void setupSliding() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setBehindScrollScale(0f);
		mSlidingMenu.setFadeDegree(0.6f);
		mSlidingMenu
				.setBehindOffset((int) (3.0f * SystemInfo.getScreenWidth(this) / 7.0f));
		mSlidingMenu.setShadowWidth(20);
		// Primary menu (setMenu) on the left, secondary menu (setSecondaryMenu) on the right.
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setShadowDrawable(R.drawable.sliding_shadow);
		// Swiping on the content does not open a menu; the left one opens from btn_sort.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mSlidingMenu.setMenu(R.layout.slidingmenu);
		mSlidingMenu.setSecondaryMenu(R.layout.second_slidingmenu);

	}

	private void initLeftView(View parentView) {
		ListView listView = (ListView) parentView
				.findViewById(R.id.left_menu_listview);
		// Created even when the list view is missing, so onLeftItemClick can always call it.
		leftMenuListAdapter = new MenuListAdapter(getApplicationContext());
		if (listView != null) {
			listView.setAdapter(leftMenuListAdapter);

			OnItemClickListener listener = new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					onLeftItemClick(position);
				}

			};

			listView.setOnItemClickListener(listener);
		}
	}

	/**
	 * Positions 0 to 5 map to: news, officials, event type 1, broke, event type 3 and event type
	 * 2. Other positions update the index and close the menu but keep the current fragment.
	 * Position 0 builds a fresh HomeMainFragment each time; the rest are created once and reused.
	 */
	public void onLeftItemClick(int position) {
		if (currentIndex != position) {
			currentIndex = position;
			leftMenuListAdapter.setSelectIndex(position);
			leftMenuListAdapter.notifyDataSetChanged();
			// Closes the open menu.
			mSlidingMenu.toggle();
			switch (position) {
			case 0:
				// newsFragment is replaced so picture-mode changes and forwarded activity results
				// reach the current instance.
				newsFragment = new HomeMainFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.tabhost, newsFragment).commit();
				showTitleImg();
				break;
			case 1:
				if (officialsFragment == null) {
					officialsFragment = new OfficerFragment();
				}
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.tabhost, officialsFragment).commit();
				setTitle(NewsCategoryData.menuItemName[position]);
				break;
			case 2:
				if (hotFragment1 == null) {
					hotFragment1 = new EventFragment();
					hotFragment1.setType(1);
				}
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.tabhost, hotFragment1).commit();
				setTitle(NewsCategoryData.menuItemName[position]);
				break;
			case 3:
				boolean isCheck=ConfigManager.isShowBrokeDescription(this);
				boolean isSureUse=ConfigManager.isSureUseBroke(this);
				// Both settings true skips the description page; the break inside this block
				// leaves the switch. gotoBroke sets its own title, which the next line then
				// replaces with the menu item name.
				if( isSureUse && isCheck){
					gotoBroke();
					setTitle(NewsCategoryData.menuItemName[position]);
					break;
				}
				
				if (brokeDescFragment == null) {
					brokeDescFragment = new DiscoveryReadyFragment();
				}
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.tabhost, brokeDescFragment).commit();
				
				
				setTitle("爆料说明");
				
				break;
			case 4:
				if (hotFragment2 == null) {
					hotFragment2 = new EventFragment();
					hotFragment2.setType(3);
				}
				setTitle(NewsCategoryData.menuItemName[position]);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.tabhost, hotFragment2).commit();
				break;
			case 5:
				if (hotFragment3 == null) {
					hotFragment3 = new EventFragment();
					hotFragment3.setType(2);
				}

				setTitle(NewsCategoryData.menuItemName[position]);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.tabhost, hotFragment3).commit();
				break;
			}
		}
	}
	
	/**
	 * Reuses one DiscoveryFragment for all later calls and shows its fixed title in the text bar.
	 */
	public void gotoBroke(){
		if (brokeNewsFragment == null) {
			brokeNewsFragment = new DiscoveryFragment();
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tabhost, brokeNewsFragment).commit();
		setTitle("新闻爆料");
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the two actions registered in registerUserBoradcastReceiver arrive here.
			if (action.equals("user_changed")) {

				onUserChanged();
			} else if (action.equals("picmode_changed")) {

				onPicModeChanged();
			}

		}

	};

	private void onUserChanged() {
		// When logged in, the menu's head image uses the universal image loader, and the toolbar
		// icon uses Picasso at 120 by 120 with a centre crop. Both fall back to a default
		// drawable.
		if (UserManager.sharedInstance().isLogin()) {
			tvLogin.setText(UserManager.sharedInstance().getCurrentUser()
					.getNickname());
			String url = UserManager.sharedInstance().getCurrentUser()
					.getHeadImg();
			imageLoader.displayImage(url, mHeadView, iconOptions);
			if (TextUtils.isEmpty(url)) {
				mAccountIcon.setImageResource(R.drawable.user_center_user_head);
			} else {
				Picasso.with(this)
						.load(url)
						.placeholder(R.drawable.user_center_user_head)
						.error(R.drawable.user_center_user_head).resize(120,120)
						.centerCrop().into(mAccountIcon);
			}

		} else {
			tvLogin.setText(getResources().getString(
					R.string.sliding_menu_account_login));
			// A null URI makes iconOptions show the default avatar.
			imageLoader.displayImage(null, mHeadView, iconOptions);
			mAccountIcon.setImageResource(R.drawable.user_center_user_head);
		}

	}

	private void onPicModeChanged() {

		// newsFragment keeps the last HomeMainFragment even while another menu item is showing, so
		// it is still notified.
		if (newsFragment != null) {

			newsFragment.onPicModeChanged();
		}

		// Brings the checkbox back in line with the stored setting. This also fires its change
		// listener, which writes the same value back.
		cbNopic.setChecked(Setting.sharedInstance().isNoPic());
	}

	private void initRightView(View parentView) {
		mHeadView = (ImageView) parentView.findViewById(R.id.iv_head);

		tvLogin = (TextView) parentView.findViewById(R.id.tv_login);

		// Shows the head image whenever a current user object exists; onUserChanged in onCreate
		// then sets the final state from the login flag.
		if (UserManager.sharedInstance().getCurrentUser() != null) {
			imageLoader.displayImage(UserManager.sharedInstance()
					.getCurrentUser().getHeadImg(), mHeadView, iconOptions);

		}

		mHeadView.setOnClickListener(this);
		tvLogin.setOnClickListener(this);

		View collectView = parentView.findViewById(R.id.collect);
		collectView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(),
						NewsCollectionActivity.class);
				startActivity(intent);

			}
		});

		View settingView = parentView.findViewById(R.id.settingBtn);
		settingView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goSetting();
			}
		});

		View nopicView = parentView.findViewById(R.id.ll_nopic);
		// Tapping the row flips the stored flag, while the checkbox listener below writes the
		// box's state; both go through doChangeNoPic.
		nopicView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doChangeNopic();
			}
		});

		cbNopic = (CheckBox) parentView.findViewById(R.id.cb_nopic);

		cbNopic.setChecked(Setting.sharedInstance().isNoPic());
		cbNopic.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				doChangeNoPic(isChecked);
			}
		});
	}

	private void initMenuView() {
		View menuView = mSlidingMenu.getMenu();
		View secondaryMenuView = mSlidingMenu.getSecondaryMenu();
		initLeftView(menuView);
		initRightView(secondaryMenuView);

	}

	private void initPager() {
		mAccountIcon = (CircleImageView) findViewById(R.id.btn_account);
		mAccountIcon.setOnClickListener(this);
		findViewById(R.id.btn_sort).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == INTENT_REQUEST_CODE_NETWORK) {
			// Any result except 0, which is RESULT_CANCELED, refreshes the stored network status.
			if (resultCode != 0) {
				NetworkStatus.checker.updateStatus();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// newsFragment is set in init, so it is non-null for results arriving after onCreate.
			newsFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	protected void goSetting() {
		Intent inetent = new Intent(this, SettingActivity.class);
		startActivity(inetent);
	}

	protected void goLogin() {
		Intent inetent = new Intent(this, LoginActivity.class);
		startActivity(inetent);
	}

	private void goUserActivity() {
		Intent inetent = new Intent(this, UserActivity.class);
		startActivity(inetent);
	}

	private void doChangeNopic() {
		doChangeNoPic(!Setting.sharedInstance().isNoPic());
	}

	private void doChangeNoPic(boolean isPicMode) {
		// The argument is stored as the no-picture flag without change.
		Setting.sharedInstance().setNoPic(isPicMode);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_account:
			Intent intent = new Intent(HomeActivity.this,
					UserCenterActivity.class);
			HomeActivity.this.startActivity(intent);
			break;
		case R.id.btn_sort:
			mSlidingMenu.showMenu();
			break;
		case R.id.iv_head:
		case R.id.tv_login:
			// The head image and the login text share this branch: signed-in users get their
			// profile page, others the login screen.
			boolean isLogin = UserManager.sharedInstance().isLogin();
			if (isLogin) {
				goUserActivity();
			} else {
				goLogin();
			}
			break;

		}

	}

	@Override
	public void setTitle(CharSequence title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
			ivTitle.setVisibility(View.GONE);
		}
	}

	private void showTitleImg() {
		tvTitle.setVisibility(View.GONE);
		ivTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Time of the last back press that showed the exit prompt; 0 means none yet.
	 */
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Two presses within 2000 ms exit. A press at t=10000 with exitTime 0 shows the toast
			// and is consumed. A press at t=11500 differs by 1500, so it reaches super, which
			// finishes the activity. Held-key repeats skip this check.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast toast = Toast.makeText(HomeActivity.this, "再次点击退出", Toast.LENGTH_SHORT);
				toast.show();
				exitTime = System.currentTimeMillis();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	// 检查当前版本的更新情况
	protected void doCheckUpdate() {
		// The waiting indicator is hidden in both listener callbacks.
		showWaiting();
		try {
			String version = getVersionName();
			final CheckupdateTask task = new CheckupdateTask();
			task.setVersion(version);
			Task.onPostResultListener listener = new Task.onPostResultListener() {

				@Override
				public void onSuccess() {
					hideWaiting();
					// A null result leaves showNewVersionAlert doing nothing, so no dialog
					// appears.
					foundNewVersion = (NewVersion) task.getResult();
					showNewVersionAlert(foundNewVersion);
				}

				@Override
				public void onFailed() {
					hideWaiting();
				}
			};

			task.addOnPostResultListener(listener);

			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads this package's versionName; a lookup failure throws and is caught by doCheckUpdate.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 获取当前应用包的信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	private void showNewVersionAlert(final NewVersion version) {
		if (version != null) {
			final DSAlertDialog dialog = new DSAlertDialog(this, R.style.dialog);
			DSAlertDialog.DSAlertDialogEventListener listener = new DSAlertDialog.DSAlertDialogEventListener() {
				@Override
				public void onRight() {
					dialog.dismiss();
					// The right button ("更新") starts the download; the left one only closes the
					// dialog.
					doDownloadNewVersion(version);
				}

				@Override
				public void onLeft() {
					dialog.dismiss();
				}

			};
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
			// The returned id is kept so the completion receiver can pick out this download from
			// others.
			apkDownloadId = ApkDownloadUtil.download(
					getApplicationContext(), version.getDownloadUrl(),
					saveNameForNewversion(version));
		}

	}

	private String saveNameForNewversion(NewVersion version) {
		// A fixed prefix, the version string, then ".apk"; for version "2.1" the name ends in
		// "2.1.apk". The receiver calls this again to find the same file.
		return "掌中陕西" + version.getVersion() + ".apk";
	}

	protected void registerDownloadBroadcast() {
		// 注册广播接收
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// 生成广播处理
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long downloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				// Every finished DownloadManager download is broadcast; only the one whose id
				// matches apkDownloadId is installed.
				if (apkDownloadId == downloadId) {

					String path = ApkDownloadUtil.getDownloadPath(HomeActivity.this, foundNewVersion.getDownloadUrl(), saveNameForNewversion(foundNewVersion));
					ApkDownloadUtil.installAPK(HomeActivity.this, path);
				}
			}

		};
		// 动态注册Receiver

		registerReceiver(downloadReceiver, filter);
	}

	/**
	 * Paired with registerDownloadBroadcast, called once from onDestroy.
	 */
	protected void unregister() {
		unregisterReceiver(downloadReceiver);
	}
}

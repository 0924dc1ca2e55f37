/*
 * Shows the personal-centre screen: the user's avatar and name, the current area's temperature, a
 * no-pictures switch, a grid of convenience-service shortcuts and a list of featured apps.
 * onCreate wires every view, fills the header, registers a receiver that refreshes the header on
 * "user_changed" broadcasts, and starts loading both the app list and the weather. The loaded app
 * list is checked against installed packages, so each row offers either launching the app or
 * opening its detail page. The list shows five rows until "more" is tapped; further taps request
 * more pages. After every data change the ListView's height is recomputed so all of its rows are
 * laid out at full height.
 */
package rmkj.app.dailyshanxi.right;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.izmza.gamerun.GameRunActivity;

import java.util.List;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.config.ConfigManager;
import rmkj.app.dailyshanxi.data.business.Setting;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.AppEntity;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.left.news.collection.NewsCollectionActivity;
import rmkj.app.dailyshanxi.left.news.district.SelectDistrictActivity;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;
import rmkj.app.dailyshanxi.right.app.AppDetailActivity;
import rmkj.app.dailyshanxi.right.bianmin.ConvenientPlaneActivity;
import rmkj.app.dailyshanxi.right.report.RMKJReportActivity;
import rmkj.app.dailyshanxi.right.setting.SettingActivity;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;
import rmkj.app.dailyshanxi.search.SearchActivity;
import rmkj.lib.weather.RMWeatherInfo;
import rmkj.lib.weather.RMWeatherUtil;

import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;

public class UserCenterActivity extends AppActivity implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The weather helper must exist before updateWeather runs at the end of onCreate.
		setupWeather();
		
		setContentView(R.layout.add_activity_user_center);

		findViewById(R.id.iv_more).setOnClickListener(this);
		// 便民办事相关
		findViewById(R.id.btn_service_1).setOnClickListener(this);
		findViewById(R.id.btn_service_2).setOnClickListener(this);
		findViewById(R.id.btn_service_3).setOnClickListener(this);
		findViewById(R.id.btn_service_4).setOnClickListener(this);
		findViewById(R.id.btn_service_5).setOnClickListener(this);
		findViewById(R.id.btn_service_6).setOnClickListener(this);
		findViewById(R.id.btn_service_7).setOnClickListener(this);
		findViewById(R.id.btn_service_8).setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.listView);
		// The adapter is stored in appAdapter here because the load callback and the "more" button
		// both use that field.
		mListView.setAdapter(appAdapter = new _BaseAdapter<AppEntity>(this) {

			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
				// Resizes the list after every data change, so the height always matches the
				// current row count, including the five-row cap.
				setPullLvHeight(mListView);
			}
			
			@Override
			public int getCount() {
				// Shows at most five rows until "more" is tapped. For example, 12 loaded items
				// show 5 rows, and all 12 once isShowMore is true.
				return isShowMore ? super.getCount() : Math.min(super.getCount(), 5);
			}
			
			@Override
			public View getView(LayoutInflater inflater, final AppEntity bean,
					int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is never reused, so the
				// click listeners below always belong to this row's bean.
				View v = inflater.inflate(R.layout.add_list_item_app, parent, false);
				((TextView) v.findViewById(R.id.tv_name)).setText(bean.name);
				((TextView) v.findViewById(R.id.tv_description)).setText(bean.description);
				
				// Rows without an icon URL keep whatever image the layout gives the icon view.
				if (!TextUtils.isEmpty(bean.icon)) {
					imageLoader.displayImage(bean.icon, (ImageView)v.findViewById(R.id.iv_icon));
				}
				
				TextView installTV = (TextView)v.findViewById(R.id.tv_install);
				if (bean.isInstall) {
					installTV.setText("启动");
					installTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startAppByPackageName(bean.packageID);
						}
					});
				}
				else {
					installTV.setText("安装");
					installTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goAppDetail(v, bean);
						}
					});
				}
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goAppDetail(v, bean);
					}
				});
				
				return v;
			}
		});
		
		findViewById(R.id.collect).setOnClickListener(this);
		findViewById(R.id.btn_problem).setOnClickListener(this);
		findViewById(R.id.btn_area).setOnClickListener(this);
		// areaTV must be assigned before updateWeather writes to it at the end of onCreate.
		areaTV = (TextView)findViewById(R.id.tv_area);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		findViewById(R.id.commentBtn).setOnClickListener(this);
		
		View settingView = findViewById(R.id.btn_right);
		findViewById(R.id.btn_login).setOnClickListener(this);
		headTV = (TextView)findViewById(R.id.tv_name);
		headIV = (ImageView)findViewById(R.id.iv_head);
		settingView.setVisibility(View.VISIBLE);
		settingView.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		setTitle("个人中心");
		checkBox = (CheckBox)findViewById(R.id.checkBox);
		// The saved value is applied before the listener is attached, so restoring it does not
		// write the setting back.
		checkBox.setChecked(Setting.sharedInstance().isNoPic());
		checkBox.setOnCheckedChangeListener(this);
		// headTV and headIV are assigned just above; setUserHeadInfo needs both.
		setUserHeadInfo();
		registerUserBoradcastReceiver();
		
		appLoadData = new LoadData<List<AppEntity>>(LoadData.API.getFeatureAppList, this) {
			@Override
			protected void __onComplete(int id, Lib_BaseHttpRequestData.RequestData requestData,
					Lib_HttpResult<List<AppEntity>> result) {
				List<AppEntity> appList = result.getData();
				// Marks a feature app as installed when a non-system installed package has the
				// same name as its packageID. The bitwise AND is 0 for non-system apps and
				// positive otherwise, so "<= 0" keeps only non-system apps.
				List<ApplicationInfo> appInfoList = getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				for (ApplicationInfo app: appInfoList) {
					if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
						for (int i = 0; i < appList.size(); i++) {
							AppEntity entity = appList.get(i);
							if (app.packageName.equals(entity.packageID)) {
								entity.isInstall = true;
							}
						}
					}
				}
				appAdapter._addItemToUpdate(appList);
			}
		};
		// Requests the first page; later pages are requested from the "more" button using the
		// current row count as the offset.
		appLoadData._loadData("0");
		updateWeather(ConfigManager.getCurrentAreaCity(this));
	}

	private void goAppDetail(View v, final AppEntity bean) {
		Intent intent = new Intent(v.getContext(), AppDetailActivity.class);
		intent.putExtra("Serializable", bean);
		startActivity(intent);
	}
	
	/**
	 * Does nothing if the package is not installed or has no launcher activity. Otherwise it
	 * starts the first activity that answers MAIN/LAUNCHER in that package.
	 */
	private void startAppByPackageName(String packageName) {
		PackageInfo pi = null;
		try {
			pi = this.getPackageManager().getPackageInfo(packageName,0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi == null) {
			return;
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = this.getPackageManager().queryIntentActivities(resolveIntent, 0);
		ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
		if (ri != null) {
			String packageName1 = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName1, className);
			intent2.setComponent(cn);
			startActivity(intent2);
		}
	}
	
	/**
	 * Starts false so the list is capped at five rows; the "more" button sets it to true and
	 * nothing sets it back.
	 */
	public boolean isShowMore = false;
	_BaseAdapter<AppEntity> appAdapter;
	LoadData<List<AppEntity>> appLoadData;
	
	// 天气
	private void setupWeather() {
		weatherUtil = new RMWeatherUtil();
	    weatherUtil.setApp("YOUR_WEATHER_APP_ID",	"YOUR_WEATHER_APP_KEY");
	}
	
	private void updateWeather(String city) {
		// The placeholder stays on screen if the query fails, because onFail only shows a toast.
		areaTV.setText("N/A ℃");
		weatherUtil.queryWeatherWithCityName(city,
				new RMWeatherUtil.CompleteListener() {
					@Override
					public void onSuccess(RMWeatherInfo weather) {
						areaTV.setText(weather.getTemp());
					}

					@Override
					public void onFail(String errorMsg) {
						showToast("天气解析出现错误");
					}
				});
	}
	
	private RMWeatherUtil weatherUtil = null;
	
	/**
	 * Refreshes the avatar and name whenever a "user_changed" broadcast arrives, so the header
	 * follows logins and logouts made on other screens.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("user_changed"))
			{
				setUserHeadInfo();
			}
		}
	};
	
	public void registerUserBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("user_changed");
		// Registered once in onCreate and paired with unregisterReceiver in onDestroy.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	public void setUserHeadInfo() {
		if(UserManager.sharedInstance().isLogin())
		{
			User user = UserManager.sharedInstance().getCurrentUser();
			if (TextUtils.isEmpty(user.getHeadImg())) {
				headIV.setImageResource(R.drawable.icon_banner_account);
			} else {
				imageLoader.displayImage(user.getHeadImg(), headIV);
			}
			// Falls back to the account when the nickname is null. An empty nickname is still
			// shown as it is.
			headTV.setText(user.getNickname() == null ? user.getAccount() : user.getNickname());
		}else
		{
			headIV.setImageResource(R.drawable.icon_banner_account);
			headTV.setText("请登录");
		}
	}
	
	private TextView headTV;
	private ImageView headIV;
	private TextView areaTV;
	private CheckBox checkBox;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn: {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.collect: {
			Intent intent = new Intent(this, NewsCollectionActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_left: {
			finish();
			break;
		}
		case R.id.btn_right: {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_login: {
			if (UserManager.sharedInstance().isLogin()) {
				Intent userIntent = new Intent(this, UserActivity.class);
				startActivity(userIntent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.commentBtn: {
			if (!UserManager.sharedInstance().isLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, UserCommentListActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.btn_area: {
			Intent intent = new Intent(this, SelectDistrictActivity.class);
			intent.putExtra("EXTRA_Current_Area", ConfigManager.getCurrentAreaCity(this));
			// Request code 5155 must match the case in onActivityResult, which reloads the weather
			// for the city that is returned.
			startActivityForResult(intent, 5155);
			break;
		}
		case R.id.btn_problem: {
			Intent intent = new Intent(this, RMKJReportActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_service_1: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			// All service buttons open the same web-view activity. The page address goes in
			// "_EXTRA_String"; some buttons also pass a title in "_EXTRA_Title".
			intent.putExtra("_EXTRA_String", "http://touch.qunar.com/h5/flight/");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_2: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			intent.putExtra("_EXTRA_String", "http://touch.qunar.com/h5/train/");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_3: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			intent.putExtra("_EXTRA_Title", "违章查询");
			intent.putExtra("_EXTRA_String", "http://sn.122.gov.cn/views/inquiry.html");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_4: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			intent.putExtra("_EXTRA_Title", "快递跟踪");
			intent.putExtra("_EXTRA_String", "http://m.kuaidi100.com/index_all.html");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_5: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			intent.putExtra("_EXTRA_String", "http://m.hbjk114.com");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_6: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			intent.putExtra("_EXTRA_String", "http://touch.qunar.com/h5/hotel/");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_7: {
			Intent intent = new Intent(this, ConvenientPlaneActivity.class);
			intent.putExtra("_EXTRA_Title", "公交");
			intent.putExtra("_EXTRA_String", "http://map.baidu.com/mobile/webapp/third/transit/");
			startActivity(intent);
			break;
		}
		case R.id.btn_service_8: {
			try {
				GameRunActivity.start(this, "YOUR_GAMERUN_APP_ID", "软件科技", "YOUR_GAMERUN_APP_ID");
			} catch (Exception e) {e.printStackTrace();}
			break;
		}
		case R.id.iv_more: {
			// The first tap only lifts the five-row cap. Later taps fetch more from offset
			// getCount().
			if (!isShowMore) {
				isShowMore = true;
				appAdapter.notifyDataSetChanged();
			}
			else {
				if (appLoadData._getLastData() != null) {
					int total = appLoadData._getLastData().getTotalCount();
					// Hides the button once every item is shown. For example, total 30 with 12
					// rows requests more from offset 12; total 12 with 12 rows hides the button. A
					// total of 0 or less also hides it.
					if (total <= 0 || total <= appAdapter.getCount()) {
						v.setVisibility(View.GONE);
						break;
					}
					appLoadData._loadData(appAdapter.getCount());
				}
			}
			break;
		}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		case 5155:{
			if(resultCode == RESULT_OK){
				// Only RESULT_OK is handled; a cancelled district choice leaves the current
				// weather in place.
				String city = data.getStringExtra("EXTRA_Current_Area");
				updateWeather(city);
			}
			break;
		}
		default: break;
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the no-pictures preference as soon as the box changes.
		Setting.sharedInstance().setNoPic(isChecked);
	}
	
	/**
	 * Sizes the ListView to the summed height of all its rows plus its dividers and a fixed extra
	 * 100 pixels. Each row is built through adapter.getView and measured with unspecified specs.
	 * For example, 3 rows of 120 pixels with 2-pixel dividers give 2*2 + 360 + 100 = 464.
	 */
	private void setPullLvHeight(ListView pull) {
	    // 获取listview的adapter
	    ListAdapter adapter = pull.getAdapter(); 
	    int totalHeight = 0;
	    int len = adapter.getCount();
	    // listAdapter.getCount()返回数据项的数目
	    for (int i = 0; i < len; i++) {
	        View listItem = adapter.getView(i, null, pull);
	        // 计算子项View 的宽高
	        listItem.measure(0, 0);
	        // 统计所有子项的总高度
	        totalHeight += listItem.getMeasuredHeight();
	    }
	 
	    ViewGroup.LayoutParams params = pull.getLayoutParams();
	    params.height = ((pull.getDividerHeight())*(pull.getCount()-1))+totalHeight + 100;
	    pull.setLayoutParams(params);
	}
}

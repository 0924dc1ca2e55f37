/*
 * Shows a full-screen splash page before HomeActivity. onCreate turns push on or off from the
 * stored setting, initialises the file system, database, department provider and network status,
 * builds the ad pager and then starts auto login of the last user. setupAdv chooses the pages:
 * cached loading ads when ads are on and the first ad image is already in the disk cache,
 * otherwise one default splash drawable. The default page and a single ad both go through
 * enterMain, which opens HomeActivity after three seconds. With several ads, the user leaves
 * through the login button on the last page.
 */
package rmkj.app.dailyshanxi.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.adv.AdvInfoEntity.LoadingAdv;
import rmkj.app.dailyshanxi.adv.AdvManager;
import rmkj.app.dailyshanxi.config.ConfigManager;
import rmkj.app.dailyshanxi.data.business.QuestionDepartmentProvider;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.app.dailyshanxi.network.NetworkStatus;

import zsx.lib.base.app.Lib_BasePagerAdapter;

public class SplashActivity extends AppActivity {

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		// Push state follows the stored user setting each time the splash is created.
		if (ConfigManager.isUsePush(this)) {

			JPushInterface.resumePush(this);
		} else {

			JPushInterface.stopPush(this);
		}

		// These components are initialised with the application context, which outlives this
		// short-lived activity.
		FileSystem.getInstance().init(AppApplication.getAppContext());
		DBManager.initNewInstance(AppApplication.getAppContext());

		QuestionDepartmentProvider.sharedInstance().init();
		NetworkStatus.init(AppApplication.getAppContext());

		// The pager must be looked up before setupAdv, which sets its adapter.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setupAdv();
		UserManager.sharedInstance().autoLoginLastUser();
	}
	
	private void setupAdv() {
		
		// Ad images are cached on disk only, not in memory.
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).build();
		if (AdvManager.sharedInstance().isAdvOn()) {
			List<LoadingAdv> list = AdvManager.sharedInstance().getLoadingAdv();
			// A missing or empty ad list falls back to the default splash.
			if (list == null || list.size() == 0) {
				
				setDefaultImageView();
			} else if ((ImageLoader.getInstance().getDiskCache().get(list.get(0).pic720_1280) != null) &&
					   (ImageLoader.getInstance().getDiskCache().get(list.get(0).pic720_1280).exists())) {

				// Reached only when the first ad's picture file exists in the disk cache. A single
				// ad is shown like the default splash and leaves after the same delay.
				if (list.size() == 1) {
					
					viewPager.setAdapter(new Lib_BasePagerAdapter<LoadingAdv, View>(this, list) {

						@Override
						public View getView(LayoutInflater inflater, int position, final LoadingAdv m, View convertView) {

							View v = new ImageView(inflater.getContext());
							imageLoader.displayImage(m.pic720_1280, (ImageView)v, options);
							v.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									onClickAdv(m);
								}
							});

							return v;
						}
					});
					enterMain();		// 针对只有一个图片类型的广告图片，进入主程序
				} else {
					// With several ads no timer is started, so HomeActivity opens only from the
					// login button on the last page.
					viewPager.setAdapter(new Lib_BasePagerAdapter<LoadingAdv, View>(this, list) {

						@Override
						public View getView(LayoutInflater inflater, int position, final LoadingAdv m, View convertView) {

							View v = null;
							// For example, if getCount() is 3, positions 0 and 1 are plain images
							// and position 2 uses the full layout with the login button and the
							// icon image.
							if (position == getCount() - 1) {
								// 最后一张图片，设置布局图片
								v = inflater.inflate(R.layout.add_activity_splash_full, null, false);
								v.findViewById(R.id.tv_login).setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										startActivity(new Intent(SplashActivity.this, HomeActivity.class));
										finish();
									}
								});
								
								imageLoader.displayImage(m.pic720_1280, (ImageView)v.findViewById(R.id.iv_icon), options);
							} else {

								v = new ImageView(inflater.getContext());
								imageLoader.displayImage(m.pic720_1280, (ImageView)v, options);
							}
							
							// The whole page opens the ad link on tap, the last page included. The
							// login button keeps its own handler.
							v.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									onClickAdv(m);
								}
							});
							
							return v;
						}
					});
					
				}	
			} else {
				// Ads are on, but the first ad's picture is not on disk yet.
				setDefaultImageView();
			}
			
		} else {
			setDefaultImageView();
		}

		// Runs on every path. The pages above were already chosen from what AdvManager held before
		// this call.
		AdvManager.sharedInstance().loadDataFromServer(this);	
	}
	
	/**
	 * Hands the ad's link to whatever app handles ACTION_VIEW for that URI.
	 */
	private void onClickAdv(LoadingAdv adv) {

		Intent intent = new Intent(); 
	    intent.setAction("android.intent.action.VIEW"); 
	    Uri contentUrl = Uri.parse(adv.link);    
	    intent.setData(contentUrl); 
	    startActivity(intent); 
	}
	
	private void setDefaultImageView() {
		
		// One page, whose item is the splash drawable id, set as the image view's background.
		viewPager.setAdapter(new Lib_BasePagerAdapter<Integer, View>(this, Arrays.asList(R.drawable.splash)) {

			@Override
			public View getView(LayoutInflater inflater, int position, Integer m, View convertView) {
				ImageView iv = new ImageView(inflater.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setBackgroundResource(m);

				return iv;
			}
		});
		enterMain();	// 显示默认图片后进入主程序
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to JPush.
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Schedules the move to HomeActivity 3000 ms later on the calling thread's looper. finish()
	 * removes the splash so Back does not return to it.
	 */
	protected void enterMain() {

		final Handler handler = new Handler();
		Runnable run = new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				finish();
				// Clears any other pending post of this same runnable from the handler.
				handler.removeCallbacks(this);
			}
		};

		handler.postDelayed(run, 3000);
	}


}

/*
 * Application entry point that runs the setup on the first onCreate: the SDK, the push service,
 * sharing, settings and the shared image loader. Settings are initialised before the no-picture
 * flag is read from them, and the loader is configured before it is handed to the list helper as
 * its image manager. onTerminate releases the sharing helper before the superclass call.
 */
package rmkj.app.dailyshanxi;

import android.content.Context;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alderel.app.BaseApplication;
import com.alderel.debug.log.LogUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rn.autolistview.dependence.ImageOptions;
import com.rn.autolistview.dependence.ListHelper;
import com.thinkland.sdk.android.SDKInitializer;

import rmkj.app.dailyshanxi.data.business.Setting;
import rmkj.app.dailyshanxi.util.NoPicImageLoader;
import rmkj.app.dailyshanxi.util.share.RMShareHelper;

public class AppApplication extends BaseApplication
{
	private final static String TAG = "AppApplication";

	//图片缓存加载器
	protected NoPicImageLoader imageLoader ;
	
	/**
	 * Starts false on each new instance; onCreate sets it right after push setup, and a true value
	 * only turns on push debug mode and logs.
	 */
	private boolean inited = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		if(inited)
		{
			JPushInterface.setDebugMode(true);
			LogUtils.logi(TAG, "inited == true");	
		}
		else
		{
			SDKInitializer.initialize(getApplicationContext());
			
			//JPUSH初始化
			JPushInterface.init(this);
			inited = true;
			
			//初始化分享
			RMShareHelper.init(this);
			
			//初始化设置
			Setting.sharedInstance().init();
			
			//初始化图片缓存加载器の配置
			initImageLoader(getApplicationContext());
			
			imageLoader = NoPicImageLoader.getInstance();
			imageLoader.setNoPicMode(Setting.sharedInstance().isNoPic());
			// Adapter for list views: an ImageOptions argument is unpacked into display options
			// plus loading and progress listeners, while any other value leaves all three null for
			// the loader call.
			ListHelper.setImageManager(new ListHelper.ImageManager() {
				
				@Override
				public void LoadImage(ImageView iv, String uri, Object options)
				{
					DisplayImageOptions disImgOptions = null;
					ImageLoadingListener load = null;
					ImageLoadingProgressListener progress = null;
					if(options instanceof ImageOptions)
					{
						ImageOptions op = (ImageOptions) options;
						disImgOptions = op.getDisplayImageOptions();
						load = op.getLoadingListener();
						progress = op.getProgressListener();
					}
					
					imageLoader.displayImage(uri, iv, disImgOptions, load, progress);
				}
			});
		}
	}

	/**
	 * Configures the shared loader: thread priority Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3;
	 * a disk cache of 50 * 1024 * 1024 = 52,428,800 bytes with MD5 file names; one cached size per
	 * image in memory; and LIFO order, so the latest request loads first.
	 */
	public static void initImageLoader(Context context)
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY -2)
		    .denyCacheImageMultipleSizesInMemory()
		    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		    .diskCacheSize(50 * 1024 * 1024) // 50M
		    .tasksProcessingOrder(QueueProcessingType.LIFO)
		    .writeDebugLogs()
		    .build();
    	
		NoPicImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onTerminate() {
		RMShareHelper.free(this);
		super.onTerminate();
	}
}

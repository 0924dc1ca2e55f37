/*
 * Home screen that asks a background service for the newest paper issue, shows its front-page
 * thumbnail and publish date, and lets the user read or download that issue. onCreate binds the
 * views, disables refresh, read and download, registers PaperLastReceiver for the broadcast action
 * and, when a network is available, starts PaperLastService. The receiver stores the Paper and
 * Page, fetches the thumbnail on a worker thread and passes it to showThumbnail on the UI thread,
 * which enables read and download. The read and download listeners depend on the paper field the
 * receiver set, and onDestroy recycles the thumbnail, unregisters the receiver and stops the
 * service.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.model.AnyResult;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.service.DownloadService;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.util.ExitDialog;

/**
 * 首页
 * 
 */

public class CopyOfIndexActivity extends BaseActivity {
	
	private ImageButton souSuoLayout;// 搜索底部按钮布局
	private ImageButton lieBiaoLayout;// 列表底部按钮布局
	private ImageButton zhuYeLayout;// 主页底部按钮布局
	private ImageButton bookShelfLayout;// 下载底部按钮布局
	
	private TextView paperListBtn;// 分类布局
	private TextView ziXunBtn;// 资讯布局
	
	private ImageButton readtv;// 报纸整版缩略图下面的阅读按钮
	private ImageButton downloadTv;// 报纸整版缩略图下面的下载按钮
	
	private ImageView paperImgIv;// 报纸整版缩略图view
	private TextView publishDateTv;// 报纸发行时间view
	
	/**
	 * Set by PaperLastReceiver on each broadcast; the read and download listeners read its id and
	 * publish date, so they only work after a broadcast has arrived.
	 */
	private Paper paper;// 报纸对象
	private Page page;// 报纸整版对象
	private String paperIds[];// 报纸标识数组
	private ImageView image_Right;//刷新对象

	/**
	 * Written on the download worker thread, read by showThumbnail on the UI thread, and recycled
	 * in onDestroy.
	 */
	private Bitmap bitmapZxbz;// 报纸整版缩略图
	private AnyResult anyResult;// 返回对象
	
	private ProgressBar loading;

	private PaperLastReceiver paperLastReceiver;// 获取报纸最新版本service的receiver
	private ZipSizeReceiver zipSizeReceiver;// 获取整报最新版本大小service的receiver

	/**
	 * Created in onCreate only when the network check passes; the refresh listener starts the
	 * service again with this same intent.
	 */
	private Intent paperLastIntent;// 获取报纸最新版本的intent
	private Intent zipSizeIntent;// 获取整报最新版本大小的intent
	private Intent paperGwllIntent;

	private ReadPaperOnClickListener readPaperOnClickListener;// 阅读报纸最新版本的listener
	
	/**
	 * Lets the settings-dialog callback in CheckNetwork start an activity from inside an anonymous
	 * class.
	 */
	private Context context = this;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.index);
		loading = (ProgressBar) findViewById(R.id.loading);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.index_bar);//自定义的title
        publishDateTv = (TextView) findViewById(R.id.publishDateTv);
        downloadTv=(ImageButton) findViewById(R.id.downloadTv);
        
        paperImgIv = (ImageView) findViewById(R.id.paperImgIv);
        image_Right = (ImageView) findViewById(R.id.image_right);
        readtv=(ImageButton) findViewById(R.id.readtv);
        souSuoLayout = (ImageButton) findViewById(R.id.ssLayout);
        lieBiaoLayout = (ImageButton) findViewById(R.id.lbLayout);
        zhuYeLayout = (ImageButton) findViewById(R.id.zxLayout);
        bookShelfLayout = (ImageButton) findViewById(R.id.xzLayout);
        
        // Refresh stays disabled until PaperLastReceiver gets a paper; read and download stay
        // disabled until showThumbnail has a bitmap to show.
        image_Right.setEnabled(false);
        readtv.setEnabled(false);
        downloadTv.setEnabled(false);
        
        // 给Title中的View绑定监听事件
		souSuoLayout.setOnClickListener(new SouSuoLayoutOnClickListener());
		lieBiaoLayout.setOnClickListener(new LieBiaoOnClickListener());
		zhuYeLayout.setOnClickListener(new ZhuYeLayoutOnClickListener());
		bookShelfLayout.setOnClickListener(new BookShelfLayoutOnClickListener());
		image_Right.setOnClickListener(new ImageOnclickListener());
		readtv.setOnClickListener(new ReadPaperOnClickListener());
		downloadTv.setOnClickListener(new DownloadOnClickListener());
		
		// 给PaperLastReceiver注册，以便和service交互
		paperLastReceiver = new PaperLastReceiver();
		IntentFilter paperLastFilter = new IntentFilter();
		// Only broadcasts carrying exactly this action string reach paperLastReceiver, so the
		// sender must use the same string.
		paperLastFilter.addAction("paperlast.paper.com");
		this.registerReceiver(paperLastReceiver, paperLastFilter);
				
		// 设置底部导航按钮为选中状态
		zhuYeLayout.setImageDrawable(getResources().getDrawable(R.drawable.zx_down));

		// When offline, CheckNetwork shows its dialog and returns false; no request is made and
		// the buttons disabled above stay disabled.
		if (CheckNetwork()) {
			paperLastIntent = new Intent();// 获取报纸最新版本一级服务
			paperLastIntent.setClass(this, PaperLastService.class);
			startService(paperLastIntent);
		}
	}

	
	
	@Override
	protected void onDestroy() {//销毁
		// Exceptions from recycle are caught and printed so the receiver is still unregistered and
		// the service still stopped below.
		try{// 回收缩略图
			bitmapZxbz.recycle();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// The receiver registered in onCreate is unregistered here, tying its lifetime to this
		// activity.
		this.unregisterReceiver(paperLastReceiver);// 取消注册的receiver
		this.stopService(new Intent(this, PaperLastService.class));// 停止service
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(this.getIntent().getIntExtra("flag", 0) == 1){// 带有flag为1的intent启动时直接结束
		this.finish();
		}
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Uses the same flag test as onStart, applied to the intent returned by getIntent().
		if(this.getIntent().getIntExtra("flag", 0) == 1){
		this.finish();
		}
		super.onNewIntent(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press opens the exit dialog, not the
		// auto-repeats while the key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 返回键弹出退出对话框
			ExitDialog.dialog(this);
		}
		// Every key, back included, returns false here, and super.onKeyDown is not called.
		return false;
	}
	
	
	class SouSuoLayoutOnClickListener implements OnClickListener {// 搜索按钮监听
		public void onClick(View v) {
			// Each bottom-bar listener sets its own icon to the _down drawable and the other three
			// to _up, so exactly one tab looks selected.
			souSuoLayout.setImageDrawable(getResources().getDrawable(R.drawable.ss_down));
			bookShelfLayout.setImageDrawable(getResources().getDrawable(R.drawable.xz_up));
			
			lieBiaoLayout.setImageDrawable(getResources().getDrawable(R.drawable.lb_up));
			zhuYeLayout.setImageDrawable(getResources().getDrawable(R.drawable.zx_up));
		}
	}

	class LieBiaoOnClickListener implements OnClickListener {// 分类按钮监听
		public void onClick(View v) {
			souSuoLayout.setImageDrawable(getResources().getDrawable(R.drawable.ss_up));
			bookShelfLayout.setImageDrawable(getResources().getDrawable(R.drawable.xz_up));
			
			lieBiaoLayout.setImageDrawable(getResources().getDrawable(R.drawable.lb_down));

			zhuYeLayout.setImageDrawable(getResources().getDrawable(R.drawable.zx_up));
			Intent intent = new Intent();
			intent.setClass(CopyOfIndexActivity.this, PaperListActivity.class);
			// REORDER_TO_FRONT brings an existing PaperListActivity to the top of the task instead
			// of creating another instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	class ZhuYeLayoutOnClickListener implements OnClickListener {// 主页按钮监听
		public void onClick(View v) {
			souSuoLayout.setImageDrawable(getResources().getDrawable(R.drawable.ss_up));
			bookShelfLayout.setImageDrawable(getResources().getDrawable(R.drawable.xz_up));
			
			lieBiaoLayout.setImageDrawable(getResources().getDrawable(R.drawable.lb_up));
			zhuYeLayout.setImageDrawable(getResources().getDrawable(R.drawable.zx_down));
		}
	}

	class BookShelfLayoutOnClickListener implements OnClickListener {// 下载按钮监听
		public void onClick(View v) {

		}
	}


	class ImageOnclickListener implements OnClickListener {// 刷新
		public void onClick(View v) {
			// If offline, CheckNetwork shows its dialog and nothing else changes.
			if (CheckNetwork()) {
				// Refresh is disabled and the thumbnail and date are hidden behind the spinner;
				// PaperLastReceiver re-enables refresh and showThumbnail shows the views again.
				image_Right.setEnabled(false);
				loading.setVisibility(View.VISIBLE);
				paperImgIv.setVisibility(View.GONE);
				publishDateTv.setVisibility(View.GONE);
				// Restarts PaperLastService with the intent built in onCreate.
				startService(paperLastIntent);
			}
		}
	}
	

	/**
	 * Attached to the read button in onCreate and to the thumbnail image by PaperLastReceiver.
	 */
	private class ReadPaperOnClickListener implements OnClickListener {// 阅读报纸

		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();// 创建Bundle对象

			// The id is sent both on its own under paperID and inside the serialized Paper under
			// paper.
			bundle.putString("paperID", paper.getId());
			bundle.putSerializable("paper",paper);// 获取最新版本的paper对象
			intent.putExtras(bundle);// 装入bundle，传递给readpaper
			intent.setClass(CopyOfIndexActivity.this,ReadPaperActivity.class);
			startActivity(intent);
		}
	}
	
	
	private class DownloadOnClickListener implements OnClickListener {// 下载
		public void onClick(View v) {
			// paper must already have been set by PaperLastReceiver; the download button is only
			// enabled once showThumbnail has run with a bitmap.
			String paperID = paper.getId();
			String publishDate = paper.getPublishDate().toString();
			// Final so that the dialog's positive-button callback can reuse this intent with the
			// same extras.
			final Intent intent = new Intent();
			intent.putExtra("paperID", paperID);
			intent.putExtra("publishDate", publishDate);
			
			
			String SystemSDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
			// Looks for an existing archive at <external storage>/sxrb/<publishDate>.zip, using
			// the publish date's toString form as the file name.
			File file = new File(SystemSDPATH + "sxrb" + "/" + publishDate+".zip");	
			// If the archive exists the user is asked first: yes starts DownloadService, no only
			// writes to standard output; otherwise the download starts at once.
			if(file.exists())
			{
			AlertDialog.Builder builder = new AlertDialog.Builder(CopyOfIndexActivity.this);
				builder.setMessage("该文件已存在，是否重新下载?");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 intent.setClass(CopyOfIndexActivity.this, DownloadService.class);
						 startService(intent);
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 System.out.println("否");  
					}
				});
				final AlertDialog d = builder.create();
				d.show();  
			
			}else{
				
			intent.setClass(CopyOfIndexActivity.this, DownloadService.class);// 把报纸Id和日期发送给downloadService
			startService(intent);// 启动download service
			}
		}

	}

	
	// 接受PaperService发回的Paper对象，展示最新版报纸整版缩率图
	private class PaperLastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras(); // 获取传过来的bundle对象
			// Replaces the paper field on every broadcast, so read and download then use the
			// newest issue.
			paper = (Paper) bundle.getSerializable("epaper_paper"); // 获取paper对象
			if (paper.getId() !=null) {// 如果报纸信息不为空
				// Assumes the date string has at least three dash-separated parts, year, month and
				// day; parts A-B-C are shown as A年B月C日.
				String strarrayDate[] = paper.getPublishDate().toString().split("-");// 格式化时间
				publishDateTv.setText(strarrayDate[0]+"年"+strarrayDate[1]+"月"+strarrayDate[2]+"日");

				// 获取整版对象（包含整版缩略图文件名）
				
				page = (Page) bundle.getSerializable("epaper_page"); // 从bundle中取出整版对象
				// Without a page or page id no thumbnail is fetched, so the spinner keeps showing
				// and read and download keep their current enabled state.
				if (page != null && page.getId() != null) {				
					// The query string carries the paper id and the page's thumbnail file name.
					final String pageIndexUrl = "http://files.example/do/paper/file?paperid="
							 +paper.getId()+
						  "&filename="+page.getPageThumbnail();
					// The receiver runs on the main thread, so the download runs on a worker
					// thread and showThumbnail runs back on the main thread.
					new Thread(new Runnable() {
						public void run() {
							bitmapZxbz = HttpDownload.getHttpBitmap(pageIndexUrl); // 网络获取缩略图
							runOnUiThread(showThumbnail);
						}
					}).start();
				}
			}
			// A new listener is attached to the thumbnail on every broadcast, whether or not a
			// page was present.
			readPaperOnClickListener = new ReadPaperOnClickListener();
			paperImgIv.setOnClickListener(readPaperOnClickListener);// 给报纸定义监听事件
			
		// Refresh is re-enabled once the paper arrives, whether or not its thumbnail loads.
		image_Right.setEnabled(true);
			// The service is stopped with an explicit intent naming PaperLastService.
			stopService(new Intent(CopyOfIndexActivity.this, PaperLastService.class));
		}

	}

	private final Runnable showThumbnail = new Runnable() {
		public void run() {
		// If getHttpBitmap returned null nothing here changes, so the spinner is not hidden and
		// read and download are not enabled.
		if (bitmapZxbz !=null) {
			loading.setVisibility(View.GONE);
			paperImgIv.setImageBitmap(bitmapZxbz);// 设置报纸整版缩略图
			paperImgIv.setAdjustViewBounds(true);
			readtv.setEnabled(true);
			downloadTv.setEnabled(true);
			paperImgIv.setVisibility(View.VISIBLE);
			publishDateTv.setVisibility(View.VISIBLE);
			
		}
		}
	};

	// 获取整报大小Receiver
	private class ZipSizeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			anyResult = (AnyResult) bundle.getSerializable("anyResult");
		}

	}

	// 检测网络
	private boolean CheckNetwork() {
		// flag becomes true only when there is an active network and it reports itself available;
		// a null active network leaves it false.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		if (!flag) {
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络").setMessage(
					"请开启GPRS或WIFI网络连接");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = null;
					// API levels above 10 use the public wireless-settings action; older ones name
					// the settings app's WirelessSettings component directly.
					if ( Build.VERSION.SDK_INT > 10 ) {
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					context.startActivity(intent);
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			}).create();// 创建对话框
			// The dialog does not block, so false is returned at once and callers do not wait for
			// the user to turn on a network.
			b.show();// 显示对话框
		}
		return flag;
	}
	
}

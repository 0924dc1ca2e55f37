/*
 * Builds the list of back issues for display. On each non-null start it runs MyHandler on a new
 * HandlerThread. That thread checks the network, loads papers with PaperDaoImp.listFirstImages,
 * and broadcasts up to sixty of them as parallel arrays of image URLs, dates, ids and download
 * flags. The broadcast uses action "android.intent.action.MY_RECEIVER" and is limited to this
 * app's package. Without a network, a toast is posted to the main looper instead.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.dao.PaperDaoImp;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;

/**
 * 获取往期报纸列表
 */
public class PaperListService extends Service {

	/**
	 * Written by the handler thread. If listFirstImages throws, the assignment is skipped and the
	 * field keeps its previous value, which is null before the first success.
	 */
	List<Paper> listPaper = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	// 第一种启动service方式
	@Override
	public void onStart(Intent intent, int startId) {
		// Only calls super; the work is started from onStartCommand.
		super.onStart(intent, startId);

	}

	// 第二种启动service方式
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent starts no thread and also skips stopSelf.
		if (intent != null) {
			// 在后台线程中处理
			HandlerThread handlerThread = new HandlerThread("handler_thread");
			handlerThread.start();
			MyHandler myHandler = new MyHandler(handlerThread.getLooper());
			Message msg = myHandler.obtainMessage();
			msg.sendToTarget();

			// 停止服务
			stopSelf();

		}

		return super.onStartCommand(intent, flags, startId);
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// This start's thread ends once this message is handled.
			getLooper().quit();

			// 判断网络连接
			if (CheckNetwork()) {
				Intent in = new Intent();
				Bundle bundle = new Bundle();

				// 获取历史报纸接口
				PaperDaoImp paperdao = new PaperDaoImp();
				try {
					listPaper = paperdao.listFirstImages();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				String[] picGwllArr = null; // 缩略图
				String[] riqigwllArr = null; // 报纸日期
				String[] paperlistID = null; // 报纸id
				String[] downloadOKlist = null; // 下载完成列表
				int[] xiazaiArr = null; // 判断是否下载

				if ((listPaper != null) && (listPaper.size() > 0)) {
					List<Paper> listPaper2 = new ArrayList<Paper>();
					// Caps the list at sixty papers. For example, 75 papers keep indexes 0 to 59,
					// while 40 papers are all kept.
					if (listPaper.size() > 60) {
						listPaper2 = listPaper.subList(0, 60);
					} else {
						listPaper2 = listPaper;
					}

					int listPaper2Size = listPaper2.size();
					picGwllArr = new String[listPaper2Size];
					riqigwllArr = new String[listPaper2Size];
					paperlistID = new String[listPaper2Size];
					downloadOKlist = new String[listPaper2Size];
					xiazaiArr = new int[listPaper2Size];
					// A paper without a publish date leaves null at its index in each string
					// array.
					for (int i = 0; i < riqigwllArr.length; i++) {
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMdd");
						if (listPaper2.get(i).getPublishDate() != null) {
							riqigwllArr[i] = sf.format(listPaper2.get(i).getPublishDate());
							paperlistID[i] = listPaper2.get(i).getId();
							picGwllArr[i] = "http://cs.epaper.example/do/image?width=182&height=263&paperid="
									+ listPaper2.get(i).getId() + "&filename="
									+ listPaper2.get(i).getPaperImage();

							// The yyyyMMdd form is also the name of the sxrb subfolder that
							// checkDownload looks for, so a paper counts as downloaded when a
							// folder with that name exists.
							downloadOKlist[i] = sf1.format(listPaper2.get(i).getPublishDate());
							xiazaiArr[i] = checkDownload(downloadOKlist[i]);
						}
					}
					bundle.putSerializable("picGwllArr", picGwllArr);
					bundle.putSerializable("riqigwllArr", riqigwllArr);
					bundle.putSerializable("paperlistID", paperlistID);
					bundle.putSerializable("xiazaiArr", xiazaiArr);
					// The full list is sent here, not the capped listPaper2, so it can hold more
					// than sixty entries while the arrays hold at most sixty.
					bundle.putSerializable("listPaper", (Serializable) listPaper);

				}
				// 设置Action属性
				in.setAction("android.intent.action.MY_RECEIVER");
				// setPackage limits delivery to receivers inside this app.
				in.setPackage(getPackageName());
				in.putExtras(bundle);
				// When the list is null or empty, the intent is still sent, with an empty bundle.
				sendBroadcast(in);
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyToast.showToast(PaperListService.this.getApplicationContext(), "网络连接异常", 0);
					}
				});
			}

		}
	}

	// 判断网络连接情况
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * 判断当前报纸是否存在本地
	 * 
	 * @return 已下载返回0，否则返回1
	 */
	private int checkDownload(String publishdate) {
		// 获取SD卡的根目录 mnt/sdcard
		String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		// 获取这个文件夹名字
		String paperPath = SDPATH + "sxrb" + File.separator;
		// 创建文件对象
		File f = new File(paperPath + publishdate);
		// Only a directory counts as downloaded; a plain file with the same name gives 1.
		if (f.exists() && f.isDirectory()) {
			return 0;
		} else {
			return 1;
		}
	}
}

/*
 * Downloads one day's newspaper archive per request on a background thread and unpacks it on
 * external storage. onStart checks connectivity and turns the publish date into an eight-digit
 * yyyyMMdd integer. That integer keys every per-download map and also serves as the notification
 * id and the PendingIntent request code. A worker thread running startDownload streams the body
 * into a .zipr file and reports through handler with what codes 1 progress, 2 failure, 3 user stop
 * and 4 timeout. The handler, on the main thread, updates notifications, renames or unzips files
 * and clears map entries. StopReceiver sets per-download stop flags that the worker polls between
 * chunks.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.dao.PagesDaoImp;
import rmkj.app.dailyshanxi.main.paper.model.DownloadInfo;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.util.FileNameSelector;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

public class DownloadService extends Service {
	/**
	 * Shared by every download and overwritten by each startDownload call; true skips the transfer
	 * when the request is a duplicate or over the concurrency limit.
	 */
	private boolean cancelled;
	private Context mContext = this;
	private NotificationManager mNotificationManager;
	/**
	 * All of these maps are keyed by the yyyyMMdd notify id built in onStart, so a second request
	 * for the same date reuses the same entries.
	 */
	private Map<Integer, Notification> notificationlist = new HashMap<Integer, Notification>();
	/**
	 * Holds the downloads in progress; its size drives the limit of three concurrent downloads,
	 * and emptying it lets a completed download stop the service.
	 */
	private Map<Integer, Boolean> runninglist = new HashMap<Integer, Boolean>();
	private Map<Integer, PendingIntent> pendingintentlist = new HashMap<Integer, PendingIntent>();
	/**
	 * Maps a notify id to the caller's list position, which is echoed back in progress broadcasts
	 * so the list can update the matching row.
	 */
	private Map<Integer, Integer> indexList = new HashMap<Integer, Integer>();
	private String paperId;
	private String fileName;
	private StopReceiver stopreceiver;
	private int listindex;
	/**
	 * Set to true by StopReceiver; the download loop reads it after every chunk and aborts when it
	 * is true.
	 */
	private Map<Integer, Boolean> stopFlagList = new HashMap<Integer, Boolean>();
	private DownloadInfo downloadInfo;// 下载信息
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	/**
	 * Returns null, so the service can only be started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Registers the stop receiver for the whole service lifetime; onDestroy unregisters it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		stopreceiver = new StopReceiver();
		IntentFilter stopFilter = new IntentFilter();
		stopFilter.addAction("stopdownload.paper.com");
		registerReceiver(stopreceiver, stopFilter);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Each start request carries publishDate, paperID and listindex extras; nothing happens
	 * without a network, except a toast.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (CheckNetwork()) {
		int icon = android.R.drawable.stat_sys_download;
			if (intent != null) {
				fileName = intent.getStringExtra("publishDate");
				paperId = intent.getStringExtra("paperID");
				listindex = intent.getIntExtra("listindex", 0);
				Date dd = null;
				try {
					// A publishDate that does not match yyyy-MM-dd leaves dd null, so the getYear
					// call below throws.
					dd = new SimpleDateFormat("yyyy-MM-dd").parse(fileName);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Date's getYear counts from 1900 and getMonth from 0, so both are shifted back to
				// calendar values.
				int year = dd.getYear() + 1900;
				int month = (dd.getMonth()) + 1;
				String months = "";
				if (month < 10) {
					months = "0" + month;
				} else {
					months = month + "";
				}

				int daynum = dd.getDate();
				String days = "";
				if (daynum < 10) {
					days = "0" + daynum;
				} else {
					days = daynum + "";
				}
				// Zero-padding keeps the id at exactly eight digits, for example month 3 and day 7
				// become 03 and 07, which startDownload and the handler rely on when they slice
				// the id back into year, month and day at offsets 0-4, 4-6 and 6-8.
				String notifydateid = year + months + days;
				final int notifyid = Integer.parseInt(notifydateid);
				indexList.put(notifyid, listindex);
				final String paperid = paperId;
				// 同时下载数已达3个？
				if (runninglist.size() > 2) {
					cancelled = true;
					Handler handler = new Handler(Looper.getMainLooper());
		            handler.post(new Runnable() {

						@Override
						public void run() {
							MyToast.showToast(getApplicationContext(), "超过最大同时下载数!", 1);
						}
					});
				} else {
					CharSequence tickerText = "开始下载";
					long when = System.currentTimeMillis();
					Notification mNotification = new Notification(icon, tickerText, when);
					notificationlist.put(notifyid, mNotification);
					// FLAG_ONGOING_EVENT keeps the notification from being swiped away while the
					// transfer runs; the handler swaps it for FLAG_AUTO_CANCEL when the download
					// ends.
					mNotification.flags = Notification.FLAG_ONGOING_EVENT;
					stopFlagList.put(notifyid, false);
					// 通知的布局 xml
					RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
					contentView.setTextViewText(R.id.notifyfileName, mContext.getString(R.string.app_name) + intent.getStringExtra("publishDate"));
					mNotification.contentView = contentView;
					DownloadInfo dinfo = new DownloadInfo();
					dinfo.setNotifyid(notifyid);
					dinfo.setProgress(0);
					dinfo.setDeleteFlag(0);
					dinfo.setReadFlag(0);
					dinfo.setListindex(indexList.get(notifyid));
					Intent intnt = new Intent();
					intnt.putExtra("downloadinfo", dinfo);
					intnt.putExtra("paperid", notifyid);
					// Using the notify id as the request code gives each date its own
					// PendingIntent, so FLAG_UPDATE_CURRENT only refreshes extras for the same
					// date.
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, notifyid, intnt, PendingIntent.FLAG_UPDATE_CURRENT);
					pendingintentlist.put(notifyid, contentIntent);
					mNotification.contentIntent = pendingintentlist.get(notifyid);
					mNotificationManager.notify(notifyid, mNotification);
					// The network transfer runs off the main thread; all results return through
					// handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							startDownload(notifyid, paperid);
						}
					}).start();
				}
			}
		}else{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					MyToast.showToast(getApplicationContext(), "请检查您的网络!", 0);
				}
			});
		}
	}

	/**
	 * Sets cancelled so a startDownload that has not yet begun its transfer skips it, then
	 * releases the receiver registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
		unregisterReceiver(stopreceiver);
	}

	/**
	 * Runs on the worker thread; it must not touch views directly and so sends every outcome to
	 * handler as a Message.
	 */
	private void startDownload(int notifyid, String paperid) {
		// A notify id already in runninglist means the same date is in progress, so this call only
		// shows a toast.
		if (runninglist.containsKey(notifyid)) {
			cancelled = true;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					MyToast.showToast(getApplicationContext(), "已在下载的队列中!", 1);
				}
			});
		} else {
			runninglist.put(notifyid, true);
			cancelled = false;
		}
		int downloadsize = 0;
		String urlStr = "http://download.example/do/paper/download?paperid=" + paperid;
		String path = "sxrb" + "/";
		String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		// Rebuilds the yyyy-MM-dd file stem from the integer id, the same stem the handler uses to
		// find the .zipr, .zip and .zipf files.
		String zipName = "" + notifyid;
		String year = zipName.substring(0, 4);
		String month = zipName.substring(4, 6);
		String day = zipName.substring(6, 8);
		zipName = year + "-" + month + "-" + day;
		if (!cancelled) {
			PagesDaoImp pdi = new PagesDaoImp();
			List<Page> lspage = new ArrayList<Page>();
			lspage = pdi.getAllPages(paperid);
			String imgName = "";
			if (lspage.size() > 0) {
				imgName = lspage.get(0).getPageThumbnail();
			}
			// The download is written to a .zipr file; only the handler renames it to .zip on
			// success or to .zipf on failure.
			String fileNamefull = zipName + ".zipr";
			File localDir = new File(SDPATH + path);
			File localFile = new File(SDPATH + path + fileNamefull);
			System.out.println("localDir>>>>>>>>" + localDir);
			System.out.println("localFile>>>" + localFile);
			try {
				String remoteFilePath = urlStr;
				if (!localDir.exists()) {
					localDir.mkdir();
				}
				// 删除已解压的目录和压缩包
				File fdir = new File(SDPATH + path + notifyid);
				// Clears any earlier extraction in the directory named by the notify id so the new
				// archive is unpacked into an empty folder.
				if (fdir.exists() && fdir.isDirectory()) { // 判断是文件还是目录
					File[] childFiles = fdir.listFiles();
					if (childFiles == null || childFiles.length == 0) {
						fdir.delete();
						return;
					}
					for (int i = 0; i < childFiles.length; i++) {
						childFiles[i].delete();
					}
					fdir.delete();
				}
				File fzip = new File(SDPATH + path + zipName + ".zip");
				if (fzip.exists()) {
					fzip.delete();
				}
				// 删除中断的下载文件
				File froot = new File(SDPATH + path);
				// Partial files are named stem_paperid.zipf by the handler, so comparing the first
				// ten characters, the yyyy-MM-dd stem, removes leftovers for this date whatever
				// paper id they carry.
				File[] fzipf = froot.listFiles(new FileNameSelector("zipf"));
				if (fzipf != null && fzipf.length > 0) {
					for (File file : fzipf) {
						if (file.getName().substring(0, 10).equals(zipName))
							file.delete();
					}
				}
				if (!localFile.exists()) {
					localFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(localFile);
				// Both timeouts are 20 seconds; hitting either raises SocketTimeoutException,
				// which leads to the what 4 path.
				HttpURLConnection urlConn = (HttpURLConnection) new URL(ProtocolConstant.serverURL(remoteFilePath)).openConnection();
				urlConn.setConnectTimeout(20 * 1000);
				urlConn.setReadTimeout(20 * 1000);
				InputStream inputStream = urlConn.getInputStream();
				byte[] buff = new byte[1024];
				int rate = 0;
				int lastrate = 0;
				// getContentLength returns -1 when the server sends no length; rate then stays 0
				// and the post-loop check below reports completion.
				int filesize = urlConn.getContentLength();
				int data;
				Message msg;

				int indexid = indexList.get(notifyid);
				boolean st;
				while ((data = inputStream.read(buff)) != -1) {
					fos.write(buff, 0, data);
					downloadsize = downloadsize + data;
					// Integer percentage, for example 512000 of 1024000 bytes gives 50.
					rate = filesize > 0 ? downloadsize * 100 / filesize : 0;
					// Checked after writing each 1 KB chunk so a stop request takes effect within
					// one read; the streams are closed here because the break skips the normal
					// close below.
					st = stopFlagList.get(notifyid);
					if (st) {
						msg = handler.obtainMessage();
						msg.what = 3;
						msg.arg1 = notifyid;
						msg.obj = paperid;
						System.out.println("notifyid" + notifyid);
						System.out.println("paperid" + paperid);
						inputStream.close();
						fos.close();
						handler.sendMessage(msg);
						break;
					}
					if (rate < lastrate) {
					} else {
						// Throttles updates to every two percent: rate 37 sets lastrate to 39, so
						// nothing is sent until rate reaches 39. At rate 100 lastrate becomes 101,
						// so the 100% message, which triggers unzipping, is sent only once.
						lastrate = rate < 100 ? Math.min(rate + 2, 100) : 101;
						msg = handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = rate;
						msg.arg2 = notifyid;
						msg.obj = imgName;
						handler.sendMessage(msg);
						// 发送广播，刷新下载列表中对应项的进度
						Intent intent = new Intent();
						intent.setAction("android.intent.action.Download_RECEIVER");
						downloadInfo = new DownloadInfo();
						downloadInfo.setListindex(indexid);
						downloadInfo.setNotifyid(notifyid);
						downloadInfo.setProgress(rate);
						// At 100 both flags are set to 1 in the broadcast, telling the list the
						// item is finished.
						if (rate < 100) {
							downloadInfo.setDeleteFlag(0);
							downloadInfo.setReadFlag(0);
						} else {
							downloadInfo.setDeleteFlag(1);
							downloadInfo.setReadFlag(1);
						}
						Bundle b = new Bundle();
						b.putParcelable("downloadInfo", downloadInfo);
						intent.putExtras(b);
						sendBroadcast(intent);
					}
				}
				// With an unknown length the only message sent in the loop is the first 0%,
				// because lastrate jumps to 2, so completion has to be signalled here unless the
				// user stopped the download.
				if (filesize <= 0 && downloadsize > 0 && !stopFlagList.get(notifyid)) {
					msg = handler.obtainMessage(1, 100, notifyid, imgName);
					handler.sendMessage(msg);
				}
				inputStream.close();
				fos.close();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Handler handler2 = new Handler(Looper.getMainLooper());
				handler2.post(new Runnable() {
					@Override
					public void run() {
						MyToast.showToast(getApplicationContext(), "网络连接超时，请您稍后下载!", 1);
					}
				});
				// A timeout frees the concurrency slot at once; the what 4 handler renames the
				// partial file and updates the notification.
				runninglist.remove(notifyid);
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.arg1 = notifyid;
				msg.obj = paperid;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure, including I/O or file errors, goes to the what 2 path, which
				// keeps the partial file as a .zipf.
				runninglist.remove(notifyid);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = notifyid;
				msg.obj = paperid;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created while the service is being constructed, so it runs on the main thread and serialises
	 * all notification and file finishing work.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Progress: arg1 is the percentage and arg2 the notify id; below 100 only the
			// percentage text in the custom layout changes.
			case 1:
				int rate = msg.arg1;
				Notification mNotification = notificationlist.get(msg.arg2);
				PendingIntent intent = pendingintentlist.get(msg.arg2);
				if (rate < 100) {
					RemoteViews contentView = mNotification.contentView;
					contentView.setTextViewText(R.id.notifyrate, rate + "%");
				} else {
					// At 100 the custom view is dropped and recoverBuilder rebuilds the
					// notification with a title and text, and the download-done icon replaces the
					// progress one.
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.contentView = null;
					Intent intnt = new Intent();
					intnt.putExtra("paperid", msg.arg2);
					runninglist.remove(msg.arg2);
					mNotification.icon = android.R.drawable.stat_sys_download_done;
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, msg.arg2, intnt, PendingIntent.FLAG_UPDATE_CURRENT);
					mNotification = Notification.Builder.recoverBuilder(mContext, mNotification).setContentTitle("下载完成").setContentText(mContext.getString(R.string.app_name) + " " + msg.arg2 + " 已下载完毕").setContentIntent(contentIntent).build();
					String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sxrb" + "/";
					String paperDate = msg.arg2 + "";
					String year = paperDate.substring(0, 4);
					String month = paperDate.substring(4, 6);
					String day = paperDate.substring(6, 8);
					paperDate = year + "-" + month + "-" + day;
					// The finished file is renamed from .zipr to .zip and unpacked into a
					// directory named by the notify id, the one startDownload clears before a new
					// download.
					File file = new File(path + paperDate + ".zipr");
					try {
						if (file.exists() && file.canRead()) {
							file.renameTo(new File(path + paperDate + ".zip"));
							// A failed unzip deletes whatever was extracted and tells the user to
							// download again; success shows the completion toast.
							if (!Unzip(path + paperDate + ".zip", path + msg.arg2 + "/")) {
								// 删除已解压的中断或异常文件
								File fdir = new File(path + msg.arg2 + "/");
								if (fdir.exists() && fdir.isDirectory()) { // 判断是文件还是目录
									File[] childFiles = fdir.listFiles();
									if (childFiles == null || childFiles.length == 0) {
										fdir.delete();
										break;
									}
									for (int i = 0; i < childFiles.length; i++) {
										childFiles[i].delete();
									}
									fdir.delete();
								}
								file.delete();
								Handler handler1 = new Handler(Looper.getMainLooper());
								handler1.post(new Runnable() {

									@Override
									public void run() {
										MyToast.showToast(getApplicationContext(), "文件异常，请重新下载!", 1);
									}
								});
							} else {
								Handler handler1 = new Handler(Looper.getMainLooper());
								handler1.post(new Runnable() {

									@Override
									public void run() {
										MyToast.showToast(getApplicationContext(), "下载完成", 1);
									}
								});
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				mNotificationManager.notify(msg.arg2, mNotification);
				// Once a download finishes its index entry is dropped, and the service stops
				// itself when runninglist shows nothing else in progress.
				if (rate >= 100) {
					indexList.remove(msg.arg2);
					if (runninglist.isEmpty()) {
						stopSelf();
					}
				}
				// Progress arrives in steps of at least two percent, so this warning appears only
				// when an update lands exactly on 98.
				if (rate == 98) {
					Handler writingHandler = new Handler(Looper.getMainLooper());
					writingHandler.post(new Runnable() {

						@Override
						public void run() {
							MyToast.showToast(getApplicationContext(), "正在写入数据，请勿其他操作!", 0);
						}
					});
				}
				break;
			// Failure: the partial .zipr becomes stem_paperid.zipf, the name startDownload later
			// deletes by its date prefix.
			case 2:
				int notifyid = msg.arg1;
				String fname = (String) msg.obj;
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sxrb" + "/";
				String paperDate = msg.arg1 + "";
				String year = paperDate.substring(0, 4);
				String month = paperDate.substring(4, 6);
				String day = paperDate.substring(6, 8);
				paperDate = year + "-" + month + "-" + day;
				// 将.zipr重命名为.zipf
				File file = new File(path + paperDate + ".zipr");
				try {
					if (file.exists() && file.canRead()) {
						// The rename is retried once if the first attempt throws; an ordinary
						// false return from renameTo is not retried.
						file.renameTo(new File(path + paperDate + "_" + fname + ".zipf"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						file.renameTo(new File(path + paperDate + "_" + fname + ".zipf"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				mNotification = notificationlist.get(msg.arg1);
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.tickerText = "停止下载";
				mNotification.icon = android.R.drawable.stat_sys_warning;
				RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
				contentView.setTextViewText(R.id.notifyfileName, msg.arg1 + "已停止");
				mNotification.contentView = contentView;
				Intent i = new Intent();
				PendingIntent contentIntent = PendingIntent.getActivity(mContext, notifyid, i, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotification.contentIntent = contentIntent;
				mNotificationManager.notify(msg.arg1, mNotification);
				runninglist.remove(msg.arg1);
				indexList.remove(msg.arg1);
				break;
			// User stop: unlike cases 2 and 4 the rename is attempted without first checking that
			// the .zipr file exists.
			case 3:
				int notifyid1 = msg.arg1;
				String fname1 = (String) msg.obj;
				String path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sxrb" + "/";
				String paperDate1 = msg.arg1 + "";
				String year1 = paperDate1.substring(0, 4);
				String month1 = paperDate1.substring(4, 6);
				String day1 = paperDate1.substring(6, 8);
				paperDate1 = year1 + "-" + month1 + "-" + day1;
				// 将.zipr重命名为.zipf
				File file1 = new File(path1 + paperDate1 + ".zipr");
				try {
					file1.renameTo(new File(path1 + paperDate1 + "_" + fname1 + ".zipf"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mNotification = notificationlist.get(msg.arg1);
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.tickerText = "停止下载";
				mNotification.icon = android.R.drawable.stat_sys_warning;
				contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
				contentView.setTextViewText(R.id.notifyfileName, "下载已停止");
				mNotification.contentView = contentView;
				i = new Intent();
				contentIntent = PendingIntent.getActivity(mContext, notifyid1, i, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotification.contentIntent = contentIntent;
				mNotificationManager.notify(msg.arg1, mNotification);
				runninglist.remove(msg.arg1);
				indexList.remove(msg.arg1);
				break;
			// Timeout: handled like a failure, but the notification text says the issue was kept
			// as unfinished and the percentage text is cleared.
			case 4:
				int notifyid2 = msg.arg1;
				String fname2 = (String) msg.obj;
				String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sxrb" + "/";
				String paperDate2 = msg.arg1 + "";
				String year2 = paperDate2.substring(0, 4);
				String month2 = paperDate2.substring(4, 6);
				String day2 = paperDate2.substring(6, 8);
				paperDate2 = year2 + "-" + month2 + "-" + day2;
				// 将.zipr重命名为.zipf
				File file2 = new File(path2 + paperDate2 + ".zipr");
				try {
					if (file2.exists() && file2.canRead()) {
						file2.renameTo(new File(path2 + paperDate2 + "_" + fname2 + ".zipf"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						file2.renameTo(new File(path2 + paperDate2 + "_" + fname2 + ".zipf"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
				mNotification = notificationlist.get(msg.arg1);
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.tickerText = "停止下载";
				mNotification.icon = android.R.drawable.stat_sys_warning;
				contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
				contentView.setTextViewText(R.id.notifyfileName, "网络超时，请稍后下载!\n 本期已存入下载管理的未完成目录中");
				contentView.setTextViewText(R.id.notifyrate, "");
				mNotification.contentView = contentView;
				i = new Intent();
				contentIntent = PendingIntent.getActivity(mContext, notifyid2, i, PendingIntent.FLAG_UPDATE_CURRENT);
				mNotification.contentIntent = contentIntent;
				mNotificationManager.notify(msg.arg1, mNotification);
				runninglist.remove(msg.arg1);
				indexList.remove(msg.arg1);
				break;
			}
		};
	};

	/**
	 * Receives stopdownload.paper.com broadcasts carrying notifyid and sf; a missing notifyid
	 * falls back to 0, which matches no yyyyMMdd key.
	 */
	private class StopReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			System.out.println("收到停止下载。。。。");
			int notifyid = intent.getIntExtra("notifyid", 0);
			boolean sf = intent.getBooleanExtra("sf", false);
			if (stopFlagList != null) {
				stopFlagList.put(notifyid, sf);
			}
			if (runninglist != null) {
				// Freeing the slot here lets a new request for the same date pass the duplicate
				// check before the worker has noticed the stop flag.
				runninglist.remove(notifyid);
			}
		}
	}

	/**
	 * Extracts every entry of zipFile under targetDir, which must end with a separator because
	 * entry names are appended directly; any failure returns false.
	 */
	@SuppressWarnings("null")
	private boolean Unzip(String zipFile, String targetDir) {
		int BUFFER = 4096;
		String strEntry;
		try {

			BufferedOutputStream dest = null;
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				try {
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();
					File entryFile = new File(targetDir + strEntry);
					// 条目路径不得跳出目标目录
					if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
						return false;
					}
					// Directory entries only create folders; file entries below still create
					// missing parent folders, since archives may list files before their
					// directories.
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					// Each file is copied in 4 KB blocks until zis.read returns -1, which marks
					// the end of the current entry, not of the archive.
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();

					return false;
				}
			}
			zis.close();

		} catch (Exception cwj) {
			cwj.printStackTrace();
			return false;
		}

		return true;
	}

	/*
	 * 检查网络是否可用
	 */
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when there is an active network and it reports itself available; no
		// active network gives false.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}
}

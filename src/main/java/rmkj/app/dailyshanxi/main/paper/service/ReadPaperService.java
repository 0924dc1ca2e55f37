/*
 * Fetches one newspaper issue over the network on a worker thread and broadcasts its first page
 * data within the app. onStartCommand stores the issue id and starts a ReadPaperThread. That
 * thread downloads and parses the page list and reads the first page's articles through the
 * article DAO. It then downloads and parses that page's text boxes, trims the image cache when it
 * is over its limit, and downloads the first page image into the cache if it is missing. The
 * results go into fields and are sent on action readpaper.paper.com. Without a network only a
 * toast is shown, and with an empty page list nothing is sent.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.dao.ArticleDaoImp;
import rmkj.app.dailyshanxi.main.paper.dao.IArticleDao;
import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.FileInfo;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.util.FileImgUtils;
import rmkj.app.dailyshanxi.main.paper.util.ImageDownLoader;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.xml.PagesContentHandler;
import rmkj.app.dailyshanxi.main.paper.xml.TextBoxsContentHandler;
import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

/**
 * 获取报纸数据
 */
public class ReadPaperService extends Service {
	/**
	 * The service itself, used as the Context for the image loader and file helper created in
	 * onCreate.
	 */
	private Context context = this;
	private TextBoxsContentHandler paperService;

	/**
	 * Issue id from the latest start intent, read by the worker thread when it builds request
	 * URLs.
	 */
	private String paperID;
	private ImageDownLoader mImageDownLoader;
	private FileImgUtils fileImgUtils;
	private List<Page> pages;
	private Paper paper;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mImageDownLoader = new ImageDownLoader(context);
		fileImgUtils = new FileImgUtils(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Each start overwrites paperID and launches its own thread; all such threads read and
			// write the same fields.
			paperID = intent.getStringExtra("paperID");
			ReadPaperThread readPaperThread = new ReadPaperThread();
			Thread thread = new Thread(readPaperThread);
			thread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 检测网络状态
	 */
	private boolean CheckNetwork() {
		// Returns true only when there is an active network whose info reports it available; no
		// active network gives false.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * 报纸文件的分析获取
	 */
	class ReadPaperThread implements Runnable {
		static final int BUFFER_SIZE = 4096;
		Bitmap bitmap = null;
		@Override
		public void run() {
			if (CheckNetwork()) {

				String accept = "application/xml";
				// 获取paper的组
				String strPages = "http://epaper.example/do/paper/pages?paperid=" + paperID;
				String jsonStringPages = HttpDownload.getHttpString(strPages,
						accept);
				// pages is handed to PagesContentHandler, and parsing fills it; when the download
				// returned null it stays empty and the size check skips all remaining work.
				pages = new ArrayList<Page>();
				PagesContentHandler pagesContentHandler = new PagesContentHandler(
						pages);
				if (jsonStringPages != null) {
					XmlParser.parser(pagesContentHandler, jsonStringPages);
				}

				if(pages.size()>0){
				// 获取第一个版面的id和img
				String strId = pages.get(0).getId();
				String strImage = pages.get(0).getPageImage();

				IArticleDao articleDao = new ArticleDaoImp();
				List<Article> articleList = articleDao.getArticleWithPage(
						paperID, strId);

				String strtitle = "http://epaper.example/do/page/textbox?paperid=" + paperID
						+ "&pageid=" + strId;
				InputStream is = null;
				paperService = new TextBoxsContentHandler();
				String textBox = HttpDownload.getHttpString(strtitle,
						"application/xml");
				if (textBox != null) {
					// is stays null when the text box download returned null or encoding failed,
					// and getPapers is then called with null.
					try {
						is = new ByteArrayInputStream(textBox.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {
						
						e.printStackTrace();
					}
				}

				papers = paperService.getPapers(is);

				

				String url = "http://epaper.example/do/paper/file?paperid=" + paperID
						+ "&filename=" + strImage;

				try {
					File cache = new File(
							FileImgUtils.getStorageDirectory());
					try {
						List<FileInfo> fileInfoss = new ArrayList<FileInfo>();
						Long size=fileImgUtils.getFolderSize(cache);
						Log.i("long",size+"");
						// When the cache folder exceeds FileImgUtils.Cache, entries from index
						// size/2 to the end of showFile's list are deleted, so 10 entries lose
						// indexes 5 to 9; errors here are only printed and the download goes on.
						if (size > FileImgUtils.Cache) {
							fileInfoss = fileImgUtils.showFile();
							for (int i = fileInfoss.size()/2; i < fileInfoss.size(); i++) {
								File filed=new File(fileInfoss.get(i).getPath());
								filed.delete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The cache key is the url with every non-word character removed, so a/b?c=d
					// becomes abcd; the image is fetched only when nothing is cached under that
					// key.
					String key = url.replaceAll("[^\\w]", "");
					if (!mImageDownLoader.showCacheBitmapBoolean(key)) {
						URL mUrl;
						// The request goes to ProtocolConstant.serverURL(url), while the broadcast
						// below carries the unmodified url.
						mUrl = new URL(ProtocolConstant.serverURL(url));

						HttpURLConnection conn = (HttpURLConnection) mUrl
								.openConnection();
						
						conn.setDoInput(true);
						conn.connect();
						inputStream = conn.getInputStream();
						FileImgUtils.savaBitmapInput(key,
								inputStream);
						
					}
					
				} catch (MalformedURLException e) {
					
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// 广播传递报纸数据
				Intent intent = new Intent();
				intent.setAction("readpaper.paper.com");
				intent.setPackage(getPackageName());
				Bundle bundle = new Bundle();
				bundle.putSerializable("pages", (Serializable) pages);
				bundle.putSerializable("papers", (Serializable) papers);
				bundle.putSerializable("paper", paper);
				bundle.putSerializable("articleList",
						(Serializable) articleList);
				bundle.putString("img", url);
				intent.putExtras(bundle);
				sendBroadcast(intent);

				}

			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						MyToast.showToast(getApplicationContext(), "网络连接异常",
								Toast.LENGTH_SHORT);
					}
				});

			}

		}

	}
	private InputStream inputStream;
	private List<TextBox> papers;
	private Bitmap bitmap;
}

/*
 * Loads the article and text box data for one page that the caller names, caches the page image,
 * and broadcasts the result within the app. onStartCommand copies paperID, strId and strImage from
 * the extras into fields and starts a ReadPaperThread. Its run checks the network and reads the
 * page's articles through the DAO. It then downloads and parses the text box XML, trims the image
 * cache if it is over its limit, and downloads the page image when it is not cached. Finally it
 * broadcasts on second.readpaper.paper.com; without a network it only shows a toast.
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
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.FileInfo;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.util.FileImgUtils;
import rmkj.app.dailyshanxi.main.paper.util.ImageDownLoader;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.xml.TextBoxsContentHandler;
import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

public class SecondReadPaperService extends Service {
	private Context context = this;
	private TextBoxsContentHandler paperService;
	/**
	 * Text boxes parsed by the worker thread and broadcast under papers.
	 */
	private List<TextBox> papers;

	private String paperID;
	/**
	 * Page id and image file name from the start extras; strId picks the articles and text boxes,
	 * strImage the picture.
	 */
	private String strId;
	private String strImage;
	private ImageDownLoader mImageDownLoader;
	private FileImgUtils fileImgUtils;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
			// getExtras returns null when the intent carries no extras, and the getString calls
			// would then throw; absent keys give null, which is concatenated as the text null in
			// the request URLs.
			Bundle bundle = intent.getExtras();
			paperID = bundle.getString("paperID");
			strId = bundle.getString("strId");
			strImage = bundle.getString("strImage");
			ReadPaperThread readPaperThread = new ReadPaperThread();
			Thread thread = new Thread(readPaperThread);
			// Each start runs its own thread over the same shared fields.
			thread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 检测网络状态
	 */
	private boolean CheckNetwork() {
		// Returns true only when there is an active network whose info reports it available.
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

		@Override
		public void run() {
			if (CheckNetwork()) {
				IArticleDao articleDao = new ArticleDaoImp();
				// Article list for this issue and page, read through the DAO before any download.
				List<Article> articleList = articleDao.getArticleWithPage(
						paperID, strId);

				String strtitle = "http://epaper.example/do/page/textbox?paperid=" + paperID
						+ "&pageid=" + strId;
				InputStream is = null;
				paperService = new TextBoxsContentHandler();
				String title = HttpDownload.getHttpString(strtitle,
						"application/xml");
				if (title != null) {
					try {
						is = new ByteArrayInputStream(title.getBytes("UTF-8"));
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
				}
				// is is null when the text box download returned null, and getPapers receives it
				// that way.
				papers = paperService.getPapers(is);
				String url = "http://epaper.example/do/paper/file?paperid=" + paperID
						+ "&filename=" + strImage;

				try {
					File cache = new File(FileImgUtils.getStorageDirectory());
					try {
						List<FileInfo> fileInfoss = new ArrayList<FileInfo>();
						Long size = fileImgUtils.getFolderSize(cache);

						// An over-limit cache loses the second half of showFile's list, so for 7
						// entries indexes 3 to 6 are deleted; failures here are printed and
						// ignored.
						if (size > FileImgUtils.Cache) {
							fileInfoss = fileImgUtils.showFile();
							for (int i = fileInfoss.size() / 2; i < fileInfoss
									.size(); i++) {
								File filed = new File(fileInfoss.get(i)
										.getPath());
								filed.delete();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The key strips every non-word character from the url, so the same url always
					// maps to the same cached file; the download happens only on a cache miss.
					String key = url.replaceAll("[^\\w]", "");
					if (!mImageDownLoader.showCacheBitmapBoolean(key)) {
						URL mUrl;
						// The connection uses ProtocolConstant.serverURL(url), not the raw url
						// that is broadcast.
						mUrl = new URL(ProtocolConstant.serverURL(url));

						HttpURLConnection conn = (HttpURLConnection) mUrl
								.openConnection();

						conn.setDoInput(true);
						conn.connect();
						inputStream = conn.getInputStream();
						FileImgUtils.savaBitmapInput(key, inputStream);

					}

				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// 广播传递报纸数据
				Intent intent = new Intent();
				intent.setAction("second.readpaper.paper.com");
				intent.setPackage(getPackageName());
				Bundle bundle = new Bundle();
				bundle.putSerializable("papers", (Serializable) papers);
				bundle.putSerializable("articleList",
						(Serializable) articleList);
				final ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bundle.putString("img", url);
				intent.putExtras(bundle);
				sendBroadcast(intent);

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
	private Bitmap bitmap;
}

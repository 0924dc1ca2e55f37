/*
 * Shows the sections (pages) of one online newspaper issue as a text list. onCreate reads the
 * paper ID and Paper object from the launching intent and registers a receiver for the
 * "pagenavi.paper.com" broadcast. It then sends that same intent on to TextPageNaviService. The
 * page list arrives later in the broadcast, which fills the list and hides the progress bar.
 * Tapping a page counts its articles through ArticleDaoImp and opens ArticleNavigationActivity
 * with the page, the paper and that count.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.adapter.TextPageNaviAdapter;
import rmkj.app.dailyshanxi.main.paper.dao.ArticleDaoImp;
import rmkj.app.dailyshanxi.main.paper.dao.IArticleDao;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.service.TextPageNaviService;

/**
 * 显示文字版导航界面
 * 
 * 
 */
public class TextNavigationActivity extends BaseActivity {

	private ListView textNaviLv; // 展示版块

	private TextPageNaviReceive pageNaviReceive; // 版块接收者

	private Intent pageNaviIntent;

	private String paperId = "";

	private List<Page> pageList; // 版块集合

	private ImageView imgView; // 返回上个界面

	private TextView publishDateTv; // 发布日期

	private ProgressBar loading;

	private Paper paper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws. The custom
		// title layout itself can only be applied afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_text_navi);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
			R.layout.pagetitlebar);
		textNaviLv = (ListView) findViewById(R.id.textNaviLv);
		imgView = (ImageView) findViewById(R.id.pageReturnImg);
		publishDateTv = (TextView) findViewById(R.id.publishdateTV);
		loading = (ProgressBar) findViewById(R.id.loading);

		imgView.setOnClickListener(new ImgViewOnClickListener());

		pageNaviReceive = new TextPageNaviReceive();

		// The receiver is registered before the service is started below, so a broadcast sent as
		// soon as the service runs is not missed.
		IntentFilter pageNaviFilter = new IntentFilter();
		pageNaviFilter.addAction("pagenavi.paper.com");

		registerReceiver(pageNaviReceive, pageNaviFilter);
		pageNaviIntent = this.getIntent();
		Bundle bundle = pageNaviIntent.getExtras();
		// The launching intent must carry extras holding "paperID" and a serializable "paper".
		// With no extras, bundle is null, and a null paper makes the date lookup below throw.
		paperId = bundle.getString("paperID");
		paper = (Paper) bundle.getSerializable("paper");
		Bundle pBundle = new Bundle();
		pBundle.putString("paperID", paperId);
		pageNaviIntent.putExtras(bundle);

		// The activity's own intent, still holding the launch extras, is retargeted to the
		// service, so the service receives the same paperID and paper.
		pageNaviIntent.setClass(this, TextPageNaviService.class);
		this.startService(pageNaviIntent);
		// 显示发布日期
		Date publishDate = paper.getPublishDate();
		// Produces a four-digit year and two-digit, zero-padded month and day, each followed by 年,
		// 月 or 日.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		String tPublishDate = sf.format(publishDate);
		publishDateTv.setText(tPublishDate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		this.unregisterReceiver(pageNaviReceive);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Runs each time the service broadcasts a page list; every call replaces the adapter with one
	 * built from the new list.
	 */
	private class TextPageNaviReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// The "listPage" extra must be a serializable List<Page>; the cast is unchecked, so a
			// wrong element type fails only when a row is built.
			pageList = (List<Page>) bundle.getSerializable("listPage");
			TextPageNaviAdapter pageAdapter = new TextPageNaviAdapter(
				TextNavigationActivity.this, R.layout.page_navi_listview,
				pageList);
			textNaviLv.setAdapter(pageAdapter);
			textNaviLv.setItemsCanFocus(true);

			loading.setVisibility(View.GONE);

			// The item listener is attached only once data has arrived, so taps before then do
			// nothing.
			textNaviLv.setOnItemClickListener(new NaviOnClickListener());

		}

	}

	private class NaviOnClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			ListView listView = (ListView) parent;
			Page page = (Page) listView.getItemAtPosition(position);

			IArticleDao arcitleDao = new ArticleDaoImp();

			// The count is read synchronously from the DAO on the UI thread, keyed by this paper
			// ID and the tapped page's ID.
			int articleCount = arcitleDao.getArticleCount(paperId,
				page.getId());

			Intent intent = new Intent();
			intent.setClass(TextNavigationActivity.this,
				ArticleNavigationActivity.class);
			Bundle pageBundle = new Bundle();
			pageBundle.putInt("articleCount", articleCount);
			pageBundle.putString("pageID", page.getId());
			pageBundle.putSerializable("paperID", paperId);
			pageBundle.putSerializable("page", page);
			pageBundle.putSerializable("paper", paper);
			intent.putExtras(pageBundle);

			startActivity(intent);
		}
	}

	/**
	 * Opens ReadPaperActivity for the same paper, passing its ID and Paper object.
	 */
	private class PicPageNaviOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {

			Intent intent = new Intent();

			Bundle bundle = new Bundle();
			bundle.putString("paperID", paperId);
			bundle.putSerializable("paper", paper);
			intent.putExtras(bundle);
			intent.setClass(TextNavigationActivity.this,
				ReadPaperActivity.class);

			startActivity(intent);
		}
	}

	/**
	 * Finishing the activity returns the user to the previous screen.
	 */
	private class ImgViewOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			TextNavigationActivity.this.finish();
		}

	}
}

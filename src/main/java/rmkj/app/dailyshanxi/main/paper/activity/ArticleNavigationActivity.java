/*
 * Lists the articles of one newspaper page and opens the tapped one. onCreate shows the page
 * number from the "page" extra and registers a receiver for the article-navigation broadcast. Only
 * after that does it start ArticleNavigationService with the same extras, so a listener exists
 * before any reply can come. The receiver keeps the page's text box list and fills the list view
 * with one article per box. A tap sends the extras, that box list and the row position to
 * ArticleDetailActivity, and onDestroy unregisters the receiver and stops the service.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.Manifest;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.adapter.ArticleNaviAdapter;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.ArticleNavigationService;

/**
 * 一个版面的文章导航 (在线): ArticleNavigationService 取来该版的文字块, 按顺序列出它们的文章;
 * 点击打开文章详情。离线的对应界面是 OfflineArticleNavigationActivity。
 */
public class ArticleNavigationActivity extends BaseActivity {
	private TextView pageNOTv;
	private ListView articleNaviLv;
	private ImageView returnImg;
	private Intent articleNaviIntent;
	private ArticleNaviReceiver articleNaviReceiver;
	private Bundle extras;
	/**
	 * Null until the first broadcast that carries a box list arrives. Row i of the list shows the
	 * article of papers.get(i).
	 */
	private List<TextBox> papers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window needs the custom title requested before the content view is set, and its
		// layout applied after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_navi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.articletitlebar);
		articleNaviLv = (ListView) findViewById(R.id.articleNaviLv);
		articleNaviLv.setOnItemClickListener(new ArtNaviOnItemClickeListener());
		pageNOTv = (TextView) findViewById(R.id.pageNOTv);
		returnImg = (ImageView) findViewById(R.id.returnImg);
		returnImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// articleCount, pageID, paperID, page, paper: passed on to the article screen
		extras = getIntent().getExtras();
		// The intent must carry a Page under "page"; without it this line throws a
		// NullPointerException.
		pageNOTv.setText(((Page) extras.getSerializable("page")).getNo());

		articleNaviReceiver = new ArticleNaviReceiver();
		IntentFilter filter = new IntentFilter(AppConstant.PaperAction.ACTION_ARTICLENAVI);
		// From Android 13 the flag keeps other apps from sending to this receiver. Older versions
		// instead require senders to hold the app's own permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(articleNaviReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(articleNaviReceiver, filter,
					Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
		articleNaviIntent = new Intent(this, ArticleNavigationService.class);
		articleNaviIntent.putExtras(extras);
		startService(articleNaviIntent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(articleNaviReceiver);
		stopService(articleNaviIntent);
		super.onDestroy();
	}

	/** The page's text boxes: one row a box, its article. */
	private class ArticleNaviReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			papers = (List<TextBox>) intent.getSerializableExtra("papers");
			// A reply without the list leaves the rows as they were.
			if (papers == null) {
				return;
			}
			List<Article> articleList = new ArrayList<Article>();
			for (TextBox box : papers) {
				// Boxes keep their order, so a row's position is also the index of its box in
				// papers, which the click listener passes on.
				articleList.add(box.get_article());
			}
			articleNaviLv.setAdapter(new ArticleNaviAdapter(ArticleNavigationActivity.this,
					R.layout.article_navi_listview, articleList));
			articleNaviLv.setItemsCanFocus(true);
		}
	}

	/** Opens the tapped article with the page's text boxes, so that the article screen can move between them. */
	private class ArtNaviOnItemClickeListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ArticleNavigationActivity.this, ArticleDetailActivity.class);
			intent.putExtras(extras);
			intent.putExtra("papers", (Serializable) papers);
			intent.putExtra("article", (Article) parent.getItemAtPosition(position));
			// This is the zero-based row position and the index of the article's box in papers.
			// The article screen shows it plus one, so row 1 appears as "2".
			intent.putExtra("articleNO", position);
			startActivity(intent);
		}
	}
}

/*
 * Shows the articles of one newspaper page in a list and opens the offline detail screen for the
 * tapped article. onCreate reads the page, paper, IDs and article count from the launching
 * intent's extras and keeps them in fields. It builds the list from the article held by each text
 * box of the page. The item click listener later forwards those fields to
 * ArticleDetailOfflineActivity, along with the page's full text box list and the tapped position.
 * The return icon just finishes the activity.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.Intent;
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

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.adapter.ArticleNaviAdapter;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;

public class OfflineArticleNavigationActivity extends BaseActivity {
	private TextView pageNOTv;
	private ListView articleNaviLv;
	private ImageView returnImg;
	private Intent articleNaviIntent;
	private String pageID;
	private Page page;
	private Paper paper;
	private int paperID;
	private int articleCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The custom title feature has to be requested before setContentView; the title bar layout
		// can only be installed afterwards with setFeatureInt, as done below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_navi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.articletitlebar);
		articleNaviLv = (ListView) findViewById(R.id.articleNaviLv);
		articleNaviLv.setOnItemClickListener(new ArtNaviOnItemClickeListener());
		pageNOTv = (TextView) findViewById(R.id.pageNOTv);
		returnImg = (ImageView) findViewById(R.id.returnImg);
		returnImg.setOnClickListener(new ReturnImgOnClickListener());
		articleNaviIntent = getIntent();
		Bundle bundle = articleNaviIntent.getExtras();
		// 获得版面ID
		pageID = bundle.getString("pageID");
		// 获得当前paperID
		paperID = bundle.getInt("paperID");
		// 获得传过来的Page实例
		page = (Page) bundle.getSerializable("page");
		// 获得传过来的Paper实例
		paper = (Paper) bundle.getSerializable("paper");
		// Not used on this screen; it is only carried on to the detail screen when an article is
		// tapped.
		articleCount = bundle.getInt("articleCount");

		// Without a page, the list gets no adapter and the page number text is left as the layout
		// defines it.
		if (page != null) {

			pageNOTv.setText(page.getNo());// 显示版面
			// Articles are added in text box order, so list position N is the article of text box
			// N; the detail screen receives that index as articleNO together with the same text
			// box list.
			List<Article> articleList = new ArrayList<Article>();
			List<TextBox> txList = page.get_textBoxList();
			for (TextBox tx : txList) {
				articleList.add(tx.get_article());
			}

			ArticleNaviAdapter articleAdapter = new ArticleNaviAdapter(this,
					R.layout.article_navi_listview, articleList);
			articleNaviLv.setAdapter(articleAdapter);
			articleNaviLv.setItemsCanFocus(true);

		}

	}

	@Override
	protected void onDestroy() {

		stopService(articleNaviIntent);
		super.onDestroy();
	}

	private class ArtNaviOnItemClickeListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView listView = (ListView) parent;
			Article article = (Article) listView.getItemAtPosition(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(OfflineArticleNavigationActivity.this,
					ArticleDetailOfflineActivity.class);
			// The full text box list goes under the key "papers"; the cast requires the list
			// returned by the page to be serializable.
			bundle.putSerializable("papers",
					(Serializable) page.get_textBoxList());
			bundle.putSerializable("article", article);
			bundle.putSerializable("paper", paper);
			// paperID is boxed into an Integer and stored as a Serializable rather than with
			// putInt.
			bundle.putSerializable("paperID", paperID);

			bundle.putString("pageID", pageID);
			bundle.putInt("articleNO", position);
			bundle.putInt("articleCount", articleCount);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	private class ReturnImgOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
}

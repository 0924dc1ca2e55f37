/*
 * Offline counterpart of the page list: everything it shows comes from the launching intent, with
 * no service or broadcast. The integer paper ID doubles as the publish date and is split into
 * digits for display. Tapping a page opens OfflineArticleNavigationActivity, using the page's text
 * box count as the article count.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.Intent;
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

import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.adapter.OfflineTextPageNaviAdapter;
import rmkj.app.dailyshanxi.main.paper.model.Page;

/**
 * 显示文字版导航界面
 * 
 * 
 */
public class TextNavigationOfflineActivity extends BaseActivity {

	private ListView textNaviLv; // 展示版块


	private List<Page> pages;
	
	/**
	 * Holds digits read as year, month and day by the substring split in onCreate.
	 */
	private int paperId ; // 需要传入的参数，显示不同时间段电子版报纸

	 

	private ImageView imgView; // 返回上个界面

	private TextView publishDateTv; // 发布日期

	private ProgressBar loading;

 
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_text_navi);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
			R.layout.pagetitlebar);
		textNaviLv = (ListView) findViewById(R.id.textNaviLv);
		imgView = (ImageView) findViewById(R.id.pageReturnImg);
		publishDateTv = (TextView) findViewById(R.id.publishdateTV);
		
		imgView.setOnClickListener(new ImgViewOnClickListener());
		loading = (ProgressBar) findViewById(R.id.loading);
 
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is absent. The ID needs at least six digits, or substring
		// throws StringIndexOutOfBoundsException. For example, 12345678 is shown as "1234年56月78日
		// ".
		paperId = bundle.getInt("paperIDOffline");
		pages = (List<Page>) bundle.getSerializable("pages");
		String publishDate = String.valueOf(paperId);
		String year = publishDate.substring(0, 4);
		String month = publishDate.substring(4, 6);
		String day = publishDate.substring(6);
		publishDateTv.setText(year+"年"+month+"月"+day+"日 ");
		// A null or empty list leaves the view blank with no click handling, but the progress bar
		// is still hidden below.
		if (pages != null && pages.size() > 0) {
			OfflineTextPageNaviAdapter pageAdapter = new OfflineTextPageNaviAdapter(
				this, R.layout.page_navi_listview, pages);
			textNaviLv.setOnItemClickListener(new NaviOnClickListener());
			textNaviLv.setAdapter(pageAdapter);
			textNaviLv.setItemsCanFocus(true);
		}
		loading.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}


	private class NaviOnClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView listView = (ListView) parent;
			Page page = (Page) listView.getItemAtPosition(position);

			// Offline pages carry their text boxes, so the count is the size of that list rather
			// than a DAO query; that list must be non-null.
			int articleCount = page.get_textBoxList().size();

			Intent intent = new Intent();
			intent.setClass(TextNavigationOfflineActivity.this,
					OfflineArticleNavigationActivity.class);
			Bundle pageBundle = new Bundle();
			pageBundle.putInt("articleCount", articleCount);
			pageBundle.putString("pageID", page.getId());
			// The paper ID travels as an int here, unlike the String used in the online screen.
			pageBundle.putInt("paperID", paperId);
			pageBundle.putSerializable("page", page);
			intent.putExtras(pageBundle);

			startActivity(intent);
		}
	}

	/**
	 * Opens ReadPaperOfflineActivity with only the integer paper ID.
	 */
	private class PicPageNaviOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {

			Intent intent = new Intent();

			Bundle bundle = new Bundle();
			bundle.putInt("paperID", paperId);
			intent.putExtras(bundle);
			intent.setClass(TextNavigationOfflineActivity.this,
					ReadPaperOfflineActivity.class);

			startActivity(intent);
		}
	}

	private class ImgViewOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			TextNavigationOfflineActivity.this.finish();
		}

	}
}

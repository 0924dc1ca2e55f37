/*
 * Runs a keyword news search limited to a time range chosen from a dropdown popup. Keyword, start
 * and end times and the preselected range index can arrive in the launching intent; if a keyword
 * is present the results panel is shown at once, otherwise the no-result panel with its headline
 * list is shown. Searching from the button or the Enter key reads the typed text and the popup's
 * current range, pushes them into SearchNewsAdapter and restarts its loading. Each load completion
 * switches between the results panel and the no-result panel with its empty-notice header.
 */
package rmkj.app.dailyshanxi.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rn.autolistview.api.ListData;
import com.rn.autolistview.consign.AdapterAutoConsignee;
import com.rn.autolistview.listview.BaseListView;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;

@SuppressLint("NewApi")
public class SearchActivity extends AppActivity implements View.OnClickListener,
		View.OnKeyListener {
	public static final String _EXTRA_KEY_WORD = "_EXTRA_KEY_WORD";
	public static final String _EXTRA_KEY_START = "_EXTRA_KEY_START";
	public static final String _EXTRA_KEY_END = "_EXTRA_KEY_END";
	public static final String _EXTRA_KEY_POSITION = "_EXTRA_KEY_POSITION";
	private String mKeyWord;
	private String startTime;
	private String endTime;
	private int position;
	private SearchNewsAdapter newsAdapter;
	private ListView lvHeadlineNews;
	private SearchHeadlineNewsAdapter headlineNewsAdapter;
	private BaseListView lvSearchNews;
	View searchBar;
	private SearchConditionView conditionView;
	private PopupWindow popup;
	private EditText mContentET;
	private TextView mTimeTV;
	private View layoutNoresult;
	private View layoutEmpty;
	private RelativeLayout layoutResult;

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			mKeyWord = intent.getStringExtra(_EXTRA_KEY_WORD);
			startTime = intent.getStringExtra(_EXTRA_KEY_START);
			endTime = intent.getStringExtra(_EXTRA_KEY_END);
			position = intent.getIntExtra(_EXTRA_KEY_POSITION, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras are read first because setupUI uses mKeyWord and position.
		getIntentData();
		setContentView(R.layout.add_activity_search);
		setTitle("搜索");
		setupUI();
	}

	private void setupUI() {
		// Must run before setSelectedPosition below, since it is what creates conditionView.
		initPopupWindow();

		conditionView.setSelectedPosition(position);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		searchBar = findViewById(R.id.search_bar);
		layoutResult = (RelativeLayout) findViewById(R.id.layout_result);
		layoutNoresult = (RelativeLayout) findViewById(R.id.layout_noresult);
		// Inflated with no parent and used as a header of the headline list, so the empty notice
		// scrolls with that list and can be shown or hidden separately from the rest of the
		// no-result panel.
		View noDataHeader = LayoutInflater.from(this).inflate(
				R.layout.layout_search_empty, null, false);
		layoutEmpty = noDataHeader.findViewById(R.id.layout_empty);

		mContentET = (EditText) findViewById(R.id.et_content);
		if (mKeyWord != null) {
			mContentET.setText(mKeyWord);
		}
		mContentET.setOnKeyListener(this);

		mTimeTV = (TextView) findViewById(R.id.tv_time);
		mTimeTV.setOnClickListener(this);
		mTimeTV.setText(conditionView.getCurrentLabel());

		lvHeadlineNews = (ListView) findViewById(R.id.lv_headline);
		headlineNewsAdapter = new SearchHeadlineNewsAdapter(this);

		lvHeadlineNews.addHeaderView(noDataHeader);
		lvHeadlineNews.setAdapter(headlineNewsAdapter);
		lvSearchNews = new BaseListView(this);
		lvSearchNews.setAdapter(newsAdapter);
		lvSearchNews.setCacheColorHint(0x00000000);
		lvSearchNews.setFadingEdgeLength(0);
		lvSearchNews.setDividerHeight(1);
		newsAdapter = new SearchNewsAdapter(this);
		lvSearchNews.setAdapter(newsAdapter);
		layoutResult.addView(lvSearchNews, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Times from the intent are used here as given, not recomputed from the condition view, so
		// the first results reflect the caller's range even if it differs from the preselected
		// label.
		if (!TextUtils.isEmpty(mKeyWord)) {
			newsAdapter.setKeyword(mKeyWord);
			newsAdapter.setStartTime(startTime);
			newsAdapter.setEndTime(endTime);
			showResult();
		} else {
			showNoResult();
		}
		// A total of zero or less counts as no result and also reveals the empty notice, unlike
		// the initial no-keyword state.
		newsAdapter.setOnLoadCompleteListener(new AdapterAutoConsignee.OnLoadCompleteListener() {
			public void onLoadComplete(ListData result) {
				if (result.total > 0) {
					showResult();
				} else {
					showNoResultAndEmpty();
				}
			}
		});
	}

	private void initPopupWindow() {
		// Guarded so the popup and its condition view are built once; repeated calls keep the
		// existing selection.
		if (popup == null) {
			popup = new PopupWindow();
			conditionView = new SearchConditionView(this);
			conditionView
					.setEventListener(new SearchConditionView.SearchConditionViewEventListener() {
						public void onSearchItemClicked(int position) {
							popup.dismiss();
							mTimeTV.setText(conditionView.getCurrentLabel());
						}
					});
			popup.setContentView(conditionView);
			// A background drawable is set so that, together with outside-touchable and focusable,
			// a tap outside the popup dismisses it.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
		}
	}

	private void showResult() {
		layoutResult.setVisibility(View.VISIBLE);
		layoutNoresult.setVisibility(View.GONE);
	}

	/**
	 * Shown after a search returned nothing: the empty notice is visible above the headline list.
	 */
	private void showNoResultAndEmpty() {
		layoutResult.setVisibility(View.GONE);
		layoutEmpty.setVisibility(View.VISIBLE);
		layoutNoresult.setVisibility(View.VISIBLE);
	}

	/**
	 * Initial state without a keyword: the no-result panel is shown but the empty notice stays
	 * hidden, since no search has run yet.
	 */
	private void showNoResult() {
		layoutResult.setVisibility(View.GONE);
		layoutEmpty.setVisibility(View.GONE);
		layoutNoresult.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_time:
			// The range list drops down anchored under the whole search bar rather than under the
			// time label itself.
			popup.showAsDropDown(searchBar);
			break;
		case R.id.btn_search:
			onSearch();
			break;
		default:
			break;
		}
	}

	private void onSearch() {
		mKeyWord = mContentET.getText().toString();
		if (TextUtils.isEmpty(mKeyWord)) {
			showToast("请输入搜索关键字");
		} else {
			// The range is computed at search time from the current clock, so a relative range
			// such as the current day reflects the moment of the search.
			startTime = conditionView.getCurrentSearchCondition().startTime;
			endTime = conditionView.getCurrentSearchCondition().endTime;
			newsAdapter.setKeyword(mKeyWord);
			newsAdapter.setStartTime(startTime);
			newsAdapter.setEndTime(endTime);

			// Clearing loaded pages before starting makes the new keyword and range load from the
			// first page instead of appending to old results.
			newsAdapter.reset();
			newsAdapter.startLoading();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the key-down half of Enter triggers a search and is consumed, so one press runs one
		// search; other keys return false and reach the EditText normally.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onSearch();
			handled = true;
		}
		return handled;
	}
}

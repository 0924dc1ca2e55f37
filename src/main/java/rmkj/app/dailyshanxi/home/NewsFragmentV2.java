/*
 * Builds a news list screen whose header holds a search bar with a time-condition popup above a
 * swipeable carousel of featured stories. onCreateView creates the refreshable list, attaches the
 * supplied news adapter, builds the header (creating the carousel views and their holder), then
 * starts a featured-list task. The task result flows into gotFeaturedNewsList, which replaces the
 * shared featured list, feeds the pager adapter and updates the title and counter. Page changes,
 * pager taps and image taps all read that same list to open a detail screen chosen by news type.
 * The adapter and protocol must be set through the constructor or init before onCreateView runs.
 */
package rmkj.app.dailyshanxi.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;
import com.alderel.task.Task.onPostResultListener;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsFeatureEntity;
import rmkj.app.dailyshanxi.home.adpater.BaseNewsAdapter;
import rmkj.app.dailyshanxi.home.protocol.BaseFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.left.news.detail.ImageNewsDetailActivity;
import rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity;
import rmkj.app.dailyshanxi.main.ImageUtils;
import rmkj.app.dailyshanxi.protocols.task.FeaturedNewsListTask;
import rmkj.app.dailyshanxi.search.SearchActivity;
import rmkj.app.dailyshanxi.search.SearchConditionView;
import rmkj.app.dailyshanxi.search.SearchConditionView.SearchCondition;
import rmkj.app.dailyshanxi.search.SearchConditionView.SearchConditionViewEventListener;
import rmkj.app.dailyshanxi.view.CustomViewPager;
import rmkj.app.dailyshanxi.view.CustomViewPager.OnSingleTouchListener;
import rmkj.lib.view.freshview.RefreshListView;
import rmkj.lib.view.freshview.RefreshListView.OnRefresh;

@SuppressWarnings("deprecation")
public class NewsFragmentV2 extends AppFragment {

	/**
	 * Tag for the log lines written by the pager and click listeners.
	 */
	private static String TAG = NewsFragmentV2.class.getSimpleName();

	private Context mContext;

	/**
	 * Shared featured list; pager positions index into it. It is replaced wholesale by
	 * gotFeaturedNewsList and becomes empty when a load fails or returns nothing.
	 */
	private List<NewsFeatureEntity> mFeatuedNewsList = new ArrayList<NewsFeatureEntity>();

	private FeaturedNewsAdapter mFeaturedNewsAdapter;

	/**
	 * Carousel part of the list header; hidden while there are no featured items.
	 */
	private View featrueView;

	private LayoutInflater mInflater;

	private RefreshListView listview;

	private BaseNewsAdapter newsAdapter = null;

	private BaseFeaturedNewsListProtocol featureProtocol;

	/**
	 * Not callable from outside; instances come from the two-argument constructor.
	 */
	private NewsFragmentV2() {
	}

	public NewsFragmentV2(BaseNewsAdapter newsAdapter,
			BaseFeaturedNewsListProtocol protocol) {
		this.newsAdapter = newsAdapter;
		this.featureProtocol = protocol;
	}

	/**
	 * Only replaces the fields; after onCreateView the list keeps the adapter it was given there.
	 */
	public void init(BaseNewsAdapter newsAdapter,
			BaseFeaturedNewsListProtocol protocol) {
		this.newsAdapter = newsAdapter;
		this.featureProtocol = protocol;
	}

	/**
	 * A fresh pager adapter re-inflates every page, so covers are redisplayed under the new
	 * picture mode. Needs the carousel holder, so it works only after onCreateView.
	 */
	@Override
	public void onPicModeChanged() {
		reloadFeaturedData();
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		listview = new RefreshListView(mContext);
		listview.setOnRefreshListener(new OnRefresh() {

			@Override
			public boolean onRefresh() {
				loadFeaturedData();
				return false;
			}
		});
		listview.setAdapter(newsAdapter);
		listview.setCacheColorHint(0);
		listview.setFadingEdgeLength(0);
		listview.setDividerHeight(1);
		listview.addHeaderView(getListHeader());
		// Must follow getListHeader, because the result handler uses featrueView and
		// mFeaturedNewsAdapter created there.
		loadFeaturedData();
		return listview;
	}

	public void fresh() {
		// Taking focus from touch lets setSelection(0) scroll to the top while in touch mode,
		// before the list's own refresh starts.
		listview.requestFocusFromTouch();
		listview.setSelection(0);
		listview.fresh();
	}

	private void showNewsDetail(News news) {
		// Type 1 opens the text detail screen; any other type, e.g. 2, opens the image detail
		// screen. Both receive the story under the extra "new".
		if (news.getNewsType() == 1) {
			Intent intent = new Intent(mContext, NewsDetailActivity.class);
			intent.putExtra("new", news);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, ImageNewsDetailActivity.class);
			intent.putExtra("new", news);
			mContext.startActivity(intent);
		}
	}

	private void loadFeaturedData() {
		// A new task is built on every call, so repeated refreshes each run their own request
		// against the same protocol.
		final FeaturedNewsListTask headerTask = new FeaturedNewsListTask(
				featureProtocol);
		headerTask.addOnPostResultListener(new onPostResultListener() {
			@Override
			public void onSuccess() {
				gotFeaturedNewsList(((ListData) headerTask.getResult()).data);
			}

			@Override
			public void onFailed() {
				// Failure passes null, which hides the carousel and empties the shared list.
				gotFeaturedNewsList(null);
			}
		});
		headerTask.execute();
	}

	private void reloadFeaturedData() {
		// A new adapter instance makes the pager drop its cached pages. It is attached before
		// setNewsList so the pages are inflated for the current list.
		mFeaturedNewsAdapter = new FeaturedNewsAdapter(getActivity());
		mTopViewHolder.mViewPager.setAdapter(mFeaturedNewsAdapter);
		mFeaturedNewsAdapter.setNewsList(mFeatuedNewsList);
		mFeaturedNewsAdapter.notifyDataSetChanged();
		updateFeatureItem(0);
	}

	/**
	 * Example: a result of 3 items shows the carousel, sets the total to "3", and shows item 0's
	 * title with current "1". Null or an empty list hides the carousel and resets the list to
	 * empty.
	 */
	private void gotFeaturedNewsList(List<?> data) {
		if (data != null && data.size() > 0) {
			featrueView.setVisibility(View.VISIBLE);
			// Unchecked cast; the task's list is assumed to hold featured entities.
			mFeatuedNewsList = (List<NewsFeatureEntity>) data;
			if (mTopViewHolder != null && mTopViewHolder.countTv != null) {
				mTopViewHolder.countTv.setText(mFeatuedNewsList.size() + "");
			}
			mFeaturedNewsAdapter.setNewsList(mFeatuedNewsList);
			mFeaturedNewsAdapter.notifyDataSetChanged();// 顶部幻灯片数据
			updateFeatureItem(0);
		} else {
			featrueView.setVisibility(View.GONE);
			mFeatuedNewsList = new ArrayList<NewsFeatureEntity>();
		}
	}

	private void updateFeatureItem(int position) {
		// With an empty list, size() - 1 is -1, so no position passes and the header text is left
		// unchanged.
		if (position <= mFeatuedNewsList.size() - 1 && position >= 0) {
			News news = mFeatuedNewsList.get(position);
			mTopViewHolder.mTitle.setText(news.getNewsTitle());
			mTopViewHolder.currentTv.setText(position + 1 + "");
		}
	}

	protected void showFeatureNews(int current) {
		// Same bounds check as updateFeatureItem; out-of-range indexes open nothing.
		if (current <= mFeatuedNewsList.size() - 1 && current >= 0) {
			News news = mFeatuedNewsList.get(current);
			showNewsDetail(news);
		}
	}

	private View getListHeader() {
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		// Both init calls must run before the addView calls, because they create the views that
		// are added. The search bar sits above the carousel.
		initFeaturesNewsView();
		initSearchView();
		ll.addView(searchView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll.addView(featrueView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		return ll;
	}

	private void initFeaturesNewsView() {
		featrueView = mInflater.inflate(R.layout.news_top_layout, null);
		mTopViewHolder = new TopViewHolder();
		mTopViewHolder.mViewPager = (CustomViewPager) featrueView
				.findViewById(R.id.viewPager);
		mTopViewHolder.mViewPager
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						LogUtils.loge(TAG, "onPageSelected:" + position);
						updateFeatureItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						LogUtils.loge(TAG, "onPageScrollStateChanged");
					}
				});
		mTopViewHolder.currentTv = (TextView) featrueView
				.findViewById(R.id.tv_item_current);
		mTopViewHolder.countTv = (TextView) featrueView
				.findViewById(R.id.tv_item_total);
		mTopViewHolder.mTitle = (TextView) featrueView
				.findViewById(R.id.top_title);
		// The pager is sized from ImageUtils' top image width and height for this context.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ImageUtils.getTopImageWidth(mContext),
				ImageUtils.getTopImageHeight(mContext));
		mTopViewHolder.mViewPager.setLayoutParams(layoutParams);

		mFeaturedNewsAdapter = new FeaturedNewsAdapter(getActivity());
		mTopViewHolder.mViewPager.setAdapter(mFeaturedNewsAdapter);
		// A single tap on the pager opens the story at the pager's current index in the shared
		// list.
		mTopViewHolder.mViewPager
				.setOnSingleTouchListener(new OnSingleTouchListener() {
					@Override
					public void onSingleTouch() {
						NewsFeatureEntity news = mFeatuedNewsList
								.get(mTopViewHolder.mViewPager
										.getCurrentItem());
						showNewsDetail(news);
					}
				});
	}

	/**
	 * Pager adapter that inflates one page view per featured item up front and hands out the view
	 * for each position from viewList.
	 */
	public class FeaturedNewsAdapter extends PagerAdapter {

		/**
		 * Shadows the fragment's list of the same name; setNewsList replaces it with the list
		 * passed in.
		 */
		private List<NewsFeatureEntity> mFeatuedNewsList = new ArrayList<NewsFeatureEntity>();

		private ArrayList<View> viewList;

		private Context mContext;

		public FeaturedNewsAdapter(Context context) {
			mContext = context;
		}

		public List<NewsFeatureEntity> getNewsList() {
			return mFeatuedNewsList;
		}

		public void setNewsList(List<NewsFeatureEntity> mFeatuedNewsList) {
			this.mFeatuedNewsList = mFeatuedNewsList;
			setupData();
		}

		/**
		 * Rebuilds viewList so it holds exactly one freshly inflated page per list entry, so
		 * positions in both lists match.
		 */
		public void setupData() {
			viewList = new ArrayList<View>();
			for (int i = 0; i < mFeatuedNewsList.size(); i++) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.feautured_news_item, null);
				viewList.add(v);
			}
		}

		@Override
		public int getCount() {
			return mFeatuedNewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object returned by instantiateItem is the page view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The view for this position comes from viewList, and its image view gets the cover
			// loaded through the imageLoader and options fields.
			final NewsFeatureEntity news = mFeatuedNewsList.get(position);
			View v = null;
			ImageView iv = null;
			v = viewList.get(position);
			if (v != null) {
				iv = (ImageView) v.findViewById(R.id.image_view);
				if (iv != null && news != null) {
					imageLoader.displayImage(news.getFeatureCover(), iv,
							options);
				}
				// Tapping the image opens that page's story and logs the position.
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.loge(TAG,
								"instantiateItem button clicked at" + position);
						showNewsDetail(news);
					}
				});
				container.addView(v);
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view the pager holds for that position. A view still in viewList
			// is re-added on the next instantiateItem.
			container.removeView((View) object);
		}
	}

	/**
	 * Holds the carousel's pager and its title, current-index and total-count labels.
	 */
	private static class TopViewHolder {
		CustomViewPager mViewPager;

		TextView mTitle;

		TextView currentTv;

		TextView countTv;
	}

	private TopViewHolder mTopViewHolder;

	private View searchView;

	private String mKeyWord;

	private TextView mTimeTV;

	/**
	 * Created once by initPopupWindow and shown below the search bar when the time label is
	 * tapped.
	 */
	PopupWindow popup;
	private SearchConditionView conditionView;

	/**
	 * Inflates the search bar. A search starts from either the keyboard's search action or the
	 * search button, and both use the text field's current contents.
	 */
	public void initSearchView() {
		searchView = LayoutInflater.from(getActivity()).inflate(
				R.layout.add_layout_search_bar, null, false);
		final EditText searchET = (EditText) searchView
				.findViewById(R.id.et_content);
		mTimeTV = (TextView) searchView.findViewById(R.id.tv_time);
		mTimeTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.showAsDropDown(searchView);
			}
		});
		// Creates the popup and condition view during setup, before the time label can be tapped
		// or a search can read the condition.
		initPopupWindow();
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; any other action returns false and keeps its
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					goSearch(v.getText().toString());
					handled = true;
				}
				return handled;
			}
		});

		searchView.findViewById(R.id.btn_search).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						goSearch(searchET.getText().toString());
					}
				});
	}

	/**
	 * Passes the keyword and the popup's current condition (start time, end time and selected
	 * position) to SearchActivity as extras.
	 */
	private void goSearch(String keyword) {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		SearchCondition condition = conditionView.getCurrentSearchCondition();
		intent.putExtra("_EXTRA_KEY_WORD", keyword);
		intent.putExtra("_EXTRA_KEY_START", condition.startTime);
		intent.putExtra("_EXTRA_KEY_END", condition.endTime);
		intent.putExtra("_EXTRA_KEY_POSITION", condition.position);
		startActivity(intent);
	}

	private void initPopupWindow() {
		// Guards against building a second popup and condition view if the search bar is set up
		// again.
		if (popup == null) {
			popup = new PopupWindow();
			conditionView = new SearchConditionView(getActivity());
			conditionView
					.setEventListener(new SearchConditionViewEventListener() {
						@Override
						public void onSearchItemClicked(int position) {
							// Choosing a condition closes the popup and shows that condition's
							// label on the time field.
							popup.dismiss();
							mTimeTV.setText(conditionView.getCurrentLabel());
						}
					});
			popup.setContentView(conditionView);
			// The background drawable lets the outside-touchable, focusable popup close when
			// touched outside its content.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setWidth(LayoutParams.WRAP_CONTENT);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
		}
	}
}

/*
 * Shows a news list whose list view carries two header views, a search bar and a carousel of
 * featured news, and mixes ad rows from AdvManager among the news rows. The list pages its own
 * data through listApi, while loadData fetches the featured items through api; both loads use the
 * same param. setApi must be called before the view is created, because onCreateView hands both
 * APIs to its loaders. setAddParam refreshes both loads together, and a receiver registered for
 * the fragment's lifetime re-applies the ad list when an ad broadcast arrives. The search bar's
 * time popup sets startTime, which goSearch sends to SearchActivity together with the keyword and
 * endTime.
 */
package rmkj.app.dailyshanxi.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.adv.AdvDetailActivity;
import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.adv.AdvManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsFeatureEntity;
import rmkj.app.dailyshanxi.left.news.NewsLauncher;
import rmkj.app.dailyshanxi.main.ImageUtils;
import rmkj.app.dailyshanxi.network.zxs.AutoListView;
import rmkj.app.dailyshanxi.network.zxs.Lib_BaseTwoAdapter;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.network.zxs.LoadListData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;
import rmkj.app.dailyshanxi.search.SearchActivity;
import rmkj.app.dailyshanxi.view.CustomViewPager;

import zsx.lib.base.app.Lib_BasePagerAdapter;
import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;

public class ZSXHomeItemFragment extends AppFragment {
	/**
	 * Filled by initHeader. Read by the feature load callback and updateFeatureItem to show the
	 * carousel's title and its current/total counters.
	 */
	private TopViewHolder mTopViewHolder;

	private static class TopViewHolder {
		CustomViewPager mViewPager;

		TextView mTitle;

		TextView currentTv;

		TextView countTv;
	}

	private AutoListView listView;

	/**
	 * Pager adapter for the carousel. The feature load callback replaces its items with each
	 * result.
	 */
	Lib_BasePagerAdapter<NewsFeatureEntity, View> featureAdapter;

	/**
	 * Holds two item lists: news rows, plus ad rows set through _setTwoList.
	 */
	Lib_BaseTwoAdapter<News, AdvInfoEntity.ListAdv> adapter;

	private String mKeyWord;

	private LoadListData.APIList listApi;

	private LoadData.API api;

	private View header;

	/**
	 * Extra request parameter shared by the news list and the feature load. It can be set before
	 * the view exists and is then applied in onCreateView.
	 */
	private String param;

	/**
	 * Loader for the carousel items. It stays null until onCreateView runs, which is how
	 * setAddParam tells whether the view has been built.
	 */
	private LoadData<List<NewsFeatureEntity>> loadData;

	public void setApi(LoadListData.APIList listApi, LoadData.API api) {
		this.listApi = listApi;
		this.api = api;
	}

	/**
	 * Stores the new param. Once the view exists, it also restarts the list with it and reloads
	 * the carousel; any feature load still running is cancelled first, so an older result cannot
	 * follow the new one.
	 */
	public void setAddParam(String param) {
		this.param = param;
		if (loadData != null) {
			if (listView != null) {
				listView._setAddObjectParams(param);
				listView._startRefreshData();
			}
			if (loadData._isLoading())
				loadData._cancelLoadData(); // 停止加载数据
			loadData._refreshData(param); // 刷新头图
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the fragment.
		IntentFilter filter = new IntentFilter(AdvBroadcast._ACTION_ADV_);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment keeps its list view across view recreation. A view can have only one
		// parent, so it is detached from the old container before being returned again.
		if (listView != null) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			if (parent != null)
				parent.removeView(listView);
			return listView;
		}
		listView = new AutoListView(getActivity());
		listView.setDivider(getResources().getDrawable(R.color.add_brodder));
		listView.setDividerHeight(1);
		loadData = new LoadData<List<NewsFeatureEntity>>(api, getActivity()) {
			@Override
			protected void __onComplete(int id, Lib_BaseHttpRequestData.RequestData request,
					Lib_HttpResult<List<NewsFeatureEntity>> b) {
				// The carousel header is shown only while there are featured items. The getParent
				// checks keep it from being added twice or removed when absent; for example, an
				// empty result removes it, and the next non-empty result adds it back.
				if (b.getData().size() == 0) {
					if (header.getParent() != null)
						listView.removeHeaderView(header);
				} else {
					if (header.getParent() == null) {
						listView.addHeaderView(header);
					}
				}
				// 更新头图
				List<NewsFeatureEntity> list = b.getData();
				if (mTopViewHolder != null && mTopViewHolder.countTv != null) {
					mTopViewHolder.countTv.setText(String.valueOf(list.size()));
				}
				// featureAdapter's notifyDataSetChanged override then updates the title and index
				// for the first item.
				featureAdapter._setItemForUpdate(list);
			}
		};
		// The search bar is added first, so it sits above the carousel header. The carousel header
		// is added only once feature data arrives.
		final View searchView = inflater.inflate(R.layout.add_layout_search_bar, null, false);
		initSearchView(searchView); // 初始化搜索栏
		listView.addHeaderView(searchView);
		header = inflater.inflate(R.layout.news_top_layout, null);
		initHeader(header); // 初始化头布局
		// 首次布局后滚过搜索栏
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Scrolls down by the search bar's measured height plus its vertical padding, so
				// the list opens with the search bar just out of view. The listener removes itself
				// so this happens only after the first layout.
				listView.scrollTo(0, searchView.getHeight() + searchView.getPaddingBottom() + searchView.getPaddingTop());
				listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		adapter = new Lib_BaseTwoAdapter<News, AdvInfoEntity.ListAdv>(getActivity()) {
			public View getTwoView(LayoutInflater inflater, final AdvInfoEntity.ListAdv bean, int position,
					View convertView, ViewGroup parent) {
				// The code indexes the result as the row's root view at 0, followed by one view
				// for each id in the order the ids are passed. Here 1 is the title and 2 is the
				// icon.
				View[] v = _getViewHolder(inflater, convertView, parent, R.layout.add_list_item_news_adv, R.id.tv_title,
						R.id.iv_icon);
				((TextView) v[1]).setText(bean.title);
				imageLoader.displayImage(bean.pic, (ImageView) v[2], options);
				v[0].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An ad without a link is shown but does nothing when tapped.
						if (!TextUtils.isEmpty(bean.link)) {
							AdvDetailActivity.startFromListAdv(v.getContext(), bean.title, bean.link);
						}
					}
				});
				return v[0];
			}

			@Override
			public int getItemViewType(int position) {
				int i = 0;
				// Super type 0 stays 0, and so does a null item. Any other type is treated as News
				// and mapped by style: style 1 gives 1, style 2 gives 2, and anything else gives
				// 3. Together these give the four types reported below.
				int type = super.getItemViewType(position);
				if (type != 0) {
					News news = (News) getItem(position);
					if (news != null) {
						if (news.getStyle() == 1) {
							i = 1;
						} else if (news.getStyle() == 2) {
							i = 2;
						} else {
							i = 3;
						}
					}
				}
				return i;
			}

			public int getViewTypeCount() {
				return 4;
			}

			public Object getItem(int position) {
				return super.getItem(position);
			}

			public View getView(LayoutInflater inflater, final News bean, int position, View convertView, ViewGroup parent) {
				View[] vs = null;
				// Styles other than 1 and 2 use the large-image layout, matching view type 3, so vs
				// is set before the click listener is attached.
				switch (bean.getStyle()) {
				case 1:

					vs = _getViewHolder(inflater, convertView, parent, R.layout.add_list_item_news_1, R.id.tv_title,
							R.id.comment_count, R.id.tv_label, R.id.title_img);
					((TextView) vs[1]).setText(bean.getNewsTitle());
					// Content type 1 shows the comment count and hides the label. Types 2 to 8
					// hide the count and show a text label instead. Any other type leaves both
					// visibilities as the reused row had them.
					switch (bean.getContentType()) { // 根据不同的类型设置不同的标签
					case 1: // 普通
						vs[2].setVisibility(View.VISIBLE);
						vs[3].setVisibility(View.GONE);
						((TextView) vs[2]).setText(bean.getNewsCommentsCount());
						break;
					case 2: // 图集
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("图集");
						break;
					case 3: // 爆料
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("爆料");
						break;
					case 4: // 专题
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("专题");
						break;
					case 5: // 图片
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("图片");
						break;
					case 6: // 活动
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("活动");
						break;
					case 7: // 投票
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("投票");
						break;
					case 8: // 抽奖
						vs[2].setVisibility(View.GONE);
						vs[3].setVisibility(View.VISIBLE);
						((TextView) vs[3]).setText("抽奖");
						break;
					default:
						break;
					}
					// 评论数
					((TextView) vs[2]).setText(bean.getNewsCommentsCount()); // 评论数
					// 标题图片
					imageLoader.displayImage(bean.getUri(0), (ImageView) vs[4], options);
					break;

				case 2: // 三张图片
					// Indexes follow the id order: the title, then the left, middle and right
					// images, filled from URIs 0, 1 and 2.
					vs = _getViewHolder(inflater, convertView, parent, R.layout.add_list_item_news_2, R.id.multi_title,
							R.id.multi_left_img, R.id.multi_middle_img, R.id.multi_right_img);
					((TextView) vs[1]).setText(bean.getNewsTitle());
					// 左中右图片
					imageLoader.displayImage(bean.getUri(0), (ImageView) vs[2], options);
					imageLoader.displayImage(bean.getUri(1), (ImageView) vs[3], options);
					imageLoader.displayImage(bean.getUri(2), (ImageView) vs[4], options);
					break;
				case 3: // 大图显示
				default:
					vs = _getViewHolder(inflater, convertView, parent, R.layout.add_list_item_news_3, R.id.tv_title,
							R.id.iv_icon);
					((TextView) vs[1]).setText(bean.getNewsTitle());
					imageLoader.displayImage(bean.getUri(0), (ImageView) vs[2], options);
					break;
				}
				vs[0].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewsLauncher.showNewsDetail(getActivity(), bean);
					}
				});
				return vs[0];
			}
		};
		// The list loads its pages itself through listApi with the current param.
		listView.setAdapter(listApi, adapter, true, true, true, param); // 创建异步下载数据
		// Ads already known at creation are added here. Later changes arrive through AdvBroadcast.
		if (AdvManager.sharedInstance().isAdvOn()) {
			adapter._setTwoList(AdvManager.sharedInstance().getListAdv()); // 添加广告
		}
		// Started only after header and featureAdapter are set, because the completion callback
		// uses both.
		loadData._loadData(param);
		return listView;
	}

	/**
	 * An inner class so it can reach this fragment's adapter. When ads are off, the ad list is
	 * left as it is.
	 */
	public class AdvBroadcast extends BroadcastReceiver {
		public static final String _ACTION_ADV_ = "rmkj.app.dailyshanxi.adv.AdvBroadcast";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapter != null) {
				if (AdvManager.sharedInstance().isAdvOn()) {
					adapter._setTwoList(AdvManager.sharedInstance().getListAdv()); // 添加广告
				}
			}
		}
	}

	AdvBroadcast receiver = new AdvBroadcast();

	private TextView mTimeTV;

	/**
	 * Wires the search bar. The keyboard's search action and the button both run goSearch with the
	 * typed text, and the time label opens the range popup below the bar.
	 */
	public void initSearchView(final View searchView) {
		final EditText searchET = (EditText) searchView.findViewById(R.id.et_content);
		mTimeTV = (TextView) searchView.findViewById(R.id.tv_time);
		mTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.showAsDropDown(searchView);
			}
		});

		// Built before any search can run, so startTime and endTime are already set when goSearch
		// reads them.
		initPopupWindow();
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed. Other editor actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = v.getText().toString();
					goSearch(keyword);
					handled = true;
				}
				return handled;
			}

		});
		searchView.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = searchET.getText().toString();
				goSearch(keyword);
			}
		});
	}

	/**
	 * Sends the keyword with the time range chosen in the popup. endTime is the moment the popup
	 * was built, not the moment of the search.
	 */
	private void goSearch(String keyword) {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.putExtra("_EXTRA_KEY_WORD", keyword);
		intent.putExtra("_EXTRA_KEY_START", startTime);
		intent.putExtra("_EXTRA_KEY_END", endTime);
		startActivity(intent);
	}

	private void initHeader(View header) {
		// 创建头图
		mTopViewHolder = new TopViewHolder();
		// The carousel's title and "current" counter follow the selected page. A single tap opens
		// the news shown on the current page.
		mTopViewHolder.mViewPager = (CustomViewPager) header.findViewById(R.id.viewPager);
		mTopViewHolder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				updateFeatureItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mTopViewHolder.currentTv = (TextView) header.findViewById(R.id.tv_item_current);
		mTopViewHolder.countTv = (TextView) header.findViewById(R.id.tv_item_total);
		mTopViewHolder.mTitle = (TextView) header.findViewById(R.id.top_title);
		// The pager gets the image size from ImageUtils, so every page shows at the same
		// dimensions.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ImageUtils.getTopImageWidth(getActivity()), ImageUtils.getTopImageHeight(getActivity()));
		mTopViewHolder.mViewPager.setLayoutParams(localLayoutParams);
		mTopViewHolder.mViewPager
				.setAdapter(featureAdapter = new Lib_BasePagerAdapter<NewsFeatureEntity, View>(getActivity()) {
					@Override
					public void notifyDataSetChanged() {
						super.notifyDataSetChanged();
						if (getCount() == 0) {
							return;
						}
						updateFeatureItem(0); // 更新第一个头图
					}

					public View getView(LayoutInflater inflater, int pos, NewsFeatureEntity m, View v) {
						// A new page view is inflated on every call; the passed view is not
						// reused.
						View view = inflater.inflate(R.layout.feautured_news_item, null, false);
						ImageView iv = (ImageView) view.findViewById(R.id.image_view);
						if (iv != null && m != null)
							imageLoader.displayImage(m.getFeatureCover(), iv, options);
						return view;
					}
				});
		mTopViewHolder.mViewPager.setOnSingleTouchListener(new CustomViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				// The item at the pager's current position is opened as a news detail.
				NewsLauncher.showNewsDetail(getActivity(),
						featureAdapter._getItem(mTopViewHolder.mViewPager.getCurrentItem()));
			}
		});
	}

	private void updateFeatureItem(int pos) {
		// Ignores positions outside 0 to size-1. With three items, position 3 returns early, while
		// position 1 sets the counter to "2", since pos + 1 is added before the string is
		// appended. The stored items are used as News, so the feature entity type must be a News.
		if (pos > loadData._getLastData().getData().size() - 1) {
			return;
		}
		if (pos < 0) {
			return;
		}
		News news = loadData._getLastData().getData().get(pos);
		mTopViewHolder.mTitle.setText(news.getNewsTitle());
		mTopViewHolder.currentTv.setText(pos + 1 + "");
	}

	PopupWindow popup;
	/**
	 * Labels for the time popup. Each index matches the entry in startTimes built in
	 * initPopupWindow.
	 */
	String[] timesStr = new String[] { "今天", "7天内", "本月", "上月", "前三月", "全部时间" };
	String endTime;
	String startTime;
	String[] startTimes;

	private void initPopupWindow() {
		// Built only once. Later calls keep the first popup and its computed times.
		if (popup != null) {
			return;
		}
		popup = new PopupWindow();
		Calendar calendar = Calendar.getInstance();

		startTimes = new String[timesStr.length];

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The end of every range is the moment the popup is built.
		endTime = dateFormat.format(calendar.getTime());
		// 今天
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1, 0,
				0);
		startTimes[0] = dateFormat.format(calendar.getTime());
		startTime = startTimes[0];
		// 7天内
		calendar.add(Calendar.DAY_OF_MONTH, -6);

		startTimes[1] = dateFormat.format(calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, -6);
		// 本月
		calendar = Calendar.getInstance();
		// Starts from a fresh Calendar: the 1st of the current month at 00:00.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0);
		startTimes[2] = dateFormat.format(calendar.getTime());
		// 上月
		calendar.add(Calendar.MONTH, -1);
		startTimes[3] = dateFormat.format(calendar.getTime());
		// 前三月
		calendar.add(Calendar.MONTH, -2);
		startTimes[4] = dateFormat.format(calendar.getTime());
		// 所有时间
		startTimes[5] = "1970-01-01 00:00:00";
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.add_popup_time, null, false);
		ListView listView = (ListView) v.findViewById(R.id.listView);
		List<String> list = Arrays.asList(timesStr);
		listView.setAdapter(new _BaseAdapter<String>(getActivity(), list) {
			@Override
			public View getView(LayoutInflater inflater, final String bean, final int position, View convertView,
					ViewGroup parent) {
				// Each row is a plain TextView created on every call. Its position selects the
				// matching entry in startTimes.
				TextView t = new TextView(inflater.getContext());
				t.setPadding(10, 20, 10, 20);
				t.setText(bean);
				t.setTextColor(Color.BLACK);
				t.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 选中时间段后更新开始时间
						mTimeTV.setText(bean);
						startTime = startTimes[position];
						popup.dismiss();
					}
				});
				return t;
			}
		});
		popup.setContentView(v);
		// A background drawable is set along with outside touch and focus, so a touch outside the
		// popup or the back key can dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
	}
}

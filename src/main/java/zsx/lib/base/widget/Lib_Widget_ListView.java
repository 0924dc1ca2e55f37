/*
 * Extends ListView with a pull-down header and a load-more footer. The header is a zero-height
 * TextView whose height follows the finger; releasing it past headReady calls onPullRefresh. Pages
 * come either from a Pager built in _setAdapter, which listens to a Lib_HttpLoadData and fills a
 * Lib_BaseAdapter, or from an OnLoadingMoreListener, which must report back through
 * _setLoadingComplete or _setLoadingError. loading, error and hasMore set the footer text and
 * decide whether reaching the bottom or tapping the footer loads more.
 */
package zsx.lib.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zsx.lib.base.app.Lib_BaseAdapter;
import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpLoadData;
import zsx.lib.base.network.Lib_HttpResult;
import zsx.lib.base.network.Lib_OnHttpLoadingListener;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。
 * <p>
 * _setAdapter 之后由它分页: 第一页替换适配器的数据, 之后各页追加; 有 totalCount 时加载到总数为止,
 * 否则到某一页为空为止。只设 _setFootView 时, 由 OnLoadingMoreListener 加载, 加载者结束后调用 _setLoadingComplete 或
 * _setLoadingError。滑到底部时自动加载下一页 (同样的行数只自动加载一次), 点底部也加载; 出错后点底部重试。
 */
public class Lib_Widget_ListView extends ListView {

	public interface OnLoadingMoreListener {
		void loadMoreData(Lib_Widget_ListView listView, int itemCount);

		boolean hasMore(int itemCount);
	}

	private TextView headText;
	/**
	 * Pull distance in pixels (60 dp) at which the header offers release-to-refresh.
	 */
	private int headReady;
	private float downY;
	private boolean refreshing;

	private TextView footText;
	private boolean loading;
	private String error;
	/**
	 * Row count at which the last automatic load began; -1 means none yet.
	 */
	private int autoLoadedAt = -1;
	private boolean hasEmptyView;
	private OnLoadingMoreListener moreListener;
	private Pager<?> pager;
	private Object[] addParams = new Object[0];
	private OnScrollListener scrollListener;

	public Lib_Widget_ListView(Context context) {
		super(context);
		init();
	}

	public Lib_Widget_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		headReady = (int) (60 * getResources().getDisplayMetrics().density);
		// Installed on super, so setOnScrollListener can keep the caller's listener separately and
		// still forward every event to it.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null)
					scrollListener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Auto-load needs the last row visible, a row count different from the last
				// auto-load, no load running, no error shown and more data. After a 10-row page,
				// autoLoadedAt becomes 10, and scrolling at the bottom does nothing until the
				// count changes.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& autoLoadedAt != itemCount() && !loading && error == null && hasMore()) {
					autoLoadedAt = itemCount();
					loadMore();
				}
				if (scrollListener != null)
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * 由这个 ListView 分页加载 loadData 的数据到 adapter; 调用者随后请求第一页。
	 */
	public <Result> void _setAdapter(Lib_BaseAdapter<Result> adapter, Lib_HttpLoadData<List<Result>> loadData,
			Lib_OnAutoLoadData<Result> autoLoad, boolean hasHeadView, boolean hasFootView, boolean hasEmptyView,
			Object... addParams) {
		this.addParams = addParams;
		this.hasEmptyView = hasEmptyView;
		// Header and footer are added before super.setAdapter. That call goes straight to
		// ListView, so a subclass's setAdapter override does not run.
		if (hasHeadView)
			_addPullHead();
		if (hasFootView)
			addFoot();
		Pager<Result> pager = new Pager<Result>(adapter, loadData, autoLoad);
		this.pager = pager;
		loadData._setOnLoadingListener(pager);
		super.setAdapter(adapter);
	}

	public void _setAddObjectParams(Object... addParams) {
		this.addParams = addParams;
	}

	/**
	 * 重新加载第一页。
	 */
	public void _startRefreshData() {
		if (pager != null) {
			_setRefreshing(true);
			// Start 0 cancels any request in flight and reloads from the beginning.
			pager.load(0);
		}
	}

	public void _setFootView(OnLoadingMoreListener listener) {
		moreListener = listener;
		addFoot();
	}

	public void _setShowFootView(boolean show) {
		if (footText != null)
			footText.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void _setLoadingComplete() {
		loading = false;
		error = null;
		_setRefreshing(false);
		updateFoot();
	}

	public void _setLoadingError(String message) {
		loading = false;
		// A null or empty message gets a default, so error stays non-null and blocks auto-loading
		// until a retry.
		error = message == null || message.length() == 0 ? "加载失败" : message;
		_setRefreshing(false);
		updateFoot();
	}

	/**
	 * 加上下拉刷新的头部。
	 */
	protected void _addPullHead() {
		if (headText != null)
			return;
		headText = text();
		LinearLayout head = new LinearLayout(getContext());
		// The text starts at height 0 and stays hidden until a pull or _setRefreshing gives it
		// height; the header is not selectable.
		head.addView(headText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(head, null, false);
	}

	/**
	 * 下拉松开后调用: 重新加载第一页。
	 */
	protected void onPullRefresh() {
		_startRefreshData();
	}

	/**
	 * 显示或收起 "正在刷新" 的头部。
	 */
	protected void _setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		setHeadHeight(refreshing ? headReady : 0, "正在刷新...");
	}

	private void setHeadHeight(int height, String text) {
		if (headText == null)
			return;
		headText.setText(text);
		headText.getLayoutParams().height = height;
		headText.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling is skipped while refreshing, so a second pull cannot start while the
		// header is open.
		if (headText != null && !refreshing) {
			// Header height is half the finger distance, so a 240 px drag gives 120 px; the value
			// is not used on ACTION_DOWN.
			int pulled = (int) (ev.getY() - downY) / 2;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Until the list is at its very top, downY follows the finger, so the pull is
				// measured from the moment the top is reached.
				if (getFirstVisiblePosition() != 0 || getChildCount() > 0 && getChildAt(0).getTop() < getListPaddingTop()) {
					downY = ev.getY();
				} else if (pulled > 0) {
					setHeadHeight(pulled, pulled >= headReady ? "松开刷新" : "下拉刷新");
					// Consuming the move keeps the list from scrolling while the header grows.
					return true;
				} else if (headText.getLayoutParams().height > 0) {
					setHeadHeight(0, "");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headText.getLayoutParams().height > 0) {
					// Only an ACTION_UP past headReady refreshes; a shorter pull or a cancel
					// collapses the header.
					if (headText.getLayoutParams().height >= headReady && ev.getAction() == MotionEvent.ACTION_UP) {
						_setRefreshing(true);
						onPullRefresh();
					} else {
						setHeadHeight(0, "");
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private TextView text() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 20, 0, 20);
		return text;
	}

	private void addFoot() {
		if (footText != null)
			return;
		footText = text();
		footText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// error is not checked here, so after a failure a footer tap is the retry;
				// loadMore clears error first.
				if (!loading && hasMore())
					loadMore();
			}
		});
		LinearLayout foot = new LinearLayout(getContext());
		foot.addView(footText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(foot, null, false);
		updateFoot();
	}

	private void updateFoot() {
		if (footText == null)
			return;
		if (loading)
			footText.setText("正在加载...");
		else if (error != null)
			footText.setText(error + "，点击重试");
		else if (!hasMore())
			footText.setText(itemCount() == 0 && hasEmptyView ? "暂无数据" : "没有更多了");
		else
			footText.setText("点击加载更多");
	}

	/** 适配器中的行数, 不含头部和底部 */
	private int itemCount() {
		// getCount includes header and footer rows, so they are subtracted.
		return getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private boolean hasMore() {
		if (pager != null)
			return pager.hasMore();
		return moreListener != null && moreListener.hasMore(itemCount());
	}

	private void loadMore() {
		error = null;
		if (pager != null) {
			// For the Pager, loading is set in onLoadStart once a request really starts; the
			// listener path sets it here.
			pager.load(pager.loaded);
		} else {
			loading = true;
			moreListener.loadMoreData(this, itemCount());
		}
		updateFoot();
	}

	/**
	 * 一个分页数据源: 记录已加载的条数、最后一项和总数。请求一页时 xPage 为已加载的条数 (第一页为 0)。
	 */
	private class Pager<Result> implements Lib_OnHttpLoadingListener<Lib_HttpResult<List<Result>>> {
		private final Lib_BaseAdapter<Result> adapter;
		private final Lib_HttpLoadData<List<Result>> loadData;
		private final Lib_OnAutoLoadData<Result> autoLoad;
		private int requested;
		private int loaded;
		private int lastPageSize = -1;
		private int total = -1;
		private Result last;

		Pager(Lib_BaseAdapter<Result> adapter, Lib_HttpLoadData<List<Result>> loadData, Lib_OnAutoLoadData<Result> autoLoad) {
			this.adapter = adapter;
			this.loadData = loadData;
			this.autoLoad = autoLoad;
		}

		boolean hasMore() {
			// lastPageSize starts at -1, so there is more before the first load. With a total of
			// 25 and pages of 10, loaded goes 10, 20, 25 and stops. A total of 0 or less counts as
			// unknown, so loading continues until a page comes back empty.
			return lastPageSize != 0 && (total <= 0 || loaded < total);
		}

		void load(int start) {
			// A next-page request is dropped while one is in flight; the first page always
			// proceeds.
			if (start != 0 && loadData._isLoading())
				return;
			requested = start;
			// xPage is the number of rows already loaded; lastData is the last row, or null for
			// the first page.
			Object[] args = autoLoad.onLoadData(loadData._getRequestID(), start, start == 0 ? null : last, addParams);
			if (start == 0) {
				loadData._cancelLoadData();
				loadData._refreshData(args);
			} else {
				loadData._loadData(args);
			}
		}

		@Override
		public void onLoadStart(int request_id, Lib_BaseHttpRequestData.RequestData requestData) {
			loading = true;
			updateFoot();
		}

		@Override
		public void onLoadError(int request_id, Lib_BaseHttpRequestData<Lib_HttpResult<List<Result>>> loadData,
				Lib_BaseHttpRequestData.RequestData requestData, boolean isAPIError, String api_error_message) {
			_setLoadingError(api_error_message);
		}

		@Override
		public void onLoadComplete(int request_id, Lib_BaseHttpRequestData.RequestData requestData,
				Lib_HttpResult<List<Result>> result) {
			List<Result> data = result.getData() == null ? new ArrayList<Result>() : result.getData();
			if (requested == 0) {
				// The first page stores a copy, so later appends leave the result's list
				// unchanged; loaded and autoLoadedAt reset so paging starts over.
				adapter._setItemsToUpdate(new ArrayList<Result>(data));
				loaded = 0;
				autoLoadedAt = -1;
			} else {
				adapter._addItemToUpdate(data);
			}
			loaded += data.size();
			lastPageSize = data.size();
			total = result.getTotalCount();
			if (!data.isEmpty())
				last = data.get(data.size() - 1);
			_setLoadingComplete();
		}
	}
}

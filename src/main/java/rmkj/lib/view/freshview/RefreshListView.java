/*
 * Connects the pull-to-refresh header of Lib_Widget_ListView to an AdapterAutoConsignee adapter. A
 * pull or fresh() runs onPullRefresh, which either leaves the work to the OnRefresh callback or
 * asks the adapter to reload. The adapter's completion hook then collapses the header and passes
 * the result on.
 */
package rmkj.lib.view.freshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.rn.autolistview.api.ListData;
import com.rn.autolistview.consign.AdapterAutoConsignee;

import zsx.lib.base.widget.Lib_Widget_ListView;

/**
 * 下拉刷新的 ListView。刷新 (下拉松开或 fresh()) 时先问 OnRefresh, 它返回 false 时由 AdapterAutoConsignee 适配器从第一页重新加载
 * (旧数据保留到新数据到达), 加载完成后收起头部。加载更多由适配器末尾的加载行完成。
 */
public class RefreshListView extends Lib_Widget_ListView {

	public interface OnRefresh {
		/**
		 * @return true 表示已自行处理, 列表不重新加载
		 */
		boolean onRefresh();
	}

	private OnRefresh onRefresh;
	private AdapterAutoConsignee.OnLoadCompleteListener onLoadComplete;
	private ListAdapter adapter;

	public RefreshListView(Context context) {
		super(context);
		// A pull can only be detected once the header exists; _addPullHead ignores repeated calls.
		_addPullHead();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_addPullHead();
	}

	public void setOnRefreshListener(OnRefresh listener) {
		onRefresh = listener;
	}

	/**
	 * 适配器每次加载完成 (刷新或加载更多) 后调用。
	 */
	public void setOnLoadCompleteListener(AdapterAutoConsignee.OnLoadCompleteListener listener) {
		onLoadComplete = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		// Only an AdapterAutoConsignee receives the internal completion hook; with any other
		// adapter, a load never collapses the header.
		if (adapter instanceof AdapterAutoConsignee) {
			((AdapterAutoConsignee) adapter).setOnLoadCompleteListener(new AdapterAutoConsignee.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(ListData result) {
					_setRefreshing(false);
					if (onLoadComplete != null)
						onLoadComplete.onLoadComplete(result);
				}
			});
		}
	}

	/**
	 * 刷新列表。
	 */
	public void fresh() {
		_setRefreshing(true);
		onPullRefresh();
	}

	@Override
	protected void onPullRefresh() {
		// A reload runs only when there is no callback, or the callback returns false, and the
		// adapter can reload. In every other case the header is hidden at once, because no load
		// will finish it.
		if ((onRefresh == null || !onRefresh.onRefresh()) && adapter instanceof AdapterAutoConsignee)
			((AdapterAutoConsignee) adapter).resetDelay();
		else
			_setRefreshing(false);
	}
}

/*
 * List view that owns the LoadListData feeding it and starts the first load as soon as an adapter
 * is set. Each setAdapter stores the loader and passes it to _setAdapter in two argument slots. It
 * then calls _loadData with the request that onLoadData builds for position 0 with no previous
 * data.
 */
package rmkj.app.dailyshanxi.network.zxs;

import android.content.Context;
import android.util.AttributeSet;

import zsx.lib.base.app.Lib_BaseAdapter;
import zsx.lib.base.widget.Lib_Widget_ListView;

public class AutoListView extends Lib_Widget_ListView {

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoListView(Context context) {
		super(context);
	}

	/**
	 * Null until a setAdapter call; each later call replaces it.
	 */
	private LoadListData<?> loadData;

	public LoadListData<?> getLoadData() {
		return loadData;
	}

	public <Result> void setAdapter(LoadListData.APIList id, Lib_BaseAdapter<Result> adapter, boolean isHead, boolean isFoot, boolean isEmpty, Object... addParams) {
		LoadListData<Result> loadData = new LoadListData<>(id, getContext());
		this.loadData = loadData;
		super._setAdapter(adapter, loadData, loadData, isHead, isFoot, isEmpty, addParams);
		loadData._loadData(loadData.onLoadData(loadData._getRequestID(), 0, null, addParams));
	}

	public <Result> void setAdapter(Lib_BaseAdapter<Result> adapter, LoadListData<Result> loadData, boolean isHead, boolean isFoot, boolean isEmpty, Object... addParams) {
		this.loadData = loadData;
		super._setAdapter(adapter, loadData, loadData, isHead, isFoot, isEmpty, addParams);
		loadData._loadData(loadData.onLoadData(loadData._getRequestID(), 0, null, addParams));
	}
}

/*
 * Base list adapter in which a subclass only builds a row from one item. The List is kept by
 * reference, so the _set and _add methods and outside edits all change the same object, and each
 * change needs notifyDataSetChanged. It also provides a view holder keyed by layout id and a
 * helper that sizes a ListView to its full content height.
 */
package zsx.lib.base.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 直接使用给它的 List (调用者改动这个 List 后 notifyDataSetChanged 即可), 每行由 getView(inflater, bean, ...) 生成。
 */
public abstract class Lib_BaseAdapter<T> extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<T> list;

	public Lib_BaseAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public Lib_BaseAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public abstract View getView(LayoutInflater inflater, T bean, int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids change when rows are inserted or removed.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The unchecked cast holds because getItem only returns elements of the List<T>.
		return getView(inflater, (T) getItem(position), position, convertView, parent);
	}

	/**
	 * 换成这个 List 并刷新。
	 */
	public void _setItemsToUpdate(List<T> list) {
		// null becomes an empty list, so getCount never dereferences null.
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public void _addItemToUpdate(List<T> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void _addItemToUpdate(T item) {
		this.list.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 把 ListView 的高度设为全部行高之和, 用于放在 ScrollView 中的 ListView。
	 */
	public void _setPullLvHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built without a convertView and measured unconstrained; three 80 px rows
			// with a 2 px divider give 80*3 + 2*2 = 244.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 行视图和其中的控件: [0] 为行 (convertView 是同一布局时复用它), 其后依次为 ids 对应的控件。
	 */
	public View[] _getViewHolder(LayoutInflater inflater, View convertView, ViewGroup parent, int layoutId, int... ids) {
		// The holder array is stored as a tag keyed by the layout id. A recycled row from another
		// layout has no tag under this key, so a new row is inflated instead.
		View[] views = convertView == null ? null : (View[]) convertView.getTag(layoutId);
		if (views != null)
			return views;
		views = new View[ids.length + 1];
		views[0] = inflater.inflate(layoutId, parent, false);
		for (int i = 0; i < ids.length; i++)
			views[i + 1] = views[0].findViewById(ids[i]);
		views[0].setTag(layoutId, views);
		return views;
	}
}

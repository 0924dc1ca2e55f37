/*
 * Funnels every adapter query into one Operator call tagged with an OperatorType, so a subclass
 * can route it to the right child among mAdapters; each answer is cast back to the type the
 * Adapter method expects.
 */
package com.rn.autolistview.consign;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 并联多个适配器：Adapter 的每个方法都转为 Operator(类型, 参数)，由子类分派给各个子适配器。
 * Count 与 ViewTypeCount 不带参数（params 为 null），其余带 position（View 另带 convertView、parent）。
 */
public abstract class AdapterParallelWrapper extends AdapterConsignor {

	public enum OperatorType {
		Count, ViewTypeCount, ItemViewType, Item, View, ItemId
	}

	protected List<? extends AdapterConsignor> mAdapters;

	public AdapterParallelWrapper(List<? extends AdapterConsignor> adapters) {
		mAdapters = adapters;
	}

	protected abstract Object Operator(OperatorType type, Object... params);

	@Override
	public int getCount() {
		// The Object[] cast passes a null array rather than an array holding one null, so params
		// itself is null; Operator must answer these with a non-null Integer, since unboxing null
		// throws.
		return (Integer) Operator(OperatorType.Count, (Object[]) null);
	}

	@Override
	public int getViewTypeCount() {
		return (Integer) Operator(OperatorType.ViewTypeCount, (Object[]) null);
	}

	@Override
	public int getItemViewType(int position) {
		return (Integer) Operator(OperatorType.ItemViewType, position);
	}

	@Override
	public Object getItem(int position) {
		return Operator(OperatorType.Item, position);
	}

	@Override
	public long getItemId(int position) {
		// Going through Number lets Operator answer with either an Integer or a Long.
		return ((Number) Operator(OperatorType.ItemId, position)).longValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (View) Operator(OperatorType.View, position, convertView, parent);
	}
}

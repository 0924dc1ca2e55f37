/*
 * One-layout adapter without paging: wraps its layout and view ids as type 0 for the consignee
 * base and forwards binding without the type argument.
 */
package com.rn.autolistview.adapter.api;

import android.content.Context;
import android.view.View;

import com.rn.autolistview.consign.AdapterConsignee;

import java.util.List;

/**
 * 单一行布局、不分页的列表：显示传入的列表 data，数据变化后调用 notifyDataSetChanged()
 */
public abstract class EfficientListAdapter extends AdapterConsignee {

	public EfficientListAdapter(Context context, List<?> data, int layoutId, int[] to) {
		consign(context, data, new int[] { layoutId }, new int[][] { to });
	}

	@Override
	protected final void bindData(int type, int position, Object data, View[] views) {
		bindData(position, data, views);
	}

	/**
	 * 绑定一行：views[0] 是行本身，views[i + 1] 是 to[i] 的视图
	 */
	protected abstract void bindData(int position, Object data, View[] views);
}

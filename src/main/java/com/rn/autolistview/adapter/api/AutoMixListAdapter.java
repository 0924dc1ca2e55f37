/*
 * Paging adapter for several row layouts: it hands layouts and view ids to the consignee base,
 * appends each loaded page to the caller's list, and empties that list on release.
 */
package com.rn.autolistview.adapter.api;

import android.content.Context;

import com.rn.autolistview.api.ListData;
import com.rn.autolistview.consign.AdapterAutoConsignee;

import java.util.List;

/**
 * 多种行布局的自动分页列表：getItemViewType 返回的类型 i 使用布局 layoutIds[i] 与视图 id tos[i]，
 * 每页数据追加到传入的列表 data 之后
 */
public abstract class AutoMixListAdapter extends AdapterAutoConsignee {

	public AutoMixListAdapter(Context context, List<?> data, int[] layoutIds, int[][] tos) {
		super(context);
		consign(context, data, layoutIds, tos);
	}

	@Override
	public void appendData(ListData result) {
		// Changes the caller's list in place, so that list must be mutable.
		mData.addAll(result.data);
	}

	@Override
	protected void releaseListData() {
		mData.clear();
	}
}

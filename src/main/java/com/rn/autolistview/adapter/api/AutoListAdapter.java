/*
 * Specializes the multi-layout paging adapter to one row layout: the constructor and
 * registImageViews wrap their single arrays as type 0, and the typed bind hooks forward without
 * the type argument.
 */
package com.rn.autolistview.adapter.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 单一行布局的自动分页列表
 */
public abstract class AutoListAdapter extends AutoMixListAdapter {

	public AutoListAdapter(Context context, List<?> data, int layoutId, int[] to) {
		super(context, data, new int[] { layoutId }, new int[][] { to });
	}

	public void registImageViews(int[] ivIds) {
		registImageViews(new int[][] { ivIds });
	}

	@Override
	protected final void bindData(int type, int position, Object data, View[] views) {
		bindData(position, data, views);
	}

	/**
	 * 绑定一行：views[0] 是行本身，views[i + 1] 是 to[i] 的视图
	 */
	protected abstract void bindData(int position, Object data, View[] views);

	@Override
	protected final boolean bindImage(int type, int position, Object data, ImageView[] views) {
		return bindImage(position, data, views);
	}

	/**
	 * 默认按 UriContainer.getUri(i) 为第 i 个 ImageView 加载图片
	 *
	 * @return 是否由此方法加载了图片
	 */
	protected boolean bindImage(int position, Object data, ImageView[] views) {
		// Uses the parent's default with type 0; override to load images another way, returning
		// true when this method loaded them.
		return super.bindImage(0, position, data, views);
	}
}

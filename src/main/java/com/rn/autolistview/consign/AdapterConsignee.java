/*
 * Implements the list adapter methods over a caller-owned list and delegates row views to a
 * GetViewWorker. consign must run before the adapter is used: it sets the inflater, data list,
 * layouts and view ids that every other method reads. The worker calls back into newView to
 * inflate mLayoutIds[type], and into bindData and bindImage with the item at the row position. The
 * group methods mirror the list methods for expandable lists over the same data.
 */
package com.rn.autolistview.consign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rn.autolistview.api.UriContainer;
import com.rn.autolistview.core.GetViewWorker;

import java.util.List;

/**
 * 受托适配器：行视图的创建、复用与绑定交给 GetViewWorker。
 * 数据就是调用者传入的列表（不复制），列表模式与分组（group）模式共用这份数据；
 * 第 i 种行类型用布局 layoutIds[i]，其中依次取出 tos[i] 的视图交给 bindData。
 */
public abstract class AdapterConsignee extends AdapterConsignor {
	/**
	 * The very list the caller passed in, so adding to it changes what the list shows after a
	 * refresh.
	 */
	protected List<Object> mData;
	private LayoutInflater mInflater;
	private int[] mLayoutIds;

	private final GetViewWorker mWorker = new GetViewWorker() {
		@Override
		protected int viewType(int groupPosition, int childPosition, boolean isChild) {
			// Only the group position matters; child positions are not used by this adapter.
			return getItemViewType(groupPosition);
		}

		@Override
		protected View newView(int itemType, ViewGroup parent, boolean isChild) {
			// attachToRoot is false so the ListView adds the row itself.
			return mInflater.inflate(mLayoutIds[itemType], parent, false);
		}

		@Override
		protected void bindData(int itemType, int groupPosition, int childPosition, View[] holder, boolean isChild) {
			// getItem gives null for positions outside the data.
			AdapterConsignee.this.bindData(itemType, groupPosition, getItem(groupPosition), holder);
		}

		@Override
		protected void bindImage(int itemType, int groupPosition, int childPosition, ImageView[] holder, boolean isChild) {
			// Skipped when the worker passes no image views for this row.
			if (holder != null)
				AdapterConsignee.this.bindImage(itemType, groupPosition, getItem(groupPosition), holder);
		}
	};

	@SuppressWarnings("unchecked")
	protected void consign(Context context, List<?> data, int[] layoutIds, int[][] tos) {
		mInflater = LayoutInflater.from(context);
		mData = (List<Object>) data;
		mLayoutIds = layoutIds;
		// tos[i] holds the view ids for type i, in the order they appear from views[1] on.
		mWorker.setViewIDs(tos);
	}

	/**
	 * 每种行类型中要加载图片的 ImageView id
	 */
	public void registImageViews(int[][] ivIds) {
		mWorker.setImageViewIDs(ivIds);
	}

	/**
	 * 绑定一行：views[0] 是行本身，views[i + 1] 是该类型的第 i 个 id 的视图
	 */
	protected abstract void bindData(int type, int position, Object data, View[] views);

	/**
	 * 绑定一行的图片。默认按 UriContainer.getUri(i) 为第 i 个 ImageView 加载图片
	 *
	 * @return 是否由此方法加载了图片
	 */
	protected boolean bindImage(int type, int position, Object data, ImageView[] views) {
		// Rows whose data carries no image addresses are left to the subclass; false tells it
		// nothing was loaded.
		if (!(data instanceof UriContainer))
			return false;
		GetViewWorker.BINDIMAGE((UriContainer) data, views, null);
		return true;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public int getViewTypeCount() {
		return mLayoutIds.length;
	}

	/**
	 * 超出数据范围（如加载行）时为 null
	 */
	@Override
	public Object getItem(int position) {
		// The bounds check keeps positions outside the data from throwing.
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// false and child position -1 mark a plain list row rather than a child.
		return mWorker.getView(false, position, -1, convertView, parent);
	}

	public int getGroupCount() {
		return mData.size();
	}

	public int getGroupTypeCount() {
		return mLayoutIds.length;
	}

	public int getGroupType(int groupPosition) {
		return getItemViewType(groupPosition);
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows are built exactly like list rows.
		return mWorker.getView(false, groupPosition, -1, convertView, parent);
	}

	public Object getGroup(int groupPosition) {
		return getItem(groupPosition);
	}
}

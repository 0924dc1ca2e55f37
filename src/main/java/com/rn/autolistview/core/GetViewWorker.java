/*
 * Builds and recycles item views for a list or expandable list. Subclasses choose an item type,
 * create the view and bind data. This class looks up the child views of a new item once, using
 * per-type id tables, and caches them in a ViewHolder set as the view's tag. Every ImageView it
 * finds is registered so that unBindDrawables can release them together. The id tables are read
 * only when a new view is created, so views built before setViewIDs or setImageViewIDs keep the
 * holders they were made with.
 */
package com.rn.autolistview.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rn.ImageManager.Dependence.ImageViewContainer;
import com.rn.autolistview.api.UriContainer;
import com.rn.autolistview.dependence.ListHelper;
import com.rn.autolistview.view.ListLoadingView;

/**
 * 这个类用于GetView中。负责优化元素队伍的复用
 */
public abstract class GetViewWorker
{

	public GetViewWorker()
	{
		super();
	}

	/**
	 * Stored as each item view's tag. vHolder slot 0 is the item view itself and slots 1..n follow
	 * the order of that type's id row. ivHolder follows the image id row directly.
	 */
	public static class ViewHolder
	{
		public View[] vHolder;
		public ImageView[] ivHolder;

	}

	/**
	 * Indexed by item type, each row listing child view ids to cache. A missing or null row leaves
	 * that type's vHolder null when it reaches the binders.
	 */
	private int[][] mTos;
	private int[][] mIvs;
	/**
	 * Collects every ImageView found during lookups, from either id table, so unBindDrawables can
	 * act on all of them.
	 */
	private ImageViewContainer mImageViews = new ImageViewContainer();

	public void setViewIDs(int[][] ids)
	{
		mTos = ids;
	}

	public void setImageViewIDs(int[][] ids)
	{
		mIvs = ids;
	}

	/**
	 * 绑定某个图片空间
	 * 
	 * @param ivsData
	 * @param holder
	 * @param options
	 */
	public static void BINDIMAGE(UriContainer ivsData, ImageView holder[], Object options[])
	{
		// Per-slot options are used only when the options array covers every holder slot;
		// otherwise every image loads with null options. For example, 3 holders and 2 options
		// means all three get null. The uri index always matches the holder index.
		if (holder != null)
		{
			if (options != null && options.length >= holder.length)
				for (int i = 0; i < holder.length; i++)
				{
					ListHelper.LoadImage(holder[i], ivsData.getUri(i), options[i]);
				}
			else
				for (int i = 0; i < holder.length; i++)
				{
					ListHelper.LoadImage(holder[i], ivsData.getUri(i), null);
				}
		}
	}

	/**
	 * 通过convertView设置ViewHolder,当界面第一次显示时,或者显示之前没有设置的控件,convertView是新对象,需要设置 holder.若 convertView
	 * instanceof ListLoadingView 说明这是一个加载进度视图.
	 * 
	 * @param convertView
	 */
	public View getView(boolean isChild, int groupPosition, int childPosition, View convertView, ViewGroup parent)
	{
		ImageView[] ivHolder = null;
		View[] vHolder = null;
		int itemType = viewType(groupPosition, childPosition, isChild);
		// A loading footer view is never reused as an item, because its tag is not a ViewHolder;
		// nulling it forces a fresh view.
		if (convertView instanceof ListLoadingView)
		{
			convertView = null;
		}
		if (convertView == null)
		{
			convertView = newView(itemType, parent, isChild);
			int[] tos = null;
			int i;
			// The type must be below the table length, so with a 2-row table type 2 gets no holder
			// rather than an index error.
			if (mTos != null && itemType < mTos.length && (tos = mTos[itemType]) != null)
			{
				// The extra leading slot holds the item view. For example, ids {a, b} give a
				// 3-slot array [item, a, b], which is why the loop writes i + 1.
				vHolder = new View[tos.length + 1];
				vHolder[0] = convertView;
				for (i = 0; i < tos.length; i++)
				{
					View view = convertView.findViewById(tos[i]);
					// Fails at creation with the index and id of the missing view, instead of
					// handing a null slot to bindData.
					if (view == null)
						throw new Resources.NotFoundException("寻找第" + i + "个View时出错，View id：" + tos[i] + "不存在！");
					if (view instanceof ImageView)
						mImageViews.RegisterItem((ImageView) view);
					vHolder[i + 1] = view;
				}

			}
			int[] ivs = null;
			if (mIvs != null && itemType < mIvs.length && (ivs = mIvs[itemType]) != null)
			{

				ivHolder = new ImageView[ivs.length];
				for (i = 0; i < ivs.length; i++)
				{
					View view = convertView.findViewById(ivs[i]);
					if (view == null)
						throw new Resources.NotFoundException("寻找第" + i + "个ImageView时出错，ImageView id：" + ivs[i] + "不存在！");
					if (view instanceof ImageView == false)
						throw new Resources.NotFoundException("寻找第" + i + "个ImageView时出错,找到的不是ImageView，而是"
								+ view.getClass().getSimpleName() + ",id：" + ivs[i]);
					ivHolder[i] = (ImageView) view;

					mImageViews.RegisterItem((ImageView) view);
				}

			}
			ViewHolder holder = new ViewHolder();
			holder.ivHolder = ivHolder;
			holder.vHolder = vHolder;
			convertView.setTag(holder);
		} else
		{
			// A reused view takes the holder written when this method created it, so no lookups
			// repeat.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			ivHolder = holder.ivHolder;
			vHolder = holder.vHolder;
		}
		// Images are bound before data. Either array may be null when no id row matched the item
		// type.
		bindImage(itemType, groupPosition, childPosition, ivHolder, isChild);
		bindData(itemType, groupPosition, childPosition, vHolder, isChild);
		return convertView;
	}

	/**
	 * 指定item布局
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @return
	 */
	protected abstract int viewType(int groupPosition, int childPosition, boolean isChild);

	/**
	 * 新建一个view
	 * 
	 * @param itemType
	 * @param parent
	 * @return
	 */
	protected abstract View newView(int itemType, ViewGroup parent, boolean isChild);

	/**
	 * 绑定各个控件数据
	 * 
	 * @param holder
	 */
	protected abstract void bindData(int itemType, int groupPosition, int childPosition, View holder[], boolean isChild);

	/**
	 * 绑定各个控件数据
	 * 
	 * @param holder
	 */
	protected abstract void bindImage(int itemType, int groupPosition, int childPosition, ImageView holder[], boolean isChild);

	/**
	 * Hands the release to the container holding every ImageView registered in getView.
	 */
	public void unBindDrawables()
	{
		mImageViews.unbindDrawables();
	}

}

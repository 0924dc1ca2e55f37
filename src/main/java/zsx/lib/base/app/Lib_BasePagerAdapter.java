/*
 * ViewPager adapter in which a subclass builds each page view from its item. The page is added to
 * the container when instantiated and removed when destroyed, and the view itself serves as the
 * page key.
 */
package zsx.lib.base.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 适配器: 每页由 getView(inflater, position, item, convertView) 生成; 数据更新后全部页重建。
 */
public abstract class Lib_BasePagerAdapter<T, V extends View> extends PagerAdapter {
	private final LayoutInflater inflater;
	private List<T> list;

	public Lib_BasePagerAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public Lib_BasePagerAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * @param convertView 总为 null, 每页新建
	 */
	public abstract V getView(LayoutInflater inflater, int position, T item, V convertView);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view, so the key and the view are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = getView(inflater, position, list.get(position), null);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild all pages,
		// which is how data from _setItemForUpdate appears.
		return POSITION_NONE;
	}

	public void _setItemForUpdate(List<T> list) {
		// null becomes an empty list.
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public T _getItem(int position) {
		return list.get(position);
	}
}

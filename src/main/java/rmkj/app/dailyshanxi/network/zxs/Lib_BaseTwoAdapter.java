/*
 * Maps list positions to A or B items in blocks of interval+1 rows, where the last row of each
 * block is a B. With no B items, it behaves like the plain adapter. The interval is read from
 * AdvManager on every call, so counts and positions follow its current value.
 */
package rmkj.app.dailyshanxi.network.zxs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.adv.AdvManager;

import zsx.lib.base.app.Lib_BaseAdapter;

/**
 * 两种数据混排的适配器: A 为主列表, 每 AdvManager.getListAdvItemInterval() 条 A 之后插入一条 B (轮流取用 B 列表)。
 * B 行的 getItemViewType 为 0, A 行为 1; B 行由 getTwoView 生成。
 */
public abstract class Lib_BaseTwoAdapter<A, B> extends Lib_BaseAdapter<A> {
	private final LayoutInflater inflater;
	private List<B> twoList = new ArrayList<B>();

	public Lib_BaseTwoAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public abstract View getTwoView(LayoutInflater inflater, B bean, int position, View convertView, ViewGroup parent);

	public void _setTwoList(List<B> list) {
		twoList = list == null ? new ArrayList<B>() : list;
		notifyDataSetChanged();
	}

	private int interval() {
		return AdvManager.sharedInstance().getListAdvItemInterval();
	}

	private boolean isTwo(int position) {
		return !twoList.isEmpty() && position % (interval() + 1) == interval();
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// With 7 A items and an interval of 3, the count is 7 + 7/3 = 9, and B rows sit at
		// positions 3 and 7.
		return twoList.isEmpty() ? count : count + count / interval();
	}

	@Override
	public Object getItem(int position) {
		// Position 5 gives block 1 and A index 5 - 1 = 4; position 7 gives B index 1 modulo the B
		// list size, so B items repeat once they run out.
		int block = position / (interval() + 1);
		if (isTwo(position))
			return twoList.get(block % twoList.size());
		return super.getItem(twoList.isEmpty() ? position : position - block);
	}

	@Override
	public int getItemViewType(int position) {
		return isTwo(position) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle B rows and A rows separately.
		return 2;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isTwo(position))
			return getTwoView(inflater, (B) getItem(position), position, convertView, parent);
		return super.getView(position, convertView, parent);
	}
}

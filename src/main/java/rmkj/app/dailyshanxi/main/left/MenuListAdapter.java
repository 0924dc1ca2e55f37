/*
 * Adapter for the left sliding menu that builds one row per entry in NewsCategoryData.menuItemName
 * and highlights a single selected row. The constructor fills mList from those names, with ids
 * "1", "2" and so on. getView inflates or reuses a row, sets the name, and picks the pressed or
 * normal icon and title color depending on whether the row's position equals selectIndex.
 * setSelectIndex does not notify observers, so callers must refresh the list themselves to show a
 * new highlight.
 */
package rmkj.app.dailyshanxi.main.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rmkj.app.dailyshanxi.R;

public class MenuListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater mInflater;

	ArrayList<SlidingMenuItem> mList;

	/**
	 * Position of the highlighted row; the first row is highlighted from the start.
	 */
	int selectIndex = 0;

    // 菜单正常时候的图片
    private int[] menuItemPicNoraml = new int[] {
            R.drawable.left_menu_icon_n_0,
            R.drawable.left_menu_icon_n_1,
            R.drawable.left_menu_icon_n_2,
            R.drawable.left_menu_icon_n_3,
            R.drawable.left_menu_icon_n_4,
            R.drawable.left_menu_icon_n_5,
            R.drawable.left_menu_icon_n_6,
            R.drawable.left_menu_icon_n_7,
            R.drawable.left_menu_icon_n_8,
            R.drawable.left_menu_icon_n_9,
            R.drawable.left_menu_icon_n_10,
    };

    // 菜单选中时候的图片
    private int[] menuItemPicPressed = new int[] {
            R.drawable.left_menu_icon_p_0,
            R.drawable.left_menu_icon_p_1,
            R.drawable.left_menu_icon_p_2,
            R.drawable.left_menu_icon_p_3,
            R.drawable.left_menu_icon_p_4,
            R.drawable.left_menu_icon_p_5,
            R.drawable.left_menu_icon_p_6,
            R.drawable.left_menu_icon_p_7,
            R.drawable.left_menu_icon_p_8,
            R.drawable.left_menu_icon_p_9,
            R.drawable.left_menu_icon_p_10
    };

	public MenuListAdapter(Context context) {
		super();

		this.context = context;
		mInflater = LayoutInflater.from(context);
		setupData();
	}

	private void setupData() {
		mList = new ArrayList<SlidingMenuItem>();

		for (int i = 0; i < NewsCategoryData.menuItemName.length; i++) {
			SlidingMenuItem item = new SlidingMenuItem();
			item.setItemName(NewsCategoryData.menuItemName[i]);
			// The addition runs before the string concatenation, so i = 0 yields "1", not "01";
			// ids are one-based while positions are zero-based.
			item.setItemId(i + 1 + "");
			mList.add(item);
		}
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取菜单项的显示图像
	 * 
	 * @param itemIndex
	 *            菜单索引
	 * @param isHighlight
	 *            是否处于选中状态
	 * @return 菜单项显示图像
	 */
	public int getItemPic(int itemIndex, boolean isHighlight) {
		// itemIndex must lie within 0..10, otherwise the array access throws
		// ArrayIndexOutOfBoundsException.
		return isHighlight ? menuItemPicPressed[itemIndex]
				: (menuItemPicNoraml[itemIndex]);
	}

	/**
	 * 获取当前选中项
	 */
	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * 通过菜单的index，获取栏目ID
	 */
	public String getCategoryId(int index) {
		// Reads menuId with the same zero-based index as the rows, so index 0 gives "1".
		return NewsCategoryData.menuId[index];
	}

	/**
	 * 设置选中项
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows reuse the holder stored as the tag and skip the view lookups; both
		// branches below reset the icon and the color, so a reused row never keeps a previous
		// highlight.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.left_menu_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tvIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SlidingMenuItem item = mList.get(position);

		viewHolder.tvName.setText(item.getItemName());

		if (selectIndex == position) {
            viewHolder.tvIcon.setImageResource(getItemPic(position, true));
            viewHolder.tvName.setTextColor(context.getResources().getColor(
                    R.color.left_menu_title_select));
		} else {
            viewHolder.tvIcon.setImageResource(getItemPic(position, false));
            viewHolder.tvName.setTextColor(context.getResources().getColor(
                    R.color.left_menu_title_normal));
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView tvIcon;
		TextView tvName;
	}
}

/*
 * Adapter for the left sliding menu, with one row per name in NewsCategoryData.menuItemName. It
 * keeps the selected position and picks each row's icon from parallel normal and pressed drawable
 * arrays by position. The arrays and the name list all hold six entries, so any row position
 * indexes them. getCategoryId maps a position to NewsCategoryData.menuId.
 */
package rmkj.app.dailyshanxi.left;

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

    ArrayList<SlidingMenuItem> mList;

    LayoutInflater mInflater;

    /**
     * The row at this position is drawn highlighted; it starts at the first row.
     */
    int selectIndex = 0;
    /**
     * Indexed by row position, in the same order as the menu names.
     */
    private int[] menuItemPicNoraml = {R.drawable.left_a_off,
            R.drawable.left_c_off,
            R.drawable.left_d_off,
            R.drawable.left_e_off,
            R.drawable.left_f_off,
            R.drawable.left_g_off};

    private int[] menuItemPicPressed = {R.drawable.left_a_on,
            R.drawable.left_c_on,
            R.drawable.left_d_on,
            R.drawable.left_e_on,
            R.drawable.left_f_on,
            R.drawable.left_g_on};

    public MenuListAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        setupData();
    }

    private void setupData() {
        mList = new ArrayList<SlidingMenuItem>();
        // Built once in the constructor from the static name list.
        for (int i = 0; i < NewsCategoryData.menuItemName.length; i++) {
            SlidingMenuItem item = new SlidingMenuItem();
            item.setItemName(NewsCategoryData.menuItemName[i]);
            //id从1开始
            item.setItemId((i + 1) + "");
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

        // The row's id is its position, not the item's string id.
        return position;
    }

    /**
     * itemIndex must lie in 0 to 5, the length of both arrays.
     */
    public int getItemPic(int itemIndex, boolean isHighlight) {
        if (isHighlight) {
            return menuItemPicPressed[itemIndex];
        } else {
            return menuItemPicNoraml[itemIndex];
        }

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 1 is its own view type, so its recycled view is kept apart from other rows,
        // though getView builds both types the same way.
        if (position == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public String getCategoryId(int selectedIndex) {
        // Reads the static table directly, e.g. index 2 gives "3"; the index must be within its
        // six entries.
        String categoryId = NewsCategoryData.menuId[selectedIndex];
        return categoryId;
    }

    /**
     * Only stores the index; rows show the change when getView runs again, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectIndex(int index) {

        selectIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated with no parent, so the list sizes the row itself.
            convertView = mInflater.inflate(R.layout.left_menu_list_item, null);
            holder = new ViewHolder();
            holder.tvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.normalGroup = (ViewGroup) convertView.findViewById(R.id.layout_normal);
            holder.ivPaperLogo = (ImageView) convertView.findViewById(R.id.iv_paper_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets visibility on every call because a recycled view may come from any row.
        holder.normalGroup.setVisibility(View.VISIBLE);
        holder.ivPaperLogo.setVisibility(View.GONE);
        SlidingMenuItem item = mList.get(position);
        holder.tvName.setText(item.getItemName());

        // Sets both the icon and the paper logo (hidden above) to the pressed or normal picture,
        // and switches the title colour to match.
        if (selectIndex == position) {
            holder.tvIcon.setImageResource(getItemPic(position, true));
            holder.ivPaperLogo.setImageResource(getItemPic(position, true));
            holder.tvName
                    .setTextColor(context.getResources().getColor(R.color.left_menu_title_select));
        } else {
            holder.tvIcon.setImageResource(getItemPic(position, false));
            holder.ivPaperLogo.setImageResource(getItemPic(position, false));
            holder.tvName
                    .setTextColor(context.getResources().getColor(R.color.left_menu_title_normal));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView tvIcon;
        ImageView ivPaperLogo;
        TextView tvName;
        ViewGroup normalGroup;
    }
}

/*
 * Builds the rows of the left sliding menu from the category names in NewsCategoryData and draws
 * each row as one icon and one label. The constructor fills the item list once. getView then
 * compares each row's position with selectIndex to choose a pressed or normal icon and a selected
 * or normal title color. setSelectIndex only stores the index, so callers must ask the list to
 * redraw before the highlight moves.
 */
package rmkj.app.dailyshanxi.left.v1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rmkj.app.dailyshanxi.R;

public class MenuListAdapter extends BaseAdapter{
    
    
    ArrayList<SlidingMenuItem> mList;//菜单的文字类表
    Context context;
    LayoutInflater mInflater;
    /**
     * Position of the highlighted row; it starts at 0, so the first category is highlighted before
     * any tap.
     */
    int selectIndex = 0;
    
    /**
     * Icon ids are indexed by row position and pair entry for entry with menuItemPicPressed; both
     * arrays hold 11 entries, so getItemPic only works for positions 0 to 10.
     */
    private int[] menuItemPicNoraml = new int[]{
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
    
    private int[] menuItemPicPressed = new int[]{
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
                R.drawable.left_menu_icon_p_10,
        };
        
    static class ViewHolder{
        ImageView tvIcon;//选项上的图标
        TextView tvName;//选项上的文本
    }   

    public MenuListAdapter(Context context){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        setupData();
    }
    
    //生成菜单文字数据
    private void setupData(){
        // Item ids are 1-based strings made from the loop index, so the third name gets id "3";
        // they are not taken from NewsCategoryData.menuId.
        mList = new ArrayList<SlidingMenuItem>();
        // 首页的分类
        for(int i=0; i<NewsCategoryData.menuItemName.length; ++i){
            SlidingMenuItem item = new SlidingMenuItem();
            item.setItemName(NewsCategoryData.menuItemName[i]);
            item.setItemId("" + (i+1));
            mList.add(item);
        }
    }
    
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the row id.
        return position;
    }
    
    //取得菜单的选项图标
    public int getItemPic(int itemIndex, boolean isHighlight){
        // There is no bounds check, so itemIndex must be a valid index of both icon arrays.
        int result;
        
        if(isHighlight){
            result = menuItemPicPressed[itemIndex];
        }
        else{
            result = menuItemPicNoraml[itemIndex];
        }
        
        return result;
    }
    
    public int getSelectIndex(){
        return selectIndex;
    }
    
    
    /**
     * Maps a row position to a category id by using the same index in NewsCategoryData.menuId, so
     * menuId and menuItemName must keep the same order.
     */
    public String getCategoryId(int selectedIndex){
        String categoryId = NewsCategoryData.menuId[selectedIndex];
        return categoryId;
    }
    
    //设置左侧菜单选择后的标记
    public void setSelectIndex(int index){
        this.selectIndex = index;
    }

    //UI
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;

        //UI显示管理
        if(convertView == null){
            // A row is inflated only when the list offers no recycled view; the holder keeps both
            // child views so later rebinds skip findViewById.
            convertView = mInflater.inflate(R.layout.left_menu_list_item, null);
            holder = new ViewHolder();
            holder.tvIcon = (ImageView)convertView.findViewById(R.id.iv_icon);//选项上的图标
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);//选项上面的文字
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        SlidingMenuItem item = mList.get(position);
        
        //选项上面的文字
        holder.tvName.setText(item.getItemName());
        // Both branches set the icon and the color, because a recycled row may still carry the
        // highlight of another position.
        if(selectIndex == position){
            holder.tvIcon.setImageResource(getItemPic(position,true));
            holder.tvName.setTextColor(this.context.getResources().getColor(R.color.left_menu_title_select));
        }
        else {
            holder.tvIcon.setImageResource(getItemPic(position,false));
            holder.tvName.setTextColor(this.context.getResources().getColor(R.color.left_menu_title_normal));
        }

        return convertView;
    }
    
    
}

/*
 * Merges several child adapters into one list by laying their rows end to end. Operator walks the
 * children in order, taking each child's size off the position until it falls inside one child,
 * then hands the call to that child. View-type ids are shifted so that children never share one,
 * and getTypeOffset sets how large each child's type range is.
 */
package com.rn.autolistview.adapter.api;

import android.view.View;
import android.view.ViewGroup;

import com.rn.autolistview.consign.AdapterConsignor;
import com.rn.autolistview.consign.AdapterParallelWrapper;

import java.util.List;

/**
 * adapter 并联
 *
 */
public class ParallelListAdapter extends AdapterParallelWrapper {

    public ParallelListAdapter(List<? extends AdapterConsignor> adapters) {
        super(adapters);
    }

    /**
     * For Count and ViewTypeCount the loop always visits every child and returns the running sum
     * in offset. For the other types, offset is only the type shift built so far. Example: two
     * children of 3 and 5 rows with 2 and 1 view types, and ItemViewType at position 4: the first
     * child is skipped (position becomes 1, offset becomes 2), so the result is the second child's
     * type for row 1 plus 2.
     */
    @Override
    protected Object Operator(OperatorType type, Object... params) {
        // A null params leaves position at -1, which is enough for the Count and ViewTypeCount
        // cases because they never read it.
        int offset = 0, position = params != null ? (Integer) params[0] : -1;
        for (int i = 0; i < mAdapters.size(); i++) {
            AdapterConsignor adapter = mAdapters.get(i);
            int sectionSize = adapter.getCount();

            // Count 和 ViewTypeCount 需要累加所有子 adapter
            if (position >= sectionSize || type == OperatorType.Count
                    || type == OperatorType.ViewTypeCount) {
                position -= sectionSize;
                switch (type) {
                    case Count:
                        offset += adapter.getCount();
                        break;
                    case ItemViewType:
                    case ViewTypeCount:
                        offset = getTypeOffset(offset, i);
                        break;
                }
                continue;
            }

            switch (type) {
                case ItemViewType:
                    return adapter.getItemViewType(position) + offset;
                case Item:
                    return adapter.getItem(position);
                case View:
                    return adapter.getView(position, (View) params[1], (ViewGroup) params[2]);
                case ItemId:
                    return adapter.getItemId(position);
            }
            // Reached only when the row falls inside a child but the type is none of the four
            // handled above.
            throw new IllegalArgumentException("OperatorType 类型不匹配，OperatorType = " + type);
        }

        // Also reached when the position lies past the last child, in which case the summed offset
        // is returned.
        return offset;
    }

    /**
     * 获取类型偏移量，即当前偏移量加上该项对应 adapter 的 ViewTypeCount。
     * 子类可以重写。
     * @param offset 当前偏移量
     * @param setionId 项对应的ListAdapter的seq
     * @return 新的偏移量
     */
    protected int getTypeOffset(int offset, int setionId) {
        return mAdapters.get(setionId).getViewTypeCount() + offset;
    }

}

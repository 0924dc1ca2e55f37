/*
 * Joins a header adapter and a list of self-loading section adapters into one list, passing both
 * to the parent constructor. Each section gets its own listener that calls notifyDataSetChanged on
 * this combined adapter once its load finishes.
 */
package com.rn.autolistview.adapter.api;

import com.rn.autolistview.api.ListData;
import com.rn.autolistview.consign.AdapterAutoConsignee;
import com.rn.autolistview.consign.AdapterConsignor;

import java.util.List;

/**
 * adapter并联+定制
 */
public class SectionListAdapter extends ParallelListWithHeaderAdapter {

    public SectionListAdapter(AdapterConsignor headerAdapter, List<? extends AdapterAutoConsignee> adapters) {
        super(headerAdapter, adapters);
        init(adapters);
    }

    /**
     * 设置 加载完成事件
     */
    private void init(List<? extends AdapterAutoConsignee> adapters) {
        for (int i = 0; i < adapters.size(); i++) {
            AdapterAutoConsignee adapter = adapters.get(i);
            adapter.setOnLoadCompleteListener(new refreshFeaturedList());
        }
    }

    private class refreshFeaturedList implements AdapterAutoConsignee.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(ListData result) {
            notifyDataSetChanged();
        }
    }

}

/*
 * Has only the Context constructor, so it is created in code rather than inflated from layout XML.
 */
package com.rn.autolistview.listview;

import android.content.Context;
import android.widget.ListView;

/**
 * 列表控件基类
 */
public class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}
}

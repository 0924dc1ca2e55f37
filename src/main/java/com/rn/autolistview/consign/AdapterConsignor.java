package com.rn.autolistview.consign;

import android.widget.BaseAdapter;

/**
 * 可以交给并联适配器（AdapterParallelWrapper）委托的适配器
 */
public abstract class AdapterConsignor extends BaseAdapter {
}

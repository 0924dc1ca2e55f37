/*
 * Builds a parallel adapter whose first child is the header adapter, followed by the given
 * adapters in order, using a new list so the input list stays unchanged.
 */
package com.rn.autolistview.adapter.api;

import com.rn.autolistview.consign.AdapterConsignor;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部适配器在前、其余适配器依次在后的并联适配器
 */
public class ParallelListWithHeaderAdapter extends ParallelListAdapter {

	public ParallelListWithHeaderAdapter(AdapterConsignor headerAdapter, List<? extends AdapterConsignor> adapters) {
		// withHeader is static so it can run inside the super call.
		super(withHeader(headerAdapter, adapters));
	}

	private static List<AdapterConsignor> withHeader(AdapterConsignor headerAdapter,
			List<? extends AdapterConsignor> adapters) {
		List<AdapterConsignor> all = new ArrayList<AdapterConsignor>();
		all.add(headerAdapter);
		all.addAll(adapters);
		return all;
	}
}

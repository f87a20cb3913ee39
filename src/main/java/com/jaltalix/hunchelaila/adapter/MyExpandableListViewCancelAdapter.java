/*
 * Passes its context, group rows, child rows and order object unchanged to
 * MyExpandableListViewJXZAdapter and adds no behavior of its own.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;

import java.util.HashMap;
import java.util.List;

/**
 * 已取消订单 详情的适配器：与进行中订单的适配器相同，已取消（状态10）时高亮第一组“订单已取消”，子视图为 yeelcarorder_a
 */
public class MyExpandableListViewCancelAdapter extends MyExpandableListViewJXZAdapter {

	public MyExpandableListViewCancelAdapter(Context context, List<HashMap<String, String>> group, List<List<String>> child, YeelCarAdvocatePending pending) {
		super(context, group, child, pending);
	}
}

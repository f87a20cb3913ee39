/*
 * Reuses AddCarAdapter's row logic, supplying only its own row layout and TextView id through the
 * protected constructor.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

/**
 * 高级搜索选项列表的适配器：每行显示一个选项文字
 */
public class MyAdvancedBaseAdapter extends AddCarAdapter {

	public MyAdvancedBaseAdapter(Context mContext, List<String> list) {
		super(mContext, list, R.layout.my_advancedcar_item, R.id.my_advancedcar_listview_tvname);
	}
}

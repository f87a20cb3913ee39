/*
 * Reuses its parent adapter for a string list, showing each help title through the help-item
 * layout and its name text view.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

/**
 * 用户帮助列表，每行显示一个帮助标题
 */
public class UserHelpAdapter extends AddCarAdapter {

	public UserHelpAdapter(Context mContext, List<String> list) {
		super(mContext, list, R.layout.userhelp_listview_item, R.id.userhelp_list_tvName);
	}
}

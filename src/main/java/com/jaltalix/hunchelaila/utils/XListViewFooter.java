package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 列表底部的“查看更多”（布局 xlistview_footer）
 */
public class XListViewFooter extends LinearLayout {
	private final TextView hint;

	public XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
		hint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setHint(int resId) {
		hint.setText(resId);
	}
}

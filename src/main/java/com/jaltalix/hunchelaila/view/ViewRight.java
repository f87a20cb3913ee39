/*
 * A ViewLeft built from the given items and the right-hand background drawable, which is passed as
 * its third constructor argument.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;

import com.jaltalix.hunchelaila.merchant.marry.R;

import java.util.List;

/**
 * 右边的下拉筛选窗口：和ViewLeft一样，只是背景不同
 */
public class ViewRight extends ViewLeft {

	public ViewRight(Context context, List<String> items) {
		super(context, items, R.drawable.choosearea_bg_right);
	}
}

/*
 * A RelativeLayout subclass with a single constructor that only passes the context on to its
 * superclass.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 中间的下拉筛选窗口：自由组合的两个列表页只声明了这个字段，没有创建或使用它
 */
public class ViewMiddle extends RelativeLayout {

	public ViewMiddle(Context context) {
		super(context);
	}
}

/*
 * Groups public references to one TextView and one CheckBox with no behaviour of its own.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RefuserViewHolder {
	public TextView yellrefuser_item_name; //退款原因描述
	public CheckBox yeel_listview_item_radiobut; //是否被选中  
}

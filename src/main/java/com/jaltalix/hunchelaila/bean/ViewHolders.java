/*
 * Groups one row's widget references as public fields with no methods. The final modifier blocks
 * subclassing, and every field stays null until a caller assigns it.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolders {
	public TextView mCarType;
	public TextView mCarname;
	public ImageView mImg;
	public TextView number;
	public TextView mPrice;
	public TextView mDistance;
	public TextView mSite;
	public TextView mGongli;
	public LinearLayout journey_listview_item_linearlay;
	/**
	 * Two fields share one declaration, and each is assigned separately.
	 */
	public RelativeLayout item_left,item_right;
	public CheckBox journey_listview_item_radiobut;
	public TextView journey_listview_item_tvdelete,journey_listview_item_tvCar_chedidian;
	
}

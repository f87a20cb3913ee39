/*
 * Groups four widget references for one row as public fields with no methods. Each stays null
 * until assigned.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolderPay {
	
	public ImageView journeypay_img;
	public TextView journeypay_tv_typename;
	public TextView journeypay_tv_typecontext;
	public CheckBox journey_item_radiobut;
}

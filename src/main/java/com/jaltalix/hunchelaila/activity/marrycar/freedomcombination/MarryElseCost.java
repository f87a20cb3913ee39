/*
 * Fragment for the other-costs tab of the detail page; it only inflates a fixed layout and keeps
 * no state or data of its own.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalix.hunchelaila.merchant.marry.R;

/**
 * 自由组合 / 浪漫套餐详情的“其他费用”页签
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MarryElseCost extends Fragment { //---其他费用

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.marryelsecost_main, container, false);
	}
}

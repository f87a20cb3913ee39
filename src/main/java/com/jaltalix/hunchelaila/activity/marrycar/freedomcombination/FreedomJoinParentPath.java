/*
 * Shows the pick-up arrangement screen: onCreate inflates the freedomjoin_parentpath layout and
 * then calls init, which builds a title bar with a return image, back text and a middle title.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.os.Bundle;

import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

//选择接亲路线
public class FreedomJoinParentPath extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freedomjoin_parentpath);
		init();

	}

	private void init() {
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("接亲安排");

	}

}

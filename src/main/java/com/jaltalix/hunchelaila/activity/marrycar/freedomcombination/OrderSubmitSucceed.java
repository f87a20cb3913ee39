/*
 * Activity shown after an order is submitted; its single button goes back to the main tab screen.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 订单提交成功
 */
public class OrderSubmitSucceed extends BaseActivity {

	private TextView but_ordersubmitsucceed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersubmitsucceed_main);
		init();
	}

	private void init() {
		new TitleBuilder(this).setMiddleTitleText("订单提交成功");
		but_ordersubmitsucceed = (TextView) findViewById(R.id.but_ordersubmitsucceed);
		but_ordersubmitsucceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start set to 2 is handed to MainTabActivity, and finish removes this screen so
				// Back does not return to it.
				Bundle mBundle=new Bundle();
				mBundle.putInt("start", 2);
				ActivityTools.goNextActivity(OrderSubmitSucceed.this, MainTabActivity.class,mBundle);
				finish();
			}
		});
	}

}

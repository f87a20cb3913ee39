/*
 * Shows the meeting place passed in the intent's "Venue" extra under a 集合地点 title, with a back
 * button that closes the screen.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;

/**
 * 集合地点详情
 */
public class JourneyMapJhddds extends BaseActivity {
	/**
	 * 返回、标题、地点
	 */
	private TextView car_returnname, advancedserch_activity_tvName,
			textView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeymapjhddds_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {

		Bundle mBundle = this.getIntent().getExtras();
		String Venue = mBundle.getString("Venue");

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		textView1 = (TextView) findViewById(R.id.textView1);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("集合地点");
		// An empty Venue keeps whatever text the layout gives textView1; any other value replaces
		// it.
		if (!Venue.equals("")) {
			textView1.setText(Venue.toString());
		}
		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

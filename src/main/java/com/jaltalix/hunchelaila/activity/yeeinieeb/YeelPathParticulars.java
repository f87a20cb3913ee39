/*
 * Shows the route details of one order. init reads the order under "rount" and a title under
 * "type" from the intent extras. It then writes the way points, approach point, end point,
 * distance, remarks and emergency contact into the layout's text views. The back label finishes
 * the activity.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;

public class YeelPathParticulars extends BaseActivity {
	private YeelCarAdvocatePending book = null;
	private TextView car_returnname, advancedserch_activity_tvName,particularspage_tv_context,particularspage_tv_approach_point,particularspage_tv_car_end ,
	particularspage_tv_gls ,particularspage_tv_bz,particularspage_tv_jjlxr_name,particularspage_tv_jjlxr_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.particularspage_main);
		ExitApplication.getInstance().addActivity(this);
		// Views are looked up inside init, so it must run after setContentView.
		init();
	}

	private void init() {
		Bundle mBundle = getIntent().getExtras();
		book = (YeelCarAdvocatePending) mBundle.getSerializable("rount");
		// If type is empty, the title keeps the layout's own text.
		String type = mBundle.getString("type");

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		particularspage_tv_context = (TextView) findViewById(R.id.particularspage_tv_context);
		particularspage_tv_approach_point = (TextView) findViewById(R.id.particularspage_tv_approach_point);
		particularspage_tv_car_end = (TextView) findViewById(R.id.particularspage_tv_car_end);
		particularspage_tv_gls = (TextView) findViewById(R.id.particularspage_tv_gls);
		particularspage_tv_bz = (TextView) findViewById(R.id.particularspage_tv_bz);
		particularspage_tv_jjlxr_name = (TextView) findViewById(R.id.particularspage_tv_jjlxr_name);
		particularspage_tv_jjlxr_phone = (TextView) findViewById(R.id.particularspage_tv_jjlxr_phone);
		car_returnname.setText("返回");
		if (!StringUtils.isEmpty(type)) {
			advancedserch_activity_tvName.setText(type);
		}
		// Each field is set on both branches, so an empty value clears the view instead of leaving
		// the layout's text. Way points through remarks fall back to an empty string.
		if (!StringUtils.isEmpty(book.getWay_points())){
		   particularspage_tv_context.setText(book.getWay_points());
		}else{
			particularspage_tv_context.setText("");
		}
		if (!StringUtils.isEmpty(book.getApproach_point())){
			particularspage_tv_approach_point.setText(book.getApproach_point());
		}else{
			particularspage_tv_approach_point.setText("");
		}
		if (!StringUtils.isEmpty(book.getCar_end())){
			particularspage_tv_car_end.setText(book.getCar_end());
		}else{
			particularspage_tv_car_end.setText("");
		}
		if (!StringUtils.isEmpty(book.getAbout_km())){
			// Distance gets a unit suffix, so "15" shows as 15公里.
			particularspage_tv_gls.setText(book.getAbout_km()+"公里");
		}else{
			particularspage_tv_gls.setText("");
		}
		if (!StringUtils.isEmpty(book.getInfo_remarks())){
			particularspage_tv_bz.setText(book.getInfo_remarks());
		}else{
			particularspage_tv_bz.setText("");
		}
		if (!StringUtils.isEmpty(book.getEmergency_name())){
			particularspage_tv_jjlxr_name.setText(book.getEmergency_name());
		}else{
			// The emergency contact name and phone fall back to 无 instead of staying blank.
			particularspage_tv_jjlxr_name.setText("无");
		}
		if (!StringUtils.isEmpty(book.getEmergency_mobile())){
			particularspage_tv_jjlxr_phone.setText(book.getEmergency_mobile());
		}else{
			particularspage_tv_jjlxr_phone.setText("无");
		}
		
		car_returnname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

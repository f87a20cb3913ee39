/*
 * Shows the route, car and emergency-contact details of one car order passed in through the
 * launching intent. init reads the SuitOrderbean from the "path" extra and uses the optional
 * "type" string as the title. It then fills each TextView from a field of the order. The back
 * label closes the screen.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;

/**
 * 详情页面
 */
public class ParticularsPageActivity extends BaseActivity {
	private TextView advancedserch_activity_tvName;   //标题
	private TextView car_returnname;    //  返回
	private TextView particularspage_tv_context;      //轨迹
	private TextView particularspage_tv_approach_point;  //迎宾车司机
	private TextView particularspage_tv_car_end;      //  归程车辆
	private TextView particularspage_tv_gls;      //     预计里程
	private TextView particularspage_tv_bz;           //  备注
	private TextView particularspage_tv_jjlxr_name;      //  紧急联系人
	private TextView particularspage_tv_jjlxr_phone;      // 紧急联系人电话
	/**
	 * book is set once in init from the intent extras and is only read after that.
	 */
	private SuitOrderbean book=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features to be requested before setContentView, so these two calls
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.particularspage_main);
		// The activity is registered with ExitApplication so that it can be closed together with
		// the others kept there.
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		Bundle mBundle = getIntent().getExtras();
		// "path" must hold the order (SuitOrderbean); a launch without extras or without this key
		// makes the field reads below throw.
		book = (SuitOrderbean) mBundle.getSerializable("path");
		// A missing or empty "type" keeps the title text that the layout defines.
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
		if(!StringUtils.isEmpty(type)){
			advancedserch_activity_tvName.setText(type);
		}
		// Like the fields below, way_points falls back to an empty string when it is null or
		// empty.
		if(!StringUtils.isEmpty(book.getWay_points())){
			particularspage_tv_context.setText(book.getWay_points()+"");
		}else{
			// The field is set to "" explicitly, so placeholder text from the layout never shows
			// for an order that lacks the value.
			particularspage_tv_context.setText("");
		}
		if(!StringUtils.isEmpty(book.getApproach_point())){
			particularspage_tv_approach_point.setText(book.getApproach_point());
		}else{
			particularspage_tv_approach_point.setText("");
		}
		if(!StringUtils.isEmpty(book.getCar_end())){
			particularspage_tv_car_end.setText(book.getCar_end());
		}else{
			particularspage_tv_car_end.setText("");
		}
		if(!StringUtils.isEmpty(book.getAbout_km())){
			// The distance gets a kilometre unit appended, so about_km "12" is shown as "12公里".
			particularspage_tv_gls.setText(book.getAbout_km()+"公里");
		}else{
			particularspage_tv_gls.setText("");
		}
		if(!StringUtils.isEmpty(book.getEmergency_name())){
			particularspage_tv_jjlxr_name.setText(book.getEmergency_name());
		}else{
			particularspage_tv_jjlxr_name.setText("");
		}
		if(!StringUtils.isEmpty(book.getEmergency_mobile())){
			particularspage_tv_jjlxr_phone.setText(book.getEmergency_mobile());
		}else{
			particularspage_tv_jjlxr_phone.setText("");
		}
		if(!StringUtils.isEmpty(book.getInfo_remarks())){
			particularspage_tv_bz.setText(book.getInfo_remarks());
		}else{
			particularspage_tv_bz.setText("");
		}
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity returns to whichever screen started it, with no result
				// set.
				finish();
			}
		});
	}

}

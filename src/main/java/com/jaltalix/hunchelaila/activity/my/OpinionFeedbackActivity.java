/*
 * Lets a user type feedback and send it to ConstantValue.MYYJFK. init binds the views, shows the
 * edit area and wires two clicks: the return row closes the screen, and the submit button checks
 * the text, posts memberid and content through NearHttpClientPostData with "发送成功" as its message,
 * then closes. The member id comes from the "is_login" SharedPreferences, which init opens.
 * onResume and onPause report to MobclickAgent.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class OpinionFeedbackActivity extends BaseActivity{

	private LinearLayout car_my_main_linear_return;
	private TextView car_my_main_carname;
	private RelativeLayout car_my_main_edit;
	private EditText car_my_edittext;
	private Button car_my_main_but_tijiao;
	/**
	 * init sets this before any click handler exists, so submit can read from it.
	 */
	private SharedPreferences sp=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// 不显示标题栏
		setContentView(R.layout.car_my_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的意見反馈页面"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的意见反馈页面");
		MobclickAgent.onPause(this);
	}
	private void init() {
		sp=getSharedPreferences("is_login", Activity.MODE_PRIVATE); 
		car_my_main_carname=(TextView)findViewById(R.id.car_my_main_carname);
		car_my_main_edit=(RelativeLayout)findViewById(R.id.car_my_main_edit);
		// Made visible here so the feedback input shows whatever the layout's own visibility is.
		car_my_main_edit.setVisibility(View.VISIBLE);
		car_my_main_linear_return=(LinearLayout)findViewById(R.id.car_my_main_linear_return);
		car_my_edittext=(EditText)findViewById(R.id.car_my_edittext);
		car_my_main_but_tijiao=(Button)findViewById(R.id.car_my_main_but_tijiao);
		car_my_main_carname.setText("意见反馈");
		car_my_main_linear_return.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		car_my_main_but_tijiao.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				String content=car_my_edittext.getText().toString();
				// Only an exactly empty string is refused, so whitespace-only text is still sent.
				if(content.equals("")){
					showToast("您输入的内容不能为空");
				}else{
					RequestParams rq = new RequestParams();
					// A missing memberid reads as 0 and is sent as "0". Appending "" turns the int
					// into text for RequestParams.
					rq.put("memberid", sp.getInt("memberid", 0)+"");
					rq.put("content", content);
					NearHttpClientPostData(ConstantValue.MYYJFK, rq, "发送成功");
					// The screen closes as soon as NearHttpClientPostData returns.
					finish();
				}
			}
		});
		
	}
	
}

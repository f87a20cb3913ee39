/*
 * Shows the about screen. onCreate sets a title-less layout, registers the activity with
 * ExitApplication and calls init. init finds the views, sets the heading, phone and version text,
 * and wires the click handlers. The return row finishes the activity through onClick, while the
 * other rows use anonymous listeners that pass a web address or phone number to UrlData or Quit.
 * onResume and onPause report page start and end to the analytics agent.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AboutWe extends BaseActivity implements View.OnClickListener{
	private LinearLayout car_my_main_linear_return;
	private TextView car_my_main_carname;
	private TextView car_my_main_banbenhao;
	private RelativeLayout car_my_main_guanyu_relative;
	private RelativeLayout car_my_main_weibo;
	private RelativeLayout car_my_main_relativel;
	private TextView car_my_main_tvphone;
	private RelativeLayout car_my_main_guanfwz;
	private TextView car_my_mian_gfszs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_my_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init(){
		car_my_main_linear_return=(LinearLayout)findViewById(R.id.car_my_main_linear_return);
		car_my_main_carname=(TextView)findViewById(R.id.car_my_main_carname);
		car_my_main_banbenhao=(TextView)findViewById(R.id.car_my_main_banbenhao);
		car_my_main_guanyu_relative=(RelativeLayout)findViewById(R.id.car_my_main_guanyu_relative);
		car_my_main_weibo=(RelativeLayout)findViewById(R.id.car_my_main_weibo);
		car_my_main_relativel=(RelativeLayout)findViewById(R.id.car_my_main_relativel);
		car_my_main_tvphone=(TextView)findViewById(R.id.car_my_main_tvphone);
		car_my_main_tvphone.setText("400-0000-000");
		car_my_main_guanfwz=(RelativeLayout)findViewById(R.id.car_my_main_guanfwz);
		car_my_mian_gfszs=(TextView)findViewById(R.id.car_my_mian_gfszs);
		car_my_main_guanyu_relative.setVisibility(View.VISIBLE);
		car_my_main_carname.setText("关于我们");
		car_my_main_linear_return.setOnClickListener(this);
		car_my_main_weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UrlData("http://weibo.com/u/1000000000");
			}
		});
		car_my_main_guanfwz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url=car_my_mian_gfszs.getText().toString().trim();
				UrlData("http://"+url);
			}
		});
		car_my_main_relativel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Quit("400-0000-000");
			}
		});
		// Any exception from getVersionName is printed, and the version label keeps its layout
		// text.
		try {
			car_my_main_banbenhao.setText("版本号：v"+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics agent can pair this page's
        // start and end.
        MobclickAgent.onPageStart("关于婚车来啦页面");
        MobclickAgent.onResume(this);
        
    }
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于婚车来啦页面"); 
        MobclickAgent.onPause(this);
    }
	@Override
	public void onClick(View v) {
		// Only the return row is routed here; any other id falls through the switch with no
		// effect.
		switch(v.getId()){
		case R.id.car_my_main_linear_return:
			finish();
			break;
		}
	}
}

/*
 * Shows the order-submitted screen for an order whose number and deposit arrive in the launching
 * intent's extras, and routes its three taps: back to the main tabs, on to payment, or to the
 * deposit rules. onCreate runs init before any click can fire, so the pay handler always forwards
 * the values read there. The umeng page start and end calls are paired across onResume and
 * onPause.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class JourneOrderActivity extends BaseActivity implements View.OnClickListener{
	private TextView car_returnname,advancedserch_activity_tvName,order_main_tv_djgz;
	private  String order_sn;//订单号
	private  int counts;//定金
	private Button order_main_submit;//支付按钮
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	@Override
	protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart("提交订单成功页面"); //统计页面
		 MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd("提交订单成功页面"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		 MobclickAgent.onPause(this);
	}

	private void init() {
		//接取bundle传过来的 订单号，和定金
		Bundle mBundle=getIntent().getExtras();
		// The intent must carry extras, because getExtras() returning null would make this call
		// throw; a missing "counts" reads as 0.
		order_sn=mBundle.getString("order_sn");
		counts=mBundle.getInt("counts");
		
		car_returnname=(TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
		order_main_submit=(Button)findViewById(R.id.order_main_submit);
		order_main_tv_djgz=(TextView)findViewById(R.id.order_main_tv_djgz);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("订单提交成功");
		
		car_returnname.setOnClickListener(this);
		order_main_submit.setOnClickListener(this);
		order_main_tv_djgz.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			// The page finishes after opening the main tabs, so it drops out of the back stack
			// instead of staying under them.
			ActivityTools.goNextActivity(this,MainTabActivity.class);
			finish();
			break;
			
	//支付
		case R.id.order_main_submit:
			// The same order number and deposit go on to the payment screen with type 1, and this
			// page stays open underneath it.
			Bundle mBundle=new Bundle();
			mBundle.putString("order_sn", order_sn);
			mBundle.putInt("counts", counts);
			mBundle.putInt("type", 1);
			ActivityTools.goNextActivity(JourneOrderActivity.this, WXPayEntryActivity.class, mBundle);
			break;
			
	//定金规则
		case R.id.order_main_tv_djgz:
			// UrlData is inherited from BaseActivity; here it is handed the deposit-rules address
			// constant.
			UrlData(ConstantValue.DJ);
			break;
		default:
			break;
		}
		}
	}

/*
 * Shows the confirmation screen after a payment, filling in its title, headline and hint text from
 * an integer type passed in the launching intent's extras. onCreate registers the screen with
 * ExitApplication and then calls init. init binds the views, reads the type and has setUitype pick
 * the wording and which progress step turns green; it then wires up the back text and the main
 * button. For types 1 to 6, both controls open MainTabActivity with start set to 2 and close this
 * screen, and any other type leaves them inert. onResume and onPause bracket an analytics page
 * session under one fixed page name.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 租金支付成功界面
 * 
 */
public class JourneyPaySuccess extends BaseActivity {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 支付标题
	private Button journeypaysuccess_examine_but;// 查看我的订单

	// 动态显示(支付成功)
	private TextView journeypaysuccess_main_dingdantype, journeypaysuccess_main_dingdantypes;
	private TextView journeypaysuccess_main_czzfbzj, journeypaysuccess_main_czzfbzj_color,
			journeypaysuccess_main_tv_si, journeypaysuccess_main_tv_sis;
	/**
	 * Payment kind taken from the intent extras. It is read once in init and read again by both
	 * click listeners, and stays 0 until init runs.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeypaysuccess_main);
		// Adds this screen to the application-wide collection held by ExitApplication.
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		Bundle mBundle = this.getIntent().getExtras();// 获取Activity跳转传过来的值
		car_returnname = (TextView) findViewById(R.id.car_returnname);// 返回
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);// 支付标题
		journeypaysuccess_examine_but = (Button) findViewById(R.id.journeypaysuccess_examine_but);// 查看我的订单

		// 动态显示支付成功
		journeypaysuccess_main_dingdantype = (TextView) findViewById(R.id.journeypaysuccess_main_dingdantype);
		journeypaysuccess_main_dingdantypes = (TextView) findViewById(R.id.journeypaysuccess_main_dingdantypes);
		journeypaysuccess_main_czzfbzj = (TextView) findViewById(R.id.journeypaysuccess_main_czzfbzj);
		journeypaysuccess_main_czzfbzj_color = (TextView) findViewById(R.id.journeypaysuccess_main_czzfbzj_color);
		journeypaysuccess_main_tv_si = (TextView) findViewById(R.id.journeypaysuccess_main_tv_si);
		journeypaysuccess_main_tv_sis = (TextView) findViewById(R.id.journeypaysuccess_main_tv_sis);

		// A missing "type" key yields 0, which matches no case in setUitype or in the listeners,
		// so the layout keeps its default text and neither control does anything.
		type = mBundle.getInt("type");
		setUitype(type);

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every branch does the same thing; types outside 1 to 6, such as 0, match no
				// branch and the tap is ignored.
				if ( type == 1 || type == 3 || type == 4)
				{
					intentActivity();
					finish();
				} else if (type == 2)
				{
					intentActivity();
					finish();
				} else if (type == 5)
				{
					intentActivity();
					finish();
				} else if (type == 6)
				{
					intentActivity();
					finish();
				}
			}
		});
		journeypaysuccess_examine_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same routing as the back text: each known type returns to the order list, and
				// other values break without any action.
				switch (type) {
				case 1:
					// 查看订单
					intentActivity();
					finish();
					break;
				case 2:
					// 查看订单
					intentActivity();
					finish();
					break;
				case 3:
					// 查看订单
					intentActivity();
					finish();
					break;
				case 4:
					// 查看订单
					intentActivity();
					finish();
					break;
				case 5:
					// 查看订单
					intentActivity();
					finish();
					break;
				case 6:
					// 查看订单
					intentActivity();
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 跳转我的订单
	 */
	protected void intentActivity() {
		Bundle mBundle = new Bundle();
		// Only this extra is sent and no order data goes with it; the next screen is started here,
		// before the calling listener runs finish().
		mBundle.putInt("start", 2);
		ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
	}

	/**
	 * 动态显示
	 * 
	 * @param type
	 */
	private void setUitype(int type) {
		// Type 1 changes text only. Types 2 to 6 also recolour one progress step with the lvse
		// colour: type 2 turns the czzfbzj pair green, and types 3 to 6 turn the tv_si pair green.
		switch (type) {
		case 1:
			car_returnname.setText("返回");
			// 定金
			advancedserch_activity_tvName.setText("订金支付成功");
			journeypaysuccess_main_dingdantype.setText("恭喜您，订金支付成功");
			journeypaysuccess_main_dingdantypes.setText("请耐心等待车主接受订单并支付保证金，若车主拒绝订单，您可以重新选择其他车辆，或者订金在24小时内退还到您的付款账户");
			break;
		case 2:

			car_returnname.setText("返回");
			journeypaysuccess_main_czzfbzj.setBackgroundResource(R.drawable.order_img_bg_green);// 切换背景色
			journeypaysuccess_main_czzfbzj_color.setTextColor(getResources().getColor(R.color.lvse));// 切换字体色
			advancedserch_activity_tvName.setText("保证金支付成功");
			journeypaysuccess_main_dingdantype.setText("恭喜您，保证金已支付成功");
			journeypaysuccess_main_dingdantypes.setText("请耐心等待租客支付租金，如有任何问题，婚车来啦将第一时间与您联系");
			break;
		// Types 3, 4 and 5 produce identical screens, so they differ only in the value kept in the
		// type field.
		case 3:
			car_returnname.setText("返回");
			journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);// 切换背景色
			journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));// 字体色
			advancedserch_activity_tvName.setText("租金支付成功");
			journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
			journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，婚车来啦将第一时间与您联系");
			break;

		case 4:

			car_returnname.setText("返回");
			journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);// 切换背景色
			journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));// 字体色
			advancedserch_activity_tvName.setText("租金支付成功");
			journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
			journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，婚车来啦将第一时间与您联系");
			break;
		case 5:

			car_returnname.setText("返回");
			journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);// 切换背景色
			journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));// 字体色
			advancedserch_activity_tvName.setText("租金支付成功");
			journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
			journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，婚车来啦将第一时间与您联系");
			break;
		case 6:

			car_returnname.setText("返回");
			journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);// 切换背景色
			journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));// 字体色
			// Only type 6 relabels the main button; tapping it still goes to the order list like
			// the other types.
			journeypaysuccess_examine_but.setText("我知道了");
			advancedserch_activity_tvName.setText("补差价支付成功");
			journeypaysuccess_main_dingdantype.setText("恭喜您，补差价已支付成功");
			journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，婚车来啦将第一时间与您联系");
			break;

		default:
			break;
		}
	}

	/**
	 * 页面显示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Must stay paired with onPageEnd in onPause under the same page name, or the analytics
		// page session opened here is not closed.
		MobclickAgent.onPageStart("租金支付成功页面"); // 统计页面
		MobclickAgent.onResume(this);

	}

	/**
	 * 页面停止显示
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("租金支付成功页面"); // 统计页面
		MobclickAgent.onPause(this);
	}
}

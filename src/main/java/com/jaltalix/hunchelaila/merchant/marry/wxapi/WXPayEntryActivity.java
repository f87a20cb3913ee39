/*
 * Shows a payment screen and carries out the payment. init reads the payment type, amount and
 * order number from the intent extras and fills the labels, and kindName turns the type into the
 * payment name shown. When confirm is tapped, PaymentService.pay decides success. On success,
 * notifyPaid reports the payment to the server, the success page opens with the same type and this
 * screen finishes; otherwise a toast asks the user to pay again. The values init reads are held in
 * fields and reused by both later steps.
 */
package com.jaltalix.hunchelaila.merchant.marry.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyPaySuccess;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import billing.PaymentService;

/**
 * 支付页面：显示订单号、金额和支付类型，确认后支付，成功后把支付的订单号告诉服务器（订金、保证金、租金、套餐），进入支付成功页面
 * <p>
 * 调用方传入：type（1订金，2保证金，3、4租金，5套餐，6补差价）、counts（金额）、order_sn（订单号），
 * 租金（3、4）另有 order_sn_car（租金订单号），套餐（5）另有 pay_type（1订金，2尾款，3全额）。
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener {
	/** 返回、标题、支付类型、订单号、金额、确认支付 */
	private TextView car_returnname, advancedserch_activity_tvName, journeypay_tv_zucardingj,
			journeypaysubscription_statement, journeypaysubscription_dingjing, journeypaysubscription_main_submit;
	/**
	 * payType only matters for type 5; a missing pay_type extra reads as 0.
	 */
	private int type, payType;
	private String orderNumber, amount, kind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeypaysubscription_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		Bundle mBundle = getIntent().getExtras();
		// A missing type extra reads as 0, which kindName shows as an empty name and notifyPaid
		// reports nowhere.
		type = mBundle.getInt("type");
		// 租金支付的是生成的租金订单号，其余支付 order_sn
		if (type == 3 || type == 4) {
			orderNumber = mBundle.getString("order_sn_car");
		} else {
			orderNumber = mBundle.getString("order_sn");
		}
		// The amount arrives as an int and is kept as its decimal string, so 300 becomes "300",
		// both for display and for the request.
		amount = mBundle.getInt("counts") + "";
		payType = mBundle.getInt("pay_type");
		kind = kindName(type, payType);

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		journeypay_tv_zucardingj = (TextView) findViewById(R.id.journeypay_tv_zucardingj);
		journeypaysubscription_statement = (TextView) findViewById(R.id.journeypaysubscription_statement);
		journeypaysubscription_dingjing = (TextView) findViewById(R.id.journeypaysubscription_dingjing);
		journeypaysubscription_main_submit = (TextView) findViewById(R.id.journeypaysubscription_main_submit);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("支付");
		journeypay_tv_zucardingj.setText(kind);
		journeypaysubscription_statement.setText("订单号：" + orderNumber);
		journeypaysubscription_dingjing.setText("￥" + amount);
		car_returnname.setOnClickListener(this);
		journeypaysubscription_main_submit.setOnClickListener(this);
	}

	/** 支付类型的名称 */
	private String kindName(int type, int pay_type) {
		switch (type) {
		case 1:
			return "租车订金";
		case 2:
			return "保证金";
		case 3:
		case 4:
			return "租金";
		case 5:
			// Any other pay_type, including 3 and a missing one read as 0, is shown as the full
			// amount.
			if (pay_type == 1) {
				return "套餐订金";
			} else if (pay_type == 2) {
				return "套餐尾款";
			}
			return "套餐全额";
		case 6:
			return "补差价";
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.journeypaysubscription_main_submit:
			// The server is told of the payment before the success page opens, and its reply is
			// not waited for.
			if (PaymentService.pay(orderNumber, amount, kind)) {
				notifyPaid();
				Bundle mBundle = new Bundle();
				mBundle.putInt("type", type);
				ActivityTools.goNextActivity(this, JourneyPaySuccess.class, mBundle);
				finish();
			} else {
				showToast("支付未成功，请重新支付");
			}
			break;
		}
	}

	/** 已支付：订金、保证金、租金、套餐交给服务器的支付接口，补差价（6）没有接口 */
	private void notifyPaid() {
		// Type picks the endpoint constant: 1 ZFDJJK, 2 PAYBAO, 3 and 4 PAYZU, 5 SUIYORDERPRICE;
		// type 6 and any other value give null, and nothing is sent.
		String url = type == 1 ? ConstantValue.ZFDJJK : type == 2 ? ConstantValue.PAYBAO
				: type == 3 || type == 4 ? ConstantValue.PAYZU : type == 5 ? ConstantValue.SUIYORDERPRICE : null;
		if (url == null) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(ConstantValue.LOGIN, 0);
		RequestParams rq = new RequestParams();
		// Member id and token come from the login preferences; a missing id is sent as "0" and a
		// missing token as an empty string.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// For rent types this is the order_sn_car value chosen in init, not order_sn.
		rq.put("order_sn", orderNumber);
		rq.put("counts", amount);
		if (type == 5) {
			rq.put("pay_type", payType + "");
		}
		// The plain response handler ignores the reply, so a failed report does not hold back the
		// success page.
		NearHttpClient.post(getApplicationContext(), url, rq, new AsyncHttpResponseHandler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("支付页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("支付页面");
		MobclickAgent.onPause(this);
	}
}

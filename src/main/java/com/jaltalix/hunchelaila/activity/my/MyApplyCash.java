/*
 * Handles a withdrawal request. The screen shows the withdrawable amount from the intent extras
 * and lets the user choose a bank card (type 1) or 支付宝 (type 2). It checks the holder name,
 * account and amount, then posts everything to TIXIAN. onResume re-reads the extras each time the
 * screen comes back, so the amount and the button state come from whatever bundle the intent
 * carries. The save button opens MyAddAccount with the same extras. A successful reply opens a
 * dialog whose OK button closes this screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户提现
 * 
 */
public class MyApplyCash extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TextView myapplycash_tv_price;
	/** 持卡人姓名、提现账号 **/
	private EditText myapplycash_edit_zfb, myapplycash_edit_zfb_account;
	/** 提现方式 */
	private RadioGroup radiogroup_cash;
	private RadioButton radio_yhk, radio_zfb;
	private Button myapplycash_but_i;
	private SharedPreferences sp = null;
	private TextView advancedserch_activity_tvName;
	private EditText myapplycash_edit_price;
	private RelativeLayout myaddaccount_relativelayout_khyh;
	/** 可提取金额 */
	private int ktxprices;
	private Spinner myapplycash_spinner;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Read in onResume. 0 enables the submit button, and 1 shows a pending label and makes it
	 * unclickable. Other values leave the button as the layout set it.
	 */
	private int frozen_cash_status;
	private String cardid = "";
	/** type=1 银行卡 type=2支付宝 */
	private int type = 2;
	private TextView car_returnname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myapplycash);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", 0);
		// 导航栏
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		// 提交申请
		radiogroup_cash = (RadioGroup) findViewById(R.id.radiogroup_cash);
		radio_zfb = (RadioButton) findViewById(R.id.radio_zfb);
		radio_yhk = (RadioButton) findViewById(R.id.radio_yhk);
		myapplycash_but_i = (Button) findViewById(R.id.myapplycash_but_i);
		myapplycash_tv_price = (TextView) findViewById(R.id.myapplycash_tv_price);
		myapplycash_edit_zfb = (EditText) findViewById(R.id.myapplycash_edit_zfb);
		myapplycash_edit_zfb_account = (EditText) findViewById(R.id.myapplycash_edit_zfb_account);
		myapplycash_spinner = (Spinner) findViewById(R.id.myapplycash_spinner);
		myaddaccount_relativelayout_khyh = (RelativeLayout) findViewById(R.id.myaddaccount_relativelayout_khyh);
		myapplycash_edit_price = (EditText) findViewById(R.id.myapplycash_edit_price);
		advancedserch_activity_tvName.setText("提现");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(MyApplyCash.this);
		myapplycash_but_i.setOnClickListener(MyApplyCash.this);
		findViewById(R.id.addcar_tv_baocun).setOnClickListener(MyApplyCash.this);
		radiogroup_cash.setOnCheckedChangeListener(this);
		sPinneradapter();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Besides setting type, this shows the bank row only for the bank card option.
		switch (checkedId) {
		case R.id.radio_zfb:
			type = 2;
			myaddaccount_relativelayout_khyh.setVisibility(View.GONE);
			break;
		case R.id.radio_yhk:
			type = 1;
			myaddaccount_relativelayout_khyh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_baocun:
			// 添加或修改银行卡：has_card、cardid 来自我的账户
			ActivityTools.goNextActivity(this, MyAddAccount.class, getIntent().getExtras());
			break;
		case R.id.myapplycash_but_i:
			String name = myapplycash_edit_zfb.getText().toString().trim();
			String account = myapplycash_edit_zfb_account.getText().toString().trim();
			String price = myapplycash_edit_price.getText().toString().trim();
			if (name.equals("")) {
				showToast("姓名不能为空");
			} else if (account.equals("") || account.length() >= 50) {
				showToast("账号不正确");
			} else {
				if (price.equals("")) {
					showToast("请输入提现金额");
				} else {
					// parseInt throws NumberFormatException on non-numeric or overflowing input
					// such as "1.5" or "99999999999"; such input is rejected with a toast.
					int prices;
					try {
						prices = Integer.parseInt(price);
					} catch (NumberFormatException e) {
						showToast("请输入正确的提现金额");
						return;
					}
					// 最少提现 100 元
					if (prices < 100) {
						showToast("金额必须大于100");
						return;
					}
					// ktxprices comes from the "price" extra. For example, with 300 available, an
					// input of 500 is rejected and anything from 100 to 300 passes.
					if (ktxprices < prices) {
						showToast("提现金额大于可提取金额");
						return;
					}
					// For a bank card, the spinner must have left its placeholder entry at index
					// 0. cardNumber holds the chosen bank name.
					if (type == 1) {
						if (cardNumber.equals("选择开户行")) {
							showToast("选择开户行");
						} else {
							netData( price, account, name, cardNumber);
						}
					} else {
						// The 支付宝 option sends the literal 支付宝 as the bank.
						netData( price, account, name, "支付宝");
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// getInt returns 0 for a missing "price" or "frozen_cash_status", which shows 0元 and
		// enables the button.
		Bundle mBundle = this.getIntent().getExtras();
		ktxprices = mBundle.getInt("price");
		frozen_cash_status = mBundle.getInt("frozen_cash_status");
		myapplycash_tv_price.setText(ktxprices + "元");
		switch (frozen_cash_status) {
		case 0:
			myapplycash_but_i.setText("提交申请");
			myapplycash_but_i.setClickable(true);
			myapplycash_but_i.setBackgroundResource(R.drawable.my_text_sharp);
			break;
		case 1:
			myapplycash_but_i.setText("申请处理中...");
			myapplycash_but_i.setClickable(false);
			myapplycash_but_i.setBackgroundResource(R.drawable.my_account_sharp);
			break;
		default:
			break;
		}
	}

	/**
	 * The amount is sent as the trimmed string the user typed, not the parsed int. ceartDialog
	 * runs before the post, and both callbacks call isShowing before handling the result.
	 */
	public void netData(String price, String cardnumber, String name, String bank) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("amount", price);
		rq.put("cardid", cardid);
		rq.put("type", type + "");
		rq.put("bank", bank);
		rq.put("cardholder", name);
		rq.put("cardnumber", cardnumber);
		ceartDialog();
		NearHttpClient.post(this, ConstantValue.TIXIAN, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// An empty body is ignored. A body that fails to parse is only printed. A status
				// of "yes" opens the result dialog with the server message, and any other status
				// shows that message as a toast.
				if (!content.equals("")) {
					try {
						JSONObject object = new JSONObject(content.toString());
						if (object.optString("status").equals("yes")) {
							popuWindow_Car(object.optString("message"));
						} else {
							showToast(object.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Holds the bank name last picked in the spinner, not a card number. Submit compares it
	 * against the placeholder.
	 */
	private String cardNumber = "";

	/**
	 * Fills the spinner from kind and records each selection in cardNumber.
	 */
	private void sPinneradapter() {
		arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, kind);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		myapplycash_spinner.setAdapter(arr_adapter);
		// 为Spinner绑定监听器，添加一个OnItemSelectedListener
		myapplycash_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the selected position in kind. For example, position 1 gives 工商银行 and
				// position 0 gives the placeholder that submit rejects.
				cardNumber = kind[arg2];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Holds the placeholder first, then the same banks in the same order as the list in
	 * MyAddAccount.
	 */
	private String[] kind = new String[] { "选择开户行", "工商银行", "建设银行", "中国银行", "交通银行", "农业银行", "招行银行", "邮政储蓄银行", "光大银行", "民生银行",
			"浦发银行", "中信银行", "兴业银行", "华夏银行", "平安银行", "广发银行" };

	/**
	 * The content view is set after show, which replaces the dialog's default layout. Touching
	 * outside does not close it, so OK is the way out, and OK also finishes this screen.
	 */
	private void popuWindow_Car(String message) {
		final AlertDialog dialog = new AlertDialog.Builder(MyApplyCash.this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.my_counnt);
		TextView tv = (TextView) dialog.findViewById(R.id.my_counnt_text_hine);
		tv.setText(message.toString());
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
}

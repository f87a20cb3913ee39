/*
 * Provides the screen for adding or editing the bank card used for withdrawals: the card holder's
 * name, the card number, and a bank picked from a wheel popup. The "has_card" extra sets the
 * title. It also decides whether saving posts a modification, which carries the "cardid" extra, or
 * an add request. Both requests carry memberid and access_token, read from the "is_login"
 * preferences. The popup is built once and reused, and its confirm button writes the chosen entry
 * of time into the bank label that the save handler reads.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.view.WheelView;
import com.loopj.android.http.RequestParams;

/**
 * 添加或修改提现银行卡
 */
public class MyAddAccount extends BaseActivity {
	// 添加银行卡页面
	private TextView addcar_tv_baocun;
	private TextView car_returnname;
	private EditText accountmyaddaccount_ed_counnty;
	private EditText my_addaccount_edittext;
	private RelativeLayout myaddaccount_relativelayout_khyh;
	private TextView myaddaccount_main_tvName;
	/**
	 * Opened in init. memberid falls back to 0 and access_token to "" when they are missing.
	 */
	private SharedPreferences sp = null;
	private Bundle mBundle;
	/**
	 * A value of "yes" means an existing card is edited; any other value means a new card is
	 * added. init calls equals on it, so the launching intent is expected to carry a has_card
	 * string.
	 */
	private String has_card;
	private TextView advancedserch_activity_tvName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaddaccount_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", 0);
		// 顶部导航
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		mBundle = this.getIntent().getExtras();
		has_card = mBundle.getString("has_card");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		myaddaccount_relativelayout_khyh = (RelativeLayout) findViewById(R.id.myaddaccount_relativelayout_khyh);
		myaddaccount_main_tvName = (TextView) findViewById(R.id.myaddaccount_main_tvName);
		my_addaccount_edittext = (EditText) findViewById(R.id.my_addaccount_edittext);
		accountmyaddaccount_ed_counnty = (EditText) findViewById(R.id.myaddaccount_ed_counnty);
		// The phone input type brings up a numeric keypad for the card number.
		accountmyaddaccount_ed_counnty.setInputType(InputType.TYPE_CLASS_PHONE);
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("申请提现");
		if (has_card.equals("yes")) {
			advancedserch_activity_tvName.setText("修改银行卡");
		} else {
			advancedserch_activity_tvName.setText("添加银行卡");
		}
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAddAccount.this.finish();
			}
		});
		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = my_addaccount_edittext.getText().toString().trim();
				// The bank label text is sent as shown, without a check of its own.
				String khyh = myaddaccount_main_tvName.getText().toString().trim();
				String account = accountmyaddaccount_ed_counnty.getText().toString().trim();
				// Checks run in order: empty name, name longer than 4 characters, verify, empty
				// card number, then a card number length other than 16 or 19. The first failing
				// check shows its toast and nothing is sent. For example, a 17-digit number passes
				// the earlier checks and is rejected here.
				if (name.equals("")) {
					showToast("持卡人姓名不能为空！");
				} else if (name.length() > 4) {
					showToast("姓名必须少于4位！");
				} else if (!verify(name)) {
					showToast("请输入中文姓名！");
				} else if (account.equals("")) {
					showToast("银行卡号不正确");
				} else if (account.length() != 16 && account.length() != 19) {
					showToast("银行卡号格式不正确");
				} else {
					// The same has_card flag that set the title picks the endpoint.
					if (has_card.equals("yes")) {
						modification( name, account, khyh);
					} else {
						netDataBank(name, account, khyh);
					}
				}
			}
		});
		myaddaccount_relativelayout_khyh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowTimes();
			}
		});
	}

	/**
	 * Posts the same fields as netDataBank plus the cardid from the extras, so the server edits
	 * that card instead of adding one.
	 */
	private void modification(String name, String account, String bank) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("cardid", mBundle.getString("cardid"));
		rq.put("cardholder", name);
		rq.put("cardnumber", account + "");
		rq.put("bank", bank);
		NearHttpClientPostData(ConstantValue.MODIFICATION, rq, "保存成功");
	}

	private void netDataBank(String name, String account, String bank) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("cardholder", name);
		rq.put("cardnumber", account + "");
		rq.put("bank", bank);
		NearHttpClientPostData(ConstantValue.MYADDBANK, rq, "保存成功");
	}

	/**
	 * Created on the first call to popupWindowTimes. view, the two buttons and the wheel are
	 * looked up only then and reused afterwards.
	 */
	private PopupWindow popupWindows;
	private View view;
	// 开户银行选择弹窗
	private TextView advancedsarch_cancel;
	private TextView advancedsarch_confirm;
	private WheelView empty;

	/**
	 * Opens the bank picker at the bottom edge, full width. It gives the wheel a fresh adapter
	 * over time and sets the button listeners again on every opening.
	 */
	private void popupWindowTimes() {
		if (popupWindows == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.popuwindow_times, null);
			advancedsarch_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
			empty = (WheelView) view.findViewById(R.id.empty);
			popupWindows = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// 设置获得焦点
		popupWindows.setFocusable(true);
		/** 设置外部可点击 **/
		popupWindows.setOutsideTouchable(true);
		popupWindows.setAnimationStyle(R.style.AnimationPreview);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindows.getWidth() / 2;
		popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(this, time);
		adapter_province.setTextColor(getResources().getColor(R.color.grey_text));
		adapter_province.setTextSize(17);
		empty.setViewAdapter(adapter_province);
		advancedsarch_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel position indexes time directly. For example, position 2 puts 中国银行 into
				// the bank label.
				String jhsj = time[empty.getCurrentItem()];
				myaddaccount_main_tvName.setText(jhsj);
				popupWindows.dismiss();
			}
		});
		advancedsarch_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
	}

	/**
	 * The bank names in wheel order. Confirm reads the wheel position as an index into this array.
	 */
	private String[] time = new String[] { "工商银行", "建设银行", "中国银行", "交通银行", "农业银行", "招行银行", "邮政储蓄银行", "光大银行", "民生银行", "浦发银行", "中信银行",
			"兴业银行", "华夏银行", "平安银行", "广发银行" };
}

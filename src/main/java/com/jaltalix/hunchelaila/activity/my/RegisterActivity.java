/*
 * Signs a member in with a phone number and an SMS code. The code button asks the server to send a
 * code. On success it starts a once-per-second countdown, which the main-thread Handler shows on
 * that button until it reaches zero. The login button sends phone and code. On a "200" reply, the
 * member fields inside "data" are written to the "is_login" preferences that other screens read,
 * device details are reported, and the screen closes. The title's right text offers a choice
 * between registration and password recovery, both opened in LoginActivity with a different
 * "incode".
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登陆
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_register;
	private TextView register_tv_hotline;
	private Button registerbtn_but;
	private EditText ed_phone;
	private EditText register_et_password_;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	/**
	 * Seconds left in the countdown. The timer thread decrements it on each tick, and the Handler
	 * resets it to 60 when it reaches zero.
	 */
	private int time = 60;
	private Uri SMS_INBOX = Uri.parse("content://sms/");
	private Timer timer;
	private TimerTask task;
	
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage can change the
	 * button while the Timer runs on its own thread. Messages with what 1 carry the seconds value
	 * in obj.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				int time = (Integer) msg.obj;
				// From 60 down to 1 the button shows the number and stays disabled. At 0 it gets
				// its label back, is re-enabled, and the timer is cancelled so no further ticks
				// arrive.
				if(time>0){
					btn_register.setText(time+"");
					btn_register.setEnabled(false);
				}else{
					RegisterActivity.this.time = 60;
					btn_register.setText("获取验证码");
					btn_register.setEnabled(true);
					timer.cancel();
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		ed_phone = (EditText) findViewById(R.id.registreet_account_phone);
		registerbtn_but = (Button) findViewById(R.id.registerbtn_but);
		btn_register = (Button) findViewById(R.id.register_btn);
		register_tv_hotline = (TextView) findViewById(R.id.register_tv_hotline);
		register_et_password_ = (EditText) findViewById(R.id.register_et_password);
		new TitleBuilder(this).setLeftText("返回").setLeftImageRes(R.drawable.img_return).setMiddleTitleText("登录")
						.setLeftTextOrImageListener(listener).setRightText("注册/找回密码").setRightTextOrImageListener(this);
		
		registerbtn_but.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		register_tv_hotline.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone number is read on every click but used only by the code and login branches.
		String phoneNumber = ed_phone.getText().toString().trim();
		switch (v.getId()) {
		// 拨打400电话
		case R.id.register_tv_hotline:
			Quit("400-0000-000");
			break;
		// 获取验证码
		case R.id.register_btn:
			if (checkMobile(phoneNumber)) {
				getsendSJD(phoneNumber);
			} else {
				showToast("请输入正确的手机号！");
			}
			break;
		// 注册(incode 1)或找回密码(incode 2)
		case R.id.title_right_textview:
			// Item index 0 (注册) gives incode 1, and index 1 (找回密码) gives incode 2.
			new AlertDialog.Builder(this).setItems(new String[] { "注册", "找回密码" }, (d, which) -> {
				Bundle bundle = new Bundle();
				bundle.putInt("incode", which + 1);
				ActivityTools.goNextActivity(this, LoginActivity.class, bundle);
			}).show();
			break;
		// 登录
		case R.id.registerbtn_but:
			String psd = register_et_password_.getText().toString().trim();
			// Only emptiness is checked here; whether the code is valid is left to the server.
			if (!psd.equals("")) {
				submitLogin(phoneNumber,psd);
			} else {
				showToast("请填写验证码！");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交登陆
	 * @param phoneNumber
	 * @param psd
	 */
	private void submitLogin(String phoneNumber,String psd){
		RequestParams req = new RequestParams();
		req.put("mobile", phoneNumber);
		req.put("code",psd);
		ceartDialog();
		NearHttpClient.get(ConstantValue.Login_SJ, req, new AsyncHttpResponseHandler(){
								@Override
								public void onFailure(Throwable arg0, String arg1) {
									super.onFailure(arg0, arg1);
									isShowing();
								}
								
								@Override
								public void onSuccess(String arg0) {
									super.onSuccess(arg0);
									isShowing();
									JSONObject json;
									try {
										json = new JSONObject(arg0.toString());
										//判断是否登陆成功
										if(json.optString("code").equals("200")){
											JSONObject js = new JSONObject(json.optString("data"));
											int memberid = js.optInt("memberid");
											String gender = js.optString("gender");
											String mobile = js.optString("mobile");
											String realname = js.optString("realname");
											String avatar = js.optString("avatar");
											String access_token = js.optString("access_token");
											/* 上传设备信息 */
											try {
												netData(memberid,access_token);
											} catch (Exception e) {
												e.printStackTrace();
											}
											int car_status = js.optInt("car_status");
											
											/* 保存到共享参数中,存入手机的preference文件中 */
											ed.putBoolean("login", true);
											ed.putInt("memberid", memberid);
											ed.putString("gender", gender);
											ed.putString("mobile", mobile);
											ed.putString("realname", realname);
											ed.putString("avatar", avatar);
											ed.putString("access_token", access_token);
											ed.putInt("car_status", car_status);
											ed.commit();
											finish();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}
			
		});
	}
	/**
	 * 定时器
	 */
	public void taskTime(){
		// A new Timer and task are made for each send, because a cancelled java.util.Timer cannot
		// schedule again. This must run before timer.schedule, as getsendSJD does.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Post-decrement: the first tick sends 60 and leaves 59, so the messages run from
				// 60 down to 0. That is 61 ticks, about a minute, and the last one triggers the
				// reset.
				Message message = handler.obtainMessage(1, time--);
				handler.sendMessage(message);
			}
		};
	}
	
	/**
	 * 获取验证码
	 * @param PhoneNumber
	 */
	private void getsendSJD(String PhoneNumber) {
		RequestParams req = new RequestParams();
		req.put("mobile", PhoneNumber);
		ceartDialog();
		NearHttpClient.get(ConstantValue.SENDSJD, req,
								new AsyncHttpResponseHandler() {
			//失败
									@Override
									public void onFailure(Throwable arg0, String arg1) {
										super.onFailure(arg0, arg1);
										isShowing();
									}
			//成功
									@Override
									public void onSuccess(String arg0) {
										super.onSuccess(arg0);
										isShowing();
										if (arg0 != null) {
											JSONObject js;
											try {
												js = new JSONObject(arg0.toString()
																.trim());
												//判断发送是否成功
												if (js.optString("code")
																.equals("200")) {
													showToast(js.optString("message"));
													taskTime();
													/*验证开始*/
													timer.schedule(task, 0, 1000);
												} else {
													showToast(js.optString("message"));
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									}

								});
	}

	
	/**
	 * 上传用户信息
	 * 
	 * @param memberid,access_token
	 * @throws Exception
	 */
	private void netData(int memberid,String access_token) throws Exception {
		RequestParams rq = new RequestParams();
		rq.put("memberid", memberid+"");
		// The Umeng push registration id is sent as the device. The reply to this report is
		// ignored.
		rq.put("device", UmengRegistrar.getRegistrationId(this));
		rq.put("access_token", access_token);
		rq.put("app_version", getVersionName());
		NearHttpClient.get(ConstantValue.PHONE, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
					}

				});
	}
	/**
	 * The title's left text and image close the screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
}

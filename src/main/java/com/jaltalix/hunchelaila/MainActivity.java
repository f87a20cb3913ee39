/*
 * Runs the splash screen: it fades the welcome layout in and, 3.5 seconds later, hands off to the
 * next screen from a Timer task. If the ISFIRST preferences file says first, it opens
 * NavigationActivity; otherwise it opens MainTabActivity with start=1. Each resume while the login
 * flag is true also reports the member id, push registration id and app version to
 * ConstantValue.PHONE. onCreate must run init() before onResume reads sp.
 */
package com.jaltalix.hunchelaila;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用程序启动的第一个页面的首页
 */

public class MainActivity extends BaseActivity{
	/** 计时器 */
	public Timer timer = new Timer();
	/** 欢迎界面 */
	private LinearLayout activity_welcome_id;
	/**
	 * Opened in init() from the LOGIN file; onResume reads it, so it depends on onCreate having
	 * already run init().
	 */
	private SharedPreferences sp = null;
	/**
	 * Push registration id, captured once in onCreate.
	 */
	private String device_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		device_token = UmengRegistrar.getRegistrationId(this);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		init();
		// 透明渐变
		welcomeAlphaAnimation();
	}

	@Override
	protected void onResume() {
		// 判断登录
		super.onResume();
		// login defaults to false, so nothing is reported until that flag has been stored as true.
		if (sp.getBoolean("login", false)) {
			try {
				// memberid falls back to 0 if absent; any exception is printed so the resume
				// carries on.
				netData(sp.getInt("memberid", 0), device_token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MobclickAgent.onPageStart("欢迎页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("欢迎页");
		MobclickAgent.onPause(this);
	}

	private void init(){
		/** 判断登录 */
		sp = getSharedPreferences(ConstantValue.LOGIN, 0);
		activity_welcome_id = (LinearLayout) findViewById(R.id.activity_welcome_id);
	}
	/**
	 * 欢迎页渐显，3.5秒后跳转
	 */
	private void welcomeAlphaAnimation() {
		// Alpha runs from 0, fully transparent, to 1, fully opaque.
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		activity_welcome_id.setAnimation(animation);
		

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// first defaults to true, so a preferences file that never recorded it leads to
				// NavigationActivity; the tab screen opens only once first holds false.
				if (getSharedPreferences(ConstantValue.ISFIRST, 0).getBoolean(
						"first", true)) {
					ActivityTools.goNextActivity(MainActivity.this,
							NavigationActivity.class);
					MainActivity.this.finish();
				} else {
					Bundle mBundle = new Bundle();
					mBundle.putInt("start", 1);
					ActivityTools.goNextActivity(MainActivity.this,
							MainTabActivity.class, mBundle);
					// Finishing removes the splash from the back stack, so Back does not return to
					// it.
					MainActivity.this.finish();

				}
			}
		};
		// The task fires 3500 ms after onCreate; the fade lasts 1000 ms, so the welcome layout
		// stays fully visible for 2500 ms.
		timer.schedule(task, 3500);

	}

	/**
	 * 上报设备推送ID和版本号
	 * 
	 * @param memberid
	 *            会员ID
	 * @param device
	 *            推送的ID
	 * @throws Exception
	 */
	private void netData(int memberid, String device) throws Exception {
		RequestParams rq = new RequestParams();
		// Appending an empty string turns the int into text, so 42 becomes "42".
		rq.put("memberid", memberid + "");
		rq.put("device", UmengRegistrar.getRegistrationId(this));
		rq.put("app_version", getVersionName());
		// Both handlers only defer to super, so the reply is neither parsed nor compared with
		// CODE.
		NearHttpClient.get(ConstantValue.PHONE, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
					}
				});
	}

	 
}

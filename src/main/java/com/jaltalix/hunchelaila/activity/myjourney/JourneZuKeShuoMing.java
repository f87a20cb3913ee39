/*
 * Hosts two WebView fragments of renter guidance, tips and notice, in one frame and switches
 * between them with a radio group. The integer "html" in the "is_login" preferences picks the
 * title and the first page. A value of 3 shows 帮助. A value of 7 shows 我的行程 with the notice button
 * checked and the notice fragment loaded. Any other value shows 我的行程 with the tips fragment. Each
 * radio change replaces the frame's fragment with a new instance.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 租客说明
 */
public class JourneZuKeShuoMing extends FragmentActivity {
	
	private    SharedPreferences sp = null;
	private TextView zukeshuoming_name;
	private RadioGroup  zukeshuoming_main_radio;//单选布局
	private RadioButton zukeshuoming_radio_mj,zukeshuoming_radio_xz;//秘籍 ，须知
	
	FragmentManager fragmentManager;
	JourneyOrderParticulars mActivity;
	FragmentTransaction beginTransaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zukeshuoming_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		
	}
	
	 @Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

	private void init() {
		sp = getApplicationContext().getSharedPreferences("is_login", MODE_PRIVATE);
		fragmentManager = getSupportFragmentManager(); //获取 碎片管理器
		zukeshuoming_name=(TextView)findViewById(R.id.zukeshuoming_name);
		zukeshuoming_main_radio=(RadioGroup)findViewById(R.id.zukeshuoming_main_radio);
		zukeshuoming_radio_mj=(RadioButton)findViewById(R.id.zukeshuoming_radio_mj);
		zukeshuoming_radio_xz=(RadioButton)findViewById(R.id.zukeshuoming_radio_xz);
		// The key is read with default 0, so when it is missing the last branch runs.
		if (sp.getInt("html", 0)==3) {//帮助
			 zukeshuoming_name.setText("帮助");
		}else if (sp.getInt("html", 0)==7) {//我的行程，选中须知
			zukeshuoming_name.setText("我的行程");
			 // The button is checked before the change listener is attached below, so this
			 // triggers no fragment swap; the replace call picks the matching first fragment on
			 // its own.
			 zukeshuoming_radio_xz.setChecked(true);
		} else {
			zukeshuoming_name.setText("我的行程");
		}
	
		
		// Tapping the title closes the page.
		zukeshuoming_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		// With "html" 7 the notice page is loaded first, matching its checked button; otherwise the tips.
		beginTransaction.replace(R.id.zuframeLayout, sp.getInt("html", 0) == 7 ? new JourneZuKeXuZhiFragment() : new JourneZuKeMiJiFragment());
		beginTransaction.commit();
			/**
			 * 单选事件，进行切换fragment
			 */
		zukeshuoming_main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.zukeshuoming_radio_mj==checkedId) {
					// A new fragment is created on every switch, so its WebView loads the address
					// again.
					FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
					beginTransaction.replace(R.id.zuframeLayout, new JourneZuKeMiJiFragment());
					beginTransaction.commit();
				}else 
					if (R.id.zukeshuoming_radio_xz==checkedId) {
						FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
						beginTransaction.replace(R.id.zuframeLayout, new JourneZuKeXuZhiFragment());
						beginTransaction.commit();
				}
			}
			});
	}	
		/**
		 * The handler is created on the activity's thread and uses that thread's looper. Message
		 * what 1 shows a long toast, and any other message is ignored.
		 */
		public Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					Toast.makeText(getApplicationContext(), "11", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};
}

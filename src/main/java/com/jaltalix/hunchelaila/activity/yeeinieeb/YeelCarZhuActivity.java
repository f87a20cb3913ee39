/*
 * Hosts two tabs in one frame. A radio group swaps R.id.zuframeLayout between
 * YeelCarZhuMiJiFragment and YeelCarZhuXuZhi, starting with the first. The title text depends on
 * the "html" preference, and tapping the title closes the screen. Resume and pause are reported to
 * analytics.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Title: 接亲赚钱
 *
 */
public class YeelCarZhuActivity extends FragmentActivity{

	private TextView  zukeshuoming_name;
	private TextView zukeshuoming_main;
	private RadioGroup zukeshuoming_main_radio;
	private RadioButton zukeshuoming_radio_mj,zukeshuoming_radio_xz;
	FragmentTransaction beginTransaction;
	FragmentManager fragmentManager;
	private SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题栏
		setContentView(R.layout.yeelcarzhu_main);
		 ExitApplication.getInstance().addActivity(this);  
		init();
	}
	private void init() {
		sp = getApplicationContext().getSharedPreferences("is_login",MODE_PRIVATE);
		fragmentManager = this.getSupportFragmentManager();
		zukeshuoming_name = (TextView) findViewById(R.id.zukeshuoming_name);
		zukeshuoming_main_radio =(RadioGroup) findViewById(R.id.zukeshuoming_main_radio);
		// Only the exact value 4 gives the help title; a missing key reads as 0 and takes the
		// other title.
		if(sp.getInt("html", 0)==4){
			zukeshuoming_name.setText("帮助");
			
		}else{
			zukeshuoming_name.setText("接亲赚钱");
		}
		
		zukeshuoming_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Loads the first tab at startup without waiting for a radio check event, so the frame has
		// content before any tab is tapped.
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(R.id.zuframeLayout, new YeelCarZhuMiJiFragment());
		beginTransaction.commit();
		zukeshuoming_main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Each switch replaces the frame with a new fragment instance, so the previous tab
				// is discarded and its web page loads again when it is chosen.
				if (R.id.zukeshuoming_radio_mj == id) {
					FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
					beginTransaction.replace(R.id.zuframeLayout, new YeelCarZhuMiJiFragment());
					beginTransaction.commit();
				}else if(R.id.zukeshuoming_radio_xz == id){
					FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
					beginTransaction.replace(R.id.zuframeLayout, new YeelCarZhuXuZhi());
					beginTransaction.commit();
				}
			}
		});
	}
	public void onResume() {
		super.onResume();
		// This is activity-level timing; the fragments report their own page start and end.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

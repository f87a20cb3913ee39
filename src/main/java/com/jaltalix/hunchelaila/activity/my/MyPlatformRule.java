/*
 * Shows a help page in a WebView, picked by the integer extra "html", under a back label that
 * closes the screen. onCreate hides the title bar, inflates the layout, registers the activity
 * with ExitApplication, then calls init, which reads the extra, sets both labels and loads the
 * URL. onResume and onPause report page start and end to MobclickAgent under one page name.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MyPlatformRule extends BaseActivity{

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private WebView myplatfrom_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myplatformrule_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帮助详情页面"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助详情页面");
		MobclickAgent.onPause(this);
	}
	private void init(){
		// The launching intent must carry an extras Bundle. A missing "html" int reads as 0, which
		// matches no branch, so no URL loads and car_returnname keeps its layout text.
		int html=this.getIntent().getExtras().getInt("html");
		car_returnname=(TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
		myplatfrom_webview=(WebView)findViewById(R.id.myplatfrom_webview);
		advancedserch_activity_tvName.setText("租车流程");
		// Values 1 and 4 both load ConstantValue.PROCESS and differ only in the back label text.
		// Values 2 and 3 load PRIVACY and PTFWGZ.
		if(html==1){
			car_returnname.setText("帮助");
			myplatfrom_webview.loadUrl(ConstantValue.PROCESS);
		}else if(html==2){
			car_returnname.setText("帮助");
			myplatfrom_webview.loadUrl(ConstantValue.PRIVACY);
		}else if(html==3){
			car_returnname.setText("帮助");
			myplatfrom_webview.loadUrl(ConstantValue.PTFWGZ);
		}else if(html==4){
			car_returnname.setText("我的行程");
			myplatfrom_webview.loadUrl(ConstantValue.PROCESS);
		}
		// The back label doubles as the close control.
		car_returnname.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
}

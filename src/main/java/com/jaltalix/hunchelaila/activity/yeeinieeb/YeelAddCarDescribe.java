/*
 * Edits a car's text description. onResume prefills the editor from the "clms" preference, and the
 * save button sends the trimmed text through submitData, along with the member id, car id and
 * access token from the "is_login" preferences. A response with status "yes" shows a toast and
 * closes the screen. Any other status, an empty body or unparsable JSON leaves it open.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.EditTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelAddCarDescribe extends BaseActivity{
	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_baocun;
	private EditTextView add_car_edittext;
	/**
	 * Assigned in init; onResume reads it, which works only because onCreate has already run init.
	 */
	private SharedPreferences sp = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcardescribe_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("填写车辆描述页面");
		MobclickAgent.onResume(this);
		// Runs on every resume, so a stored description replaces whatever the editor shows at that
		// moment.
		String clms = sp.getString("clms", "");
		if(!StringUtils.isEmpty(clms)){
			add_car_edittext.setText(clms+"");
		}

	}
	private void init() {
		sp =this.getSharedPreferences("is_login",MODE_PRIVATE);
		car_returnname=(TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun=(TextView) findViewById(R.id.addcar_tv_baocun);
		add_car_edittext=(EditTextView) findViewById(R.id.add_car_edittext);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆描述");
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
			finish();}
		});
		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
				String text = add_car_edittext.getText().toString().trim();
				// The text is trimmed first, so input made only of whitespace is rejected too.
				if(!StringUtils.isEmpty(text)){
					submitData(text);
				}else{
					showToast("描述不能为空");
				}
				}
		});

	}

	/**
	 * Missing car or member ids are sent as "0" and a missing token as an empty string.
	 */
	public void submitData(final String text) {
		RequestParams rq = new RequestParams();
		rq.put("carid" , sp.getInt("carid", 0) + "");
		rq.put("memberid" ,sp.getInt("memberid",0) + "");
		rq.put("access_token"  , sp.getString("access_token", "")  );
		rq.put("description" ,text);
		ceartDialog();
		NearHttpClient.post(getApplicationContext(),ConstantValue.CLMS, rq,
		new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
				}
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both the success and the failure callback, so on failure isShowing is
				// called twice, once here and once in onFailure.
				isShowing();
			}
			@Override
			public void onSuccess(String content) {
			super.onSuccess(content);
			if(!StringUtils.isEmpty(content)){
				try {
					JSONObject jsonobject = new JSONObject(content);
					String status = jsonobject.optString("status");
					if (status.equals("yes")) {
						showToast("保存成功");
						finish();
					}
				} catch (JSONException e) {
					// A body that isn't valid JSON is only logged.
					e.printStackTrace();}}
			}});
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("填写车辆描述页面");
        MobclickAgent.onPause(this);
	}

}

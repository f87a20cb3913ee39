/*
 * Form for adding a driver: a name, a mobile number and an optional licence photo. Save checks the
 * fields in order, then submitData posts them through NearHttpClient to ConstantValue.CARADDDRIVER
 * with the ids and token from the "is_login" preferences. The activity closes only on status
 * "yes". A photo picked through the dialog comes back in onActivityResult. Its path is kept in url
 * for the later submit and shown as a downsampled bitmap in place of the placeholder.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelAddDrivers extends BaseActivity implements View.OnClickListener {

	/** 返回 */
	private TextView car_returnname;

	/** 标题 */
	private TextView advancedserch_activity_tvName;

	private LinearLayout renzhengziliao_relative_jsz;

	private TextView addcar_tv_baocun;

	private EditText yeeladddriver_name, yeeladddriver_edphone;

	private ImageView renzhengziliao_img1;

	private SharedPreferences sp = null;

	/**
	 * Stays empty until a photo is chosen, and submitData leaves out the "license" field while it
	 * is empty or null.
	 */
	private String url = "";

	/**
	 * Photo file name from the creation timestamp; inside onClick, a local name variable hides
	 * this field.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeladddrivers_main);
		ExitApplication.getInstance().addActivity(this);
		name = System.currentTimeMillis() + ".jpg";
		init();
	}

	private void init() {

		sp = getSharedPreferences("is_login", MODE_PRIVATE);

		car_returnname = (TextView) findViewById(R.id.car_returnname);

		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);

		renzhengziliao_relative_jsz = (LinearLayout) findViewById(R.id.renzhengziliao_relative_jsz);

		yeeladddriver_name = (EditText) findViewById(R.id.yeeladddriver_name);

		yeeladddriver_edphone = (EditText) findViewById(R.id.yeeladddriver_edphone);

		renzhengziliao_img1 = (ImageView) findViewById(R.id.renzhengziliao_img1);

		renzhengziliao_relative_jsz.getBackground().setAlpha(30);

		addcar_tv_baocun.setVisibility(View.VISIBLE);

		car_returnname.setText("驾驶员管理");

		advancedserch_activity_tvName.setText("添加驾驶员");

		car_returnname.setOnClickListener(this);

		addcar_tv_baocun.setOnClickListener(this);

		renzhengziliao_relative_jsz.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车主小后台添加驾驶员页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台添加驾驶员页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.car_returnname:
			finish();
			break;

		case R.id.addcar_tv_baocun:

			String name = yeeladddriver_name.getText().toString().trim();

			String phone = yeeladddriver_edphone.getText().toString().trim();

			// The first check that fails shows its toast. A name of 4 or more characters is
			// refused, so "张三丰" with 3 passes. After that, verify must accept the name, the phone
			// must be non-empty, and checkMobile must accept it before anything is sent.
			if (!(name.length() < 4)) {
				showToast("驾驶员姓名必须小于4位！");
			} else if (!verify(name)) {
				showToast("请输入驾驶员真实名字！");
			} else if (StringUtils.isEmpty(phone)) {
				showToast("请输入驾驶员手机号");
			} else if (checkMobile(phone)) {
				submitData(name, phone, url);
			} else {
				showToast("您输入的手机号码有误");
			}

			break;

		case R.id.renzhengziliao_relative_jsz:
			showPhotoDialog(this);
			break;

		default:
			break;
		}
	}

	/** 提交资料 */
	private void submitData(String name, String phone, String url) {
		RequestParams rq = new RequestParams();
		// Missing ids are sent as "0".
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("name", name);
		rq.put("mobile", phone);
		try {
			// 未选择图片时不上传驾驶证
			if (url != null && !url.equals("")) {
				File file = new File(url);
				rq.put("license", file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		ceartDialog();

		// All three callbacks call isShowing. On failure, onFinish therefore runs it a second time
		// after onFailure or onSuccess.
		NearHttpClient.post(this, ConstantValue.CARADDDRIVER, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						isShowing();
						showToast();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						isShowing();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						// An empty body, a status other than "yes" or unparsable JSON keeps the
						// form open with no message.
						if (!StringUtils.isEmpty(arg0)) {
							try {
								JSONObject json = new JSONObject(arg0);
								String status = json.optString("status");
								if (status.equals("yes")) {
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without a picture sets url to null, which drops any photo chosen before.
		url = showResultString(requestCode, resultCode, data, 3, 2, name);
		if (url != null) {
			// The photo is decoded scaled down to about screen size and replaces the placeholder.
			Bitmap bitmap = decodeSampled(url);
			renzhengziliao_relative_jsz.setVisibility(View.GONE);
			renzhengziliao_img1.setImageBitmap(bitmap);
		}
	}

	/**
	 * Reads the image size without loading pixels, then doubles the sample size while the halved
	 * larger side still reaches the screen's larger side. Example: screen 1920, photo 4000×3000.
	 * At sample 1, 4000/2 = 2000 ≥ 1920, so sample becomes 2. Then 4000/4 = 1000 < 1920, so the
	 * loop stops and the image decodes at about 2000×1500.
	 */
	private Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int target = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int largest = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// The target > 0 test ends the loop when display metrics report zero. If the bounds pass
		// fails, the size is not positive and the sample stays 1.
		while (target > 0 && largest / (sample * 2) >= target) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}

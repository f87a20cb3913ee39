/*
 * Lets the user pick a photo for each of four car views (front, front 45°, rear 45°, rear),
 * uploads it and shows the stored pictures in four slots. onClick records the slot index in num
 * and the server label in type, then opens the photo dialog. onActivityResult takes the chosen
 * file path and posts it with login fields from the "is_login" preferences. On success it passes
 * the returned URL and num to ImgPic. onResume fills the slots from the "pic" extra, a JSON array
 * whose index picks the slot, and num and type are shared state that the last tap sets and the
 * upload response reads.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarImg extends BaseActivity implements OnClickListener{

	/**
	 * Set once in onCreate to the current time in milliseconds plus ".jpg", e.g.
	 * "1234567890123.jpg", and passed to showResultString, so every photo taken during one
	 * instance of this activity uses the same file name.
	 */
	private String name = "";
	private ImageView addcarimg_add_car_img, addcarimg_fm, addcarimg_qh,
			addcarimg_hm, addcarimg_hzm;
	private LinearLayout addcarimg_linear_qh, addcarimg_main_bg_zhengm,
			addcarimg_add_car_img_zhong, addcarimg_hp_relative;
	private TextView car_returnname, advancedserch_activity_tvName;
	private SharedPreferences sp = null;
	private Editor ed;
	private File file;
	/**
	 * The label sent as the upload's "type" field; it and num default to the front view and are
	 * overwritten by each tap in onClick.
	 */
	private String type = "正面";
	/**
	 * Slot index 0 to 3 that ImgPic uses for the URL returned by an upload.
	 */
	private int num = 0;

	private ImageLoader imageLoader = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarimg_main);
		ExitApplication.getInstance().addActivity(this);
		name = String.valueOf(System.currentTimeMillis()) + ".jpg";
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcarimg_add_car_img = (ImageView) findViewById(R.id.addcarimg_add_car_img);
		addcarimg_linear_qh = (LinearLayout) findViewById(R.id.addcarimg_linear_qh);
		addcarimg_add_car_img_zhong = (LinearLayout) findViewById(R.id.addcarimg_add_car_img_zhong);
		addcarimg_hp_relative = (LinearLayout) findViewById(R.id.addcarimg_hp_relative);
		addcarimg_main_bg_zhengm = (LinearLayout) findViewById(R.id.addcarimg_main_bg_zhengm);
		addcarimg_fm = (ImageView) findViewById(R.id.addcarimg_fm);
		addcarimg_qh = (ImageView) findViewById(R.id.addcarimg_qh);
		addcarimg_hm = (ImageView) findViewById(R.id.addcarimg_hm);
		addcarimg_hzm = (ImageView) findViewById(R.id.addcarimg_hzm);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆照片");

		addcarimg_fm.setOnClickListener(this);
		addcarimg_qh.setOnClickListener(this);
		addcarimg_hm.setOnClickListener(this);
		addcarimg_hzm.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
		addcarimg_add_car_img.setOnClickListener(this);
		addcarimg_linear_qh.setOnClickListener(this);
		addcarimg_add_car_img_zhong.setOnClickListener(this);
		addcarimg_hp_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each slot has two clickable views, the image and the layout around it, and both set the
		// same num and type pair: addcarimg_qh and addcarimg_linear_qh both pick slot 1 with
		// "前45度".
		switch (v.getId()) {
		case R.id.addcarimg_fm:
			num = 0;
			type = "正面";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_add_car_img:
			num = 0;
			type = "正面";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_qh:
			num = 1;
			type = "前45度";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_linear_qh:
			num = 1;
			type = "前45度";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_hm:
			num = 2;
			type = "后45度";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_add_car_img_zhong:
			num = 2;
			type = "后45度";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_hzm:
			num = 3;
			type = "后面";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.addcarimg_hp_relative:
			num = 3;
			type = "后面";
			showPhotoDialog(AddCarImg.this);
			break;
		case R.id.car_returnname:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加车辆照片页面");
		MobclickAgent.onResume(this);
		// The "pic" extra must be present, and an empty string loads nothing; this runs on every
		// resume, so the slots are reloaded from the intent's list each time the screen returns.
		String pic = getIntent().getExtras().getString("pic");

		try {
			if (!pic.equals("")) {
				JSONArray arrays = new JSONArray(pic);
				// Each element is a JSON string holding an object with "img_url", and element j
				// goes to slot j: a two-element array fills front and front 45°, and indices above
				// 3 match no case in ImgPic. A malformed element ends the loop, and later slots
				// stay unfilled.
				for (int j = 0; j < arrays.length(); j++) {
					String url_pic = arrays.optString(j);
					JSONObject url_json = new JSONObject(url_pic);
					String url_pics = url_json.optString("img_url");
					ImgPic(url_pics, j);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加车辆照片页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * Hides the placeholder layout of the chosen slot and loads the URL into that slot's
	 * ImageView, with add_car_bg as the placeholder drawable; the parameter num shadows the field,
	 * and values outside 0 to 3 do nothing.
	 */
	private void ImgPic(String avatar, int num) {
		switch (num) {
		case 0:
			addcarimg_main_bg_zhengm.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_fm,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 1:
			addcarimg_linear_qh.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_qh,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 2:
			addcarimg_add_car_img_zhong.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_hm,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 3:
			addcarimg_hp_relative.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_hzm,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null result is treated as a local file path; null means no photo, and nothing is
		// uploaded.
		String bitmap = showResultString(requestCode, resultCode, data, 3, 2,
				name);

		if (bitmap != null) {
			AjaxParams params = new AjaxParams();
			// Both ids are stored as ints with a default of 0 and sent as strings, so a missing
			// carid posts "0".
			params.put("memberid", sp.getInt("memberid", 0) + "");
			params.put("carid", sp.getInt("carid", 0) + "");
			params.put("type", type);
			params.put("access_token", sp.getString("access_token", ""));
			file = new File(bitmap);
			// If the file does not exist, the request still goes out, without a "pic" field.
			if (file != null && file.exists()) {
				try {
					params.put("pic", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// ceartDialog before the post is paired with isShowing in both callbacks.
			ceartDialog();
			FinalHttp fh = new FinalHttp();
			fh.post(ConstantValue.SETPIC, params,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							isShowing();
							try {
								JSONObject json = new JSONObject(t + "");
								// Only the status "no" counts as an error and shows the server
								// message; any other status, including a missing one, is handled
								// as success and reads "url".
								if (json.optString("status").equals("no")) {
									String message = json.optString("message");
									showToast(new StringBuilder(message
											.toString()).toString());
								} else {
									String avatar = json.optString("url");
									// Both caches are cleared before display, so the new picture
									// is fetched fresh even if the server returns a URL already
									// cached.
									imageLoader.clearDiscCache();
									imageLoader.clearMemoryCache();
									// num is read when the response arrives, not when the upload
									// starts, so it must stay unchanged until then for the picture
									// to land in the slot that was tapped.
									ImgPic(avatar, num);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							showToast("上传失败,请检查你的网络!");
							isShowing();
						}
					});
		}
	}

}

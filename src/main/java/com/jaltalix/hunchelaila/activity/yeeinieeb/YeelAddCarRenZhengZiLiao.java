/*
 * Lets a car owner upload photos of two certificates, the driving licence (驾驶证) and the vehicle
 * licence (行驶证), and shows them on screen. Tapping a certificate's placeholder or its image sets
 * num and type, then opens the photo dialog. The chosen file comes back in onActivityResult and is
 * posted to ConstantValue.RZZL together with ids and a token read from the "is_login" preferences.
 * A returned url goes through PicImg, which saves it, hides the placeholder and loads the image.
 * onResume rebuilds both images from the JSON list stored under "ident".
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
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

/**
 * 车主认证资料页面
 * 
 */
public class YeelAddCarRenZhengZiLiao extends BaseActivity implements
		View.OnClickListener {

	/** 返回 */
	private TextView car_returnname;

	/** 标题 */
	private TextView advancedserch_activity_tvName;

	/** 驾驶证，行驶证 */
	private LinearLayout renzhengziliao_relative_jsz, renzhengziliao_main_xingsz;

	/** 行驶证，驾驶证 替换 */
	private ImageView renzhengziliao_img1, renzhengziliao_img2;

	/**
	 * Preferences named "is_login" hold the car and member ids, the access token and the saved
	 * certificate list; ed writes the picture urls back into the same file.
	 */
	private SharedPreferences shar = null;

	private SharedPreferences.Editor ed;

	private File file;

	/** 图片的名称，证件类型 */
	private String name, type;

	/**
	 * The caches of this shared loader are emptied in onPause, so images are fetched again from
	 * their urls on the next resume.
	 */
	private ImageLoader lmageLoader;

	/** 判断传到哪个图片上 */
	int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.renzhengziliao_main);
		ExitApplication.getInstance().addActivity(this);

		// The millisecond timestamp plus ".jpg" is fixed once per activity instance and passed to
		// showResultString with each picture result.
		name = System.currentTimeMillis() + ".jpg";

		init();
	}

	/** 初始化控件 */
	private void init() {

		lmageLoader = ImageLoader.getInstance();

		shar = getSharedPreferences("is_login", MODE_PRIVATE);

		ed = shar.edit();

		car_returnname = (TextView) findViewById(R.id.car_returnname);

		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		renzhengziliao_relative_jsz = (LinearLayout) findViewById(R.id.renzhengziliao_relative_jsz);

		renzhengziliao_main_xingsz = (LinearLayout) findViewById(R.id.renzhengziliao_main_xingsz);

		renzhengziliao_img1 = (ImageView) findViewById(R.id.renzhengziliao_img1);

		renzhengziliao_img2 = (ImageView) findViewById(R.id.renzhengziliao_img2);

		// An alpha of 30 out of 255 leaves both placeholder backgrounds mostly transparent.
		renzhengziliao_relative_jsz.getBackground().setAlpha(30);

		renzhengziliao_main_xingsz.getBackground().setAlpha(30);

		car_returnname.setText("返回");

		advancedserch_activity_tvName.setText("认证资料");

		car_returnname.setOnClickListener(this);

		renzhengziliao_relative_jsz.setOnClickListener(this);

		renzhengziliao_main_xingsz.setOnClickListener(this);

		renzhengziliao_img2.setOnClickListener(this);

		renzhengziliao_img1.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// An empty value means nothing has been saved yet, and both placeholders stay visible.
		String url1 = shar.getString("ident", "");

		// 页面统计
		MobclickAgent.onPageStart("车辆资料认证页面");
		MobclickAgent.onResume(this);

		if (!StringUtils.isEmpty(url1)) {

			try {
				// Each element is read with getString and parsed again as an object. Entries whose
				// type matches neither certificate are ignored, and a later entry of the same type
				// replaces an earlier one.
				JSONArray array = new JSONArray(url1);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = new JSONObject(array.getString(i));
					String pic = obj.optString("pic");
					String type = obj.optString("type");
					if (type.equals("驾驶证")) {
						PicImg(pic, 0);
					}

					if (type.equals("行驶证")) {
						PicImg(pic, 1);
					}

				}
			} catch (JSONException e) {
				// A malformed element stops the loop there, and images already set stay shown.
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		lmageLoader.clearDiscCache();

		lmageLoader.clearMemoryCache();

		MobclickAgent.onPageEnd("车辆资料认证页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {

		// The placeholder and the image of one certificate set the same pair: num 0 goes with 驾驶证
		// and num 1 with 行驶证. Keep them matched, because num picks the ImageView and type is the
		// value sent to the server.
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;

		case R.id.renzhengziliao_img1:
			num = 0;
			type = "驾驶证";
			showPhotoDialog(this);
			break;

		case R.id.renzhengziliao_relative_jsz:
			num = 0;
			type = "驾驶证";
			showPhotoDialog(this);
			break;

		case R.id.renzhengziliao_img2:
			num = 1;
			type = "行驶证";
			showPhotoDialog(this);
			break;

		case R.id.renzhengziliao_main_xingsz:
			num = 1;
			type = "行驶证";
			showPhotoDialog(this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null path means no picture came back, and nothing is uploaded.
		String picPath = showResultString(requestCode, resultCode, data, 3, 2,
				name);

		if (picPath != null) {

			AjaxParams params = new AjaxParams();

			// Ids missing from the preferences are sent as the string "0".
			params.put("carid", shar.getInt("carid", 0) + "");

			params.put("memberid", shar.getInt("memberid", 0) + "");

			params.put("access_token", shar.getString("access_token", ""));

			params.put("type", type + "");

			file = new File(picPath);

			// If the file is absent, the request still goes out, just without the "pic" field.
			if (file != null && file.exists()) {
				try {
					params.put("pic", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			// The dialog opened here is paired with an isShowing call in both callbacks.
			ceartDialog();

			FinalHttp finalHttp = new FinalHttp();

			finalHttp.post(ConstantValue.RZZL, params,
					new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);

							isShowing();

							try {
								JSONObject json = new JSONObject(t + "");

								String status = json.optString("status");

								String url = json.optString("url");

								// An empty or missing "url" is reported as an upload failure,
								// whatever the status says.
								if (StringUtils.isEmpty(url)) {
									showToast("上传失败!");
									return;
								}

								// num is read when the response arrives, not when the request was
								// sent.
								PicImg(url, num);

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

	/**
	 * 
	 * 设置图片到图片上面
	 * 
	 * @param path
	 * 
	 * @param num
	 */
	public void PicImg(String path, int num) {

		// The path is stored under "rzpicjia" or "rzpicxing", so it can be read elsewhere. Values
		// of num other than 0 and 1 do nothing.
		switch (num) {

		case 0:// 驾驶证
			renzhengziliao_relative_jsz.setVisibility(View.GONE);

			ed.putString("rzpicjia", path);

			ed.commit();

			// The display options are built from the matching certificate background drawable.
			lmageLoader.displayImage(path, renzhengziliao_img1,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.add_car_bg_jiashizheng));

			break;
		case 1:// 行驶证
			ed.putString("rzpicxing", path);

			ed.commit();

			renzhengziliao_main_xingsz.setVisibility(View.GONE);

			lmageLoader.displayImage(path, renzhengziliao_img2,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.add_car_bg_xingshizheng));

			break;

		default:
			break;
		}
	}

}

/*
 * Collects a car's plate, brand and series, color, price, seat count, registration year, location,
 * sunroof and displacement, then posts them to the server. Most picked values are not held in this
 * activity's fields but in the "price" SharedPreferences, which onResume reads back into the
 * labels each time the screen returns to the front, and which the save step reads again to
 * validate. A save runs from onClick to Data(), which checks fields in a fixed order and calls
 * NeearHttp only when all pass; the response then decides whether the screen closes or moves on to
 * YeelAddCarManage. The "price" store is cleared in init when style_type is 3, and in full in
 * onDestroy.
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelAddCarManage;
import com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable row, so all navigation and saving goes through
 * the single switch in onClick.
 */
public class AddCarActivity extends BaseActivity implements
		OnClickListener {
	private TextView addcar_tv_baocun, car_returnname,
			et;
	private TextView edittext;
	private AutoCompleteTextView et_account_registers;
	private ImageView btn_select;
	/** 车型相关 */
	private RelativeLayout my_main_linear_brand, my_main_relative_pail,
			my_main_relativezhucenianfen, my_main_relative_color,
			my_main_relative_cldd, my_main_relative_cltc,
			my_main_relative_kzrs;

	private TextView addcar_main_carpx, addcar_main_cartype_color,
			addcar_main_cartc, addcar_main_carkzrs,addcar_main_cartype_zhucenianfen;
	private EditText advancedsearch_carprice;
	private TextView addcar_item_tv,addcar_main_cartype;
	private AlertDialog dialog;
	private TextView advancedserch_activity_tvName;
	private LinearLayout addcar_linear;

	/** 车牌集合 */
	String[] array_provinces = new String[] { "京", "津", "沪", "渝", "冀", "豫", "云",
			"辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
			"蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };
	String[] array_letters = new String[] { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	/** 接口请求队象 */
	private RequestParams rq;
	/** 存储价格计算数据 */
	private SharedPreferences share = null;
/**
 * One editor shared by the whole activity; any commit() on it also writes earlier uncommitted
 * puts, such as "addcartype" from init.
 */
private SharedPreferences.Editor ed;
private SharedPreferences shar=null;
/**
 * The "is_login" store, read for memberid and access_token and written with the carid the server
 * returns.
 */
private SharedPreferences sp=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcar_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/** 控件初始化 */
	private void init() {
		// Created once, so the parameters stay in it across failed save attempts and onResume
		// calls, and a later put for a key replaces the earlier value.
		rq = new RequestParams();
		share = getSharedPreferences("price", 0);
		// A style_type of 3 wipes all leftover picks, so the form opens empty.
		if (share.getInt("style_type", 0)==3) {
			share.edit().clear().commit();
		}
		sp=getSharedPreferences("is_login", 0);
		ed=share.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);

		et_account_registers = (AutoCompleteTextView) findViewById(R.id.et_account_registers);

		my_main_linear_brand = (RelativeLayout) findViewById(R.id.my_main_linear_brand);
		my_main_relative_pail = (RelativeLayout) findViewById(R.id.my_main_relative_pail);
		my_main_relative_color = (RelativeLayout) findViewById(R.id.my_main_relative_color);
		my_main_relative_cldd = (RelativeLayout) findViewById(R.id.my_main_relative_cldd);
		my_main_relative_cltc = (RelativeLayout) findViewById(R.id.my_main_relative_cltc);
		my_main_relative_kzrs = (RelativeLayout) findViewById(R.id.my_main_relative_kzrs);

		addcar_item_tv = (TextView) findViewById(R.id.addcar_pailiang);
		edittext = (TextView) findViewById(R.id.edittext);
		btn_select = (ImageView) findViewById(R.id.btn_select);

		addcar_main_carpx = (TextView) findViewById(R.id.addcar_main_carpx);
		addcar_main_cartype_color = (TextView) findViewById(R.id.addcar_main_cartype_color);
		addcar_main_cartc = (TextView) findViewById(R.id.addcar_main_cartc);
		addcar_main_carkzrs = (TextView) findViewById(R.id.addcar_main_carkzrs);
		my_main_relativezhucenianfen=(RelativeLayout) findViewById(R.id.my_main_relativezhucenianfen);
		addcar_main_cartype_zhucenianfen=(TextView) findViewById(R.id.addcar_main_cartype_zhucenianfen);
		advancedsearch_carprice = (EditText) findViewById(R.id.advancedsearch_carprice);
		addcar_main_cartype= (TextView) findViewById(R.id.addcar_main_cartype);
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
		my_main_linear_brand.setOnClickListener(this);
		my_main_relative_pail.setOnClickListener(this);
		my_main_relative_color.setOnClickListener(this);
		my_main_relative_cldd.setOnClickListener(this);
		my_main_relative_cltc.setOnClickListener(this);
		my_main_relative_kzrs.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		my_main_relativezhucenianfen.setOnClickListener(this);
		editUpper();
		// Only staged here; it reaches storage on the first commit() made through ed, for example
		// the brand, color, sunroof or seats branch in onClick.
		ed.putInt("addcartype", 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_main_relative_pail:
			ActivityTools.goNextActivity(this, AddPaiLiangActivity.class);
			break;
		case R.id.btn_select:
			showCityDialog();
			break;
		case R.id.my_main_linear_brand:
			// Commits the pending "addcartype" value before the brand picker opens.
			ed.commit();
			ActivityTools.goNextActivity(this, BrandCarActivity.class);
			break;
		case R.id.my_main_relative_color:
			// The three AdvancedCarType branches differ only in the "car_xuan" value (2, 3 or 5)
			// committed before the screen opens, so that screen can read which list to show.
			ed.putInt("car_xuan", 2).commit();
			ActivityTools.goNextActivity(this, AdvancedCarType.class);
			break;
		case R.id.my_main_relative_cldd:
			ActivityTools.goNextActivity(this, AddCarMap.class);
			break;
		case R.id.my_main_relative_cltc:
			ed.putInt("car_xuan", 3).commit();
			ActivityTools.goNextActivity(this, AdvancedCarType.class);
			break;
		case R.id.my_main_relative_kzrs:
			ed.putInt("car_xuan", 5).commit();
			ActivityTools.goNextActivity(this, AdvancedCarType.class);
			break;
		case R.id.my_main_relativezhucenianfen:
			ActivityTools.goNextActivity(this, AddYearActivity.class);
			break;
		case R.id.car_returnname:
			// Only closes the screen; the picks stay in "price" until onDestroy clears them.
			AddCarActivity.this.finish();
			break;
		case R.id.addcar_tv_baocun:
			Data();
			break;
		default:
			break;
		}
	}

	/** 保存数据 */
	private void Data() {
		// The first two parts of the plate come from the dialog label, the rest from the typed
		// field; they are joined below, e.g. "冀A" and "12345" give "冀A12345".
		String car_p = edittext.getText().toString().trim();
		String car_hao = et_account_registers.getText().toString().trim();
		String pice = advancedsearch_carprice.getText().toString().trim();
		// Credentials go in before any check, so they are present even when validation stops
		// early.
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		// Checks run in a fixed order and stop at the first gap with a toast, so only one missing
		// field is reported per tap and the request is never sent until all pass.
		if (StringUtils.isEmpty(car_p) || StringUtils.isEmpty(car_hao)) {
			showToast("车牌号不能为空！");
		} else {
			rq.put("number", car_p+car_hao);
			if (share.getString("carpai", "").equals("")
					| share.getString("carxi", "").equals("")) {
				showToast("品牌与车系不能为空！");
			} else {
				// Ids default to 0 when missing; only the names are checked above.
				rq.put("brand[id]", share.getInt("carpai_id", 0)+"");
				rq.put("brand[name]", share.getString("carpai", ""));
				rq.put("series[id]", share.getInt("carxi_id", 0)+"");
				rq.put("series[name]", share.getString("carxi", ""));
				
				if (StringUtils.isEmpty(share.getString("color", ""))) {
					showToast("颜色不能为空！");
				} else {
					rq.put("color", share.getString("color", ""));
					if (StringUtils.isEmpty(pice)) {
						showToast("购车价格不能为空！");
					} else {
						rq.put("market_price", pice+"");
						if (StringUtils.isEmpty(share.getString("zairen", ""))) {
							showToast("载人数不能为空！");
						} else {
							rq.put("seats", share.getString("zairen", ""));
							// The year is stored as an int whose default is 0, so the check is
							// done with isEmptyInt rather than isEmpty.
							if (StringUtils.isEmptyInt(share.getInt(
									"year_name", 0))) {
								showToast("注册年份不能为空！");
							} else {
								rq.put("registered_year", share.getInt(
										"year_name", 0)+"");
								// The location counts as chosen only when both latitude and
								// longitude are non-empty; address, city and province are sent as
								// stored, even if empty.
								if (share.getString("latitude", "").equals("")
										|| share.getString("longitude", "")
												.equals("")) {
									showToast("请选择车辆地点！");
								} else {
									rq.put("address", share.getString("address","")+ "");
									rq.put("latitude", share.getString("latitude", ""));
									rq.put("longitude",share.getString("longitude","")+ "");
									rq.put("city", share.getString("city", ""));
									rq.put("province", share.getString("province", ""));
									if (share.getString("tianchuang","").equals("")) {
										showToast("天窗不能为空！");
									} else {
										// The stored sunroof text is converted by skylight()
										// before sending, unlike the other fields, which go as
										// stored.
										rq.put("skylight", skylight(share.getString("tianchuang", ""))+ "");
										if (StringUtils.isEmpty(share.getString("pailiang", ""))) {
											showToast("排量不能为空！");
										} else {
											rq.put("displacement", share.getString("pailiang", ""));
											// Reached only when every check above has passed.
											NeearHttp(rq);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/** 请求网络 */
	void NeearHttp(RequestParams params) {
		ceartDialog();
		// Posts the collected parameters to ConstantValue.SETCAR; the handlers below run once the
		// request ends.
		NearHttpClient.post(this, ConstantValue.SETCAR, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						// On a network failure the user only gets a toast and the form keeps its
						// values, so tapping save again resends.
						super.onFailure(error, content);
						isShowing();
						showToast();
						}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						// An empty response body is ignored: no toast and no navigation.
						if (!StringUtils.isEmpty(content)) {
							JSONObject json;
							try {

								System.out.println(content.toString() + "");
								json = new JSONObject(content);
								// Only the exact status "yes" counts as success; any other value
								// shows the server's "message" text.
								if (json.optString("status").equals("yes")) {

									// Saved under "is_login", not "price", so it survives the
									// clear in onDestroy and onResume can send it back as "carid".
									int carid=json.optInt("carid");
									sp.edit().putInt("carid", carid).commit();
									// With style_type 1 the screen simply closes; in every other
									// case it opens YeelAddCarManage without finishing itself.
									if (share.getInt("style_type",0)==1) {
										AddCarActivity.this.finish();
										
									} else {
										ActivityTools.goNextActivity(
												AddCarActivity.this,
												YeelAddCarManage.class);
									}
								} else {
									showToast(json.optString("message"));
								}
								
							} catch (JSONException e) {
								
								// Malformed JSON is only logged; the user sees nothing.
								e.printStackTrace();
							}
						}

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear() on the shared editor drops every key in the "price" store, not only those this
		// screen wrote, so the next form starts blank.
		ed.clear().commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("上传车辆基本详情页面");
		MobclickAgent.onResume(this);
		// style_type 1 adds the saved carid to the request, so the next save sends it along with
		// the form fields.
		if (share.getInt("style_type",0)==1) {
			advancedserch_activity_tvName.setText("车辆资料");
			rq.put("carid", sp.getInt("carid", 0)+"");
		} else {
			advancedserch_activity_tvName.setText("提交车辆资料");
		}
		String address = share.getString("mContent", "");
		String pailiang = share.getString("pailiang", "");
		int carpaiid = share.getInt("carpai_id", 0);
		String carpai = share.getString("carpai", "");
		int carxiid = share.getInt("carxi_id", 0);
		String carxi = share.getString("carxi", "");
		String color = share.getString("color", "");
		String tianchuang = share.getString("tianchuang", "");
		String zairen = share.getString("zairen", "");
		int yearid = share.getInt("year_id", 0);
		int year_name= share.getInt("year_name", 0);
		// The price is stored as an int; 0 counts as unset, and the field is then left as typed.
		int car_price = share.getInt("market_price", 0);
		String carway = share.getString("number", "");
		String car_add = share.getString("address", "");
		if (!StringUtils.isEmpty(pailiang)) {
			addcar_item_tv.setText(pailiang);
		}
		if (!StringUtils.isEmpty(carpai) && !StringUtils.isEmpty(carxi)) {
			addcar_main_carpx.setText(carpai + carxi);
		} else {
			addcar_main_carpx.setText("");
		}
		if (!StringUtils.isEmpty(color)) {
			addcar_main_cartype_color.setText(color);
		} else {
			addcar_main_cartype_color.setText("");
		}
		if (!StringUtils.isEmpty(tianchuang)) {
			addcar_main_cartc.setText(tianchuang);
		} else {
			addcar_main_cartc.setText("");
		}
		if (!StringUtils.isEmpty(zairen)) {
			addcar_main_carkzrs.setText(zairen);
		} else {
			addcar_main_carkzrs.setText("");
		}
		if (!StringUtils.isEmptyInt(year_name)) {
			addcar_main_cartype_zhucenianfen.setText(year_name+"");
		} else {
			addcar_main_cartype_zhucenianfen.setText("");
		}
		if (!StringUtils.isEmpty(carway)) {
			// The stored number is split into two parts: the province and letter prefix (two
			// characters, as the plate dialog sets it) and the rest, the registration.
			edittext.setText(carway.substring(0, 2)+"");
			et_account_registers.setText(carway.substring(2)+"");
		}
		if (!(car_price==0)) {
			advancedsearch_carprice.setText(car_price + "");
			// Moves the cursor to the end, since setText would otherwise leave it at the start.
			advancedsearch_carprice.setSelection(advancedsearch_carprice.getText().length());
		}
		if (!car_add.equals("")) {
			// Long addresses are cut to their first 9 characters: a 12-character address shows 9
			// and a 9-character one shows whole; one of exactly 10 still shows 9.
			if (car_add.length()>=10) {
				addcar_main_cartype.setText(car_add.substring(0, 9));
			}else {
				addcar_main_cartype.setText(car_add);
			}
		}else
		{
			addcar_main_cartype.setText("");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("上传车辆基本详情页面");
		MobclickAgent.onPause(this);
	}

	/** 选择车牌省份与字母 */
	private void showCityDialog() {
		// The layout is set after show(), because AlertDialog builds its own content when shown
		// and would replace a layout set earlier.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.chepai_layout);
		setFullAndBottom(dialog);
		TextView ib_ok = (TextView) dialog.findViewById(R.id.ib_ok);
		TextView ib_close = (TextView) dialog.findViewById(R.id.ib_close);

		final WheelView province = (WheelView) dialog.findViewById(R.id.province);
		final WheelView letter = (WheelView) dialog.findViewById(R.id.letter);
		// The two wheels show 3 and 5 rows at a time.
		province.setVisibleItems(3);
		letter.setVisibleItems(5);
		ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(
				this, array_provinces);
		ArrayWheelAdapter<String> adapter_letter = new ArrayWheelAdapter<String>(
				this, array_letters);
		adapter_province.setTextSize(19);
		adapter_letter.setTextSize(19);
		adapter_province.setTextColor(getResources().getColor(R.color.grey_text));
		adapter_letter.setTextColor(getResources().getColor(R.color.grey_text));

		province.setViewAdapter(adapter_province);
		letter.setViewAdapter(adapter_letter);
		// The province wheel opens at index 4 of array_provinces, which is "冀".
		province.setCurrentItem(4);
		ib_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ib_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Wheel positions index straight into the arrays, e.g. province 4 and letter 0
				// give "冀A", which then fills the two-character plate prefix.
				String province_name = array_provinces[province
						.getCurrentItem()];
				String letter_name = array_letters[letter.getCurrentItem()];
				String chepai = province_name + letter_name;
				edittext.setText(chepai);
				dialog.dismiss();
			}
		});

	}

	/** 设置dialog全屏显示 */
	private void setFullAndBottom(AlertDialog dialog_birth) {
		WindowManager wManager = getWindowManager();
		Display display = wManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog_birth.getWindow()
				.getAttributes();
		// Stretches the dialog to the screen width and anchors it at the bottom, so the dialog
		// appears as a bottom sheet.
		lp.width = display.getWidth();
		dialog_birth.getWindow().setAttributes(lp);
		dialog_birth.getWindow().setGravity(Gravity.BOTTOM);
	}

	/** 字母大写 */
	private void editUpper() {
		// Uppercases the registration part of the plate as it is typed.
		et_account_registers.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(final Editable s) {
				final String temp = s.toString();
				// Only the last character is checked: typing "ab" schedules two rewrites, but a
				// lowercase letter placed before an uppercase last character is left alone.
				if (temp.length() > 0) {
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					int mid = tem.toCharArray()[0];
					// 97 to 122 are the ASCII codes of 'a' to 'z'; other characters, including
					// digits, trigger nothing.
					if (mid >= 97 && mid <= 122) {
						// The rewrite waits 300 ms, then uppercases the text present at that
						// moment, keeping anything typed in that window.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								String current = et_account_registers.getText().toString();
								// This setText fires afterTextChanged again, but the last
								// character is now uppercase, so no further rewrite is scheduled.
								et_account_registers.setText(current.toUpperCase());
								// 设置EditText光标位置 为文本末端
								et_account_registers.setSelection(et_account_registers.getText().length());
							}
						}, 300);
					}
				}

			}
		});
	}

}

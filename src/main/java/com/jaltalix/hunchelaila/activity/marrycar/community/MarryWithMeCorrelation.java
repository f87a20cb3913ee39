/*
 * Shows a single, non-paged list of replies related to the member whose id is stored in the
 * is_login preferences, with a progress dialog while the request runs. On a 200 code, each data
 * entry becomes a bean and the whole list is bound to a new adapter once. Other codes show the
 * server's message instead.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarryWithMeBaseAdapter;
import com.jaltalix.hunchelaila.bean.MarryWithMeBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryWithMeCorrelation extends BaseActivity implements OnClickListener {
	private TextView car_returnname, advancedserch_activity_tvName;
	private XListView marrywithmecorrelation_listview;
	private List<MarryWithMeBean> mList;
	private SharedPreferences sp = null;
	private HashMap<String, List<MarryWithMeBean>> map = new HashMap<String, List<MarryWithMeBean>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrywithmecorrelation_main);
		ExitApplication.getInstance().addActivity(this);
		// netData may come before init because the loopj handler delivers its result on the main
		// thread after onCreate returns. By then init has assigned the list view.
		netData();
		init();
	}

	private void netData() {
		// A fresh list on each call, read only after the response has filled it.
		mList = new ArrayList<MarryWithMeBean>();
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		RequestParams req = new RequestParams();
		// A member id that was never stored is sent as "0".
		req.put("uid", sp.getInt("memberid", 0) + "");
		ceartDialog();
		NearHttpClient.get(ConstantValue.USERMESSAGEBYID, req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {

						super.onFailure(arg0, arg1);
						showToast();
						isShowing();
					}

					@Override
					public void onSuccess(String arg0) {

						super.onSuccess(arg0);
						// isShowing runs before parsing, so it is reached even when the parse
						// below throws.
						isShowing();
						try {
							JSONObject json = new JSONObject(arg0.toString());
							if (json.optInt("code") == 200) {
								JSONArray array = new JSONArray(json.optString("data"));
								List<MarryWithMeBean> plistLists = new ArrayList<MarryWithMeBean>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject js = new JSONObject(array.optString(i));
									MarryWithMeBean bean = new MarryWithMeBean();
									bean.setTheme(js.optString("theme"));
									bean.setTheme_id(js.optString("theme_id"));
									bean.setTheme_uid(js.optString("theme_uid"));
									bean.setReply_id(js.optString("reply_id"));
									bean.setReply_uid(js.optString("reply_uid"));
									bean.setName(js.optString("name"));
									bean.setAvatar(js.optString("avatar"));
									bean.setReply_content(js.optString("reply_content"));
									bean.setCreate_time(js.optString("create_time"));
									// Each bean starts with an empty plContext, set here rather
									// than taken from the response.
									bean.setPlContext("");
									mList.add(bean);
								}
								// The adapter is set once, after all entries are parsed. A
								// JSONException midway leaves the list without an adapter.
								marrywithmecorrelation_listview.setAdapter(new MarryWithMeBaseAdapter(
										MarryWithMeCorrelation.this, mList));
							} else {
								// With a code other than 200, no adapter is set and the list stays
								// empty.
								showToast(json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void init() {
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		marrywithmecorrelation_listview = (XListView) this.findViewById(R.id.marrywithmecorrdlation_activity_listview);
		// Both pull gestures are off, so this screen loads only once per onCreate.
		marrywithmecorrelation_listview.setPullRefreshEnable(false);
		marrywithmecorrelation_listview.setPullLoadEnable(false);
		advancedserch_activity_tvName.setText("与我相关");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		}
	}
}

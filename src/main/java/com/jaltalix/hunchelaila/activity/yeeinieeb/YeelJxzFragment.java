/*
 * Lists the car owner's ongoing orders and opens YeelJXZOrderParticulars for the one tapped. Each
 * onResume requests the orders with the stored member id, car id and token, and parses every entry
 * into a YeelCarAdvocatePending in mList. intiData then installs a fresh adapter and click
 * listener over that list and toggles the empty-state text. Pull-to-refresh and load-more are both
 * disabled, so resuming is the only way to refresh. Umeng page tracking starts in onResume and
 * ends in onPause.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.YeelPendingAdapter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelJxzFragment extends Fragment{
	private ProgressDialogActivity dialog;
	private SharedPreferences sp = null;
	private XListView xListview;
	private List<YeelCarAdvocatePending> mList = null;
	private TextView yeeljxzfragment_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflat = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
				R.layout.yeeljxzfragment, null);
		// Registers the host activity, not the fragment, with ExitApplication each time the view
		// is created.
		ExitApplication.getInstance().addActivity(getActivity());
		init(inflat);
		return inflat;
	}

	private void init(View inflat) {
		sp = getActivity().getSharedPreferences("is_login",
				getActivity().MODE_PRIVATE);
		yeeljxzfragment_tv = (TextView) inflat.findViewById(R.id.yeeljxzfragment_tv);
		xListview = (XListView) inflat.findViewById(R.id.yeeljxz_fragment_listview);
		xListview.setPullRefreshEnable(false);
		xListview.setPullLoadEnable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		netData();
		MobclickAgent.onPageStart("车主小后台暂无进行中订单"); 
	}

	private void netData() {
		// Replaced before the request; until the response arrives, the old adapter and its click
		// listener keep the previous list.
		mList = new ArrayList<YeelCarAdvocatePending>();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		// carid falls back to "0" when none is stored.
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// Creates a new progress dialog for every request; both callbacks dismiss it.
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		NearHttpClient.get(ConstantValue.JXZDD, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShowFailure(getActivity());
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialog.dismiss();
						Log.e("车主待处理", content.toString());
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content
										.toString());
								// A status other than "yes" skips parsing but still reaches
								// intiData, which shows the empty-state text.
								if (object.optString("status").equals("yes")) {
									// A missing "orders" value shows the empty list and its text.
									if (object.optString("orders").equals("")) {
										intiData();
										return;
									}
									JSONArray array = new JSONArray(
											object.optString("orders"));
									for (int i = 0; i < array.length(); i++) {
										YeelCarAdvocatePending yeel = new YeelCarAdvocatePending();
										JSONObject json = new JSONObject(
												array.optString(i));
										yeel.setOrder_sn(json.optString("order_sn"));
										yeel.setUse_date(json.optString("use_date"));
										yeel.setUse_time(json.optString("use_time"));
										yeel.setUse_selection(json.optString("use_selection"));
										yeel.setVenue(json.optString("venue"));
										yeel.setRoute(json.optString("route"));
										yeel.setIs_header_car(json.optString("is_header_car"));
										// optInt turns missing numeric fields into 0.
										yeel.setStatus(json.optInt("status"));
										yeel.setCreatetime(json.optString("createtime"));
										
										// An order without an object under "order_detail" throws
										// here. The catch then skips intiData, so the orders
										// parsed so far are not shown and the previous adapter
										// stays in place.
										JSONObject js = new JSONObject(json.optString("order_detail"));
										
										yeel.setOrder_detail_out_time_price(js.optString("out_time_price"));
										yeel.setOrder_detail_out_miles_price(js.optString("out_miles_price"));
										
										yeel.setWay_points(json.optString("way_points"));
										yeel.setApproach_point(json.optString("approach_point"));
										yeel.setCar_end(json.optString("car_end"));
										yeel.setAbout_km(json.optString("about_km"));
										yeel.setEmergency_name(json.optString("emergency_name"));
										yeel.setEmergency_mobile(json.optString("emergency_mobile"));
										yeel.setInfo_remarks(json.optString("info_remarks"));
										yeel.setRent(json.optInt("rent"));
										yeel.setDeposit_price(json.optInt("deposit_price"));
										mList.add(yeel);
									}

								}
								intiData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void intiData() {
		if(mList.size()>0){
			yeeljxzfragment_tv.setVisibility(View.GONE);
		}else{
			yeeljxzfragment_tv.setVisibility(View.VISIBLE);
		}
		// shown keeps this response's list, so a later netData that replaces mList cannot change
		// what the listener opens.
		final List<YeelCarAdvocatePending> shown = mList;
		YeelPendingAdapter adapter = new YeelPendingAdapter(getActivity(), shown);
		adapter.notifyDataSetChanged();
		xListview.setAdapter(adapter);
		
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				// position is offset by one, so list position 1 opens shown.get(0).
				mBundle.putSerializable("JXZ", shown.get(position - 1));
				ActivityTools.goNextActivity(getActivity(), YeelJXZOrderParticulars.class,
						mBundle);
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台暂无进行中订单"); 
	}
}

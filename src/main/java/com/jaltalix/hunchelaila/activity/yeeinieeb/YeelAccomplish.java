/*
 * Lists the orders returned by the ConstantValue.YWCDD request for the member and car saved in the
 * "is_login" preferences, and opens YeelYWCOrderParticulars for a tapped entry. netData runs only
 * from onResume: it rebuilds mList, shows a progress dialog and sends memberid, carid and
 * access_token. Its success handler parses the "orders" array into YeelCarAdvocatePending beans
 * and calls intiData, which toggles the no-orders text and binds a fresh YeelPendingAdapter.
 * Pull-to-refresh and load-more are switched off.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelAccomplish extends Fragment {

	private XListView xListview;
	private TextView yeelaccomplish_tv_no;
	private SharedPreferences sp = null;
	/**
	 * Replaced by a new empty list at the start of each netData call, filled by the success
	 * handler and read by intiData.
	 */
	private List<YeelCarAdvocatePending> mList = null;

	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		// Inflated with the application context and no parent, so container is not used.
		View inflat = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.yeelaccomplish, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(inflat);
		return inflat;
	}

	private void init(View inflat) {
		yeelaccomplish_tv_no = (TextView) inflat.findViewById(R.id.yeelaccomplish_tv_no);
		sp = getActivity().getSharedPreferences("is_login",Context.MODE_PRIVATE);
		xListview = (XListView) inflat
				.findViewById(R.id.yeelaccomplish_fragment_listview);
		xListview.setPullRefreshEnable(false);
		xListview.setPullLoadEnable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		netData();
		MobclickAgent.onPageStart("车主小后台暂无待处理订单"); 
	}

	private void netData() {
		mList = new ArrayList<YeelCarAdvocatePending>();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// A new dialog is created for each request and kept in the field declared below intiData;
		// both callbacks dismiss it.
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		NearHttpClient.get(ConstantValue.YWCDD, rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ActivityTools.toastShowFailure(getActivity());
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						dialog.dismiss();
						try {
							// An empty response body does nothing more: intiData is not called, so
							// the list and the no-orders text keep their previous state.
							if (!arg0.equals("")) {
								JSONObject object = new JSONObject(arg0.toString());
								// When the status is not "yes", intiData still runs with the empty
								// list, so the no-orders text is shown.
								if (object.optString("status").equals("yes")) {
									// An empty "orders" field shows the empty list and the "no
									// orders" text.
									if (object.optString("orders").equals("")) {
										intiData();
										return;
									}
									JSONArray array = new JSONArray(
											object.optString("orders"));
									for (int i = 0; i < array.length(); i++) {
										YeelCarAdvocatePending yeel = new YeelCarAdvocatePending();
										// Each entry and its "order_detail" must parse as JSON
										// objects. A failure jumps to the catch
										// block, which skips intiData even for entries already
										// added.
										JSONObject json = new JSONObject(
												array.optString(i));
										yeel.setOrder_sn(json.optString("order_sn"));
										yeel.setOrder_id(json.optString("order_id"));
										yeel.setUse_date(json.optString("use_date"));
										yeel.setUse_time(json.optString("use_time"));
										yeel.setUse_selection(json
												.optString("use_selection"));
										yeel.setVenue(json.optString("venue"));
										yeel.setRoute(json.optString("route"));
										yeel.setIs_header_car(json.optString("is_header_car"));
										// status, rent and deposit_price are read as ints, and
										// optInt gives 0 when a field is missing or not numeric.
										yeel.setStatus(json.optInt("status"));
										yeel.setCreatetime(json.optString("createtime"));
										// Only the two price fields come from "order_detail"; all
										// other fields come from the outer entry.
										JSONObject js = new JSONObject(
												json.optString("order_detail"));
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
										yeel.setDeposit_price(json
												.optInt("deposit_price"));
										mList.add(yeel);
									}
								}
								intiData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void intiData() {
		// The no-orders text shows only when the list is empty, e.g. after a "yes" response with
		// an empty "orders" field.
		if(mList.size()>0){
			yeelaccomplish_tv_no.setVisibility(View.GONE);
		}else{
			yeelaccomplish_tv_no.setVisibility(View.VISIBLE);
		}
		
		// shown keeps the list this adapter displays, so the click handler reads the same entries
		// even after a later netData replaces mList.
		final List<YeelCarAdvocatePending> shown = mList;
		YeelPendingAdapter adapter = new YeelPendingAdapter(getActivity(),
				shown);
		adapter.notifyDataSetChanged();
		xListview.setAdapter(adapter);
		xListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle mBundle = new Bundle();
				// Click positions are offset by one, so position 1 opens shown.get(0); the entry
				// is passed under the key "ywc".
				mBundle.putSerializable("ywc", (Serializable) shown.get(arg2 - 1));
				ActivityTools.goNextActivity(getActivity(), YeelYWCOrderParticulars.class, mBundle);
			}
		});
	}
	private ProgressDialogActivity dialog;

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page name as onResume, so page start and end match.
		MobclickAgent.onPageEnd("车主小后台暂无待处理订单"); 
	}

}

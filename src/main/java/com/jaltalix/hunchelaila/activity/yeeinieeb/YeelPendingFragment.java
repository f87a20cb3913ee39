/*
 * Lists the car owner's pending orders inside a fragment. onCreateView inflates the layout and
 * binds the list. Every onResume calls netData, which starts a fresh list, fetches orders using
 * the login values from preferences and parses each one into a YeelCarAdvocatePending. After
 * parsing, intiData shows or hides the empty-state text and attaches a new adapter whose item
 * clicks open YeelOrderParticulars with the tapped order. onResume and onPause pair Umeng
 * page-start and page-end calls under the same page name.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * 待处理
 * 
 */
public class YeelPendingFragment extends Fragment {
	private XListView xListview;
	private TextView yeelpending_framgnet_noContext;
	private SharedPreferences sp = null, sps = null;
	/**
	 * Created anew by each netData call and read by intiData and the item listener; it is null
	 * until the first onResume.
	 */
	private List<YeelCarAdvocatePending> mList = null;
	/**
	 * Replaced on each request and dismissed in both callbacks.
	 */
	private ProgressDialogActivity dialog;

	// 加载视图
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflat = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.yeelpending_fragment, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(inflat);
		return inflat;
	}

	// 数据展示
	private void intiData() {
		// The empty-state text is visible only when no order was parsed, which also covers a
		// status other than "yes".
		if (mList.size() > 0) {// 没数据与ListView
			yeelpending_framgnet_noContext.setVisibility(View.GONE);
		} else {
			yeelpending_framgnet_noContext.setVisibility(View.VISIBLE);
		}
		// A new adapter is built each time so the list reflects the freshly fetched mList.
		YeelPendingAdapter adapter = new YeelPendingAdapter(getActivity(), mList);
		adapter.notifyDataSetChanged();
		xListview.setAdapter(adapter);
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 订单详情页
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle mBundle = new Bundle();
						// Click positions are shifted by one, so the row at position 1 maps to
						// mList index 0.
						mBundle.putSerializable("pending", mList.get(position - 1));
						ActivityTools.goNextActivity(YeelPendingFragment.this.getActivity(), YeelOrderParticulars.class, mBundle);
					}
				});
	}

	// 控件
	private void init(View inflat) {
		xListview = (XListView) inflat.findViewById(R.id.yeelpending_fragment_listview);
		yeelpending_framgnet_noContext = (TextView) inflat.findViewById(R.id.yeelpending_framgnet_noContext);
		// Pull-to-refresh and load-more are off, so reloading happens only through onResume.
		xListview.setPullRefreshEnable(false);
		xListview.setPullLoadEnable(false);
	}

	// 网络获取
	private void netData() {
		sp = getActivity().getSharedPreferences("is_login", 0);
		sps = getActivity().getSharedPreferences("carrent", 0);
		mList = new ArrayList<YeelCarAdvocatePending>();
		RequestParams rq = new RequestParams();
		// Missing login values fall back to 0 for the ids and an empty string for the token.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();

		NearHttpClient.get(ConstantValue.CARPENDING, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure intiData is not called, so the list keeps whatever adapter it
						// had before.
						ActivityTools.toastShowFailure(getActivity());
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialog.dismiss();
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content.toString());
								if (object.optString("status").equals("yes")) {
									// An empty orders field shows the empty state at once.
									// Otherwise the field is parsed as a JSON array of order
									// objects.
									if (object.optString("orders").equals("")) {
										intiData();
										return;
									} else {
										JSONArray array = new JSONArray(object.optString("orders"));
										for (int i = 0; i < array.length(); i++) {
											YeelCarAdvocatePending yeel = new YeelCarAdvocatePending();
											JSONObject json = new JSONObject(array.optString(i));
											yeel.setOrder_sn(json.optString("order_sn"));
											yeel.setUse_date(json.optString("use_date"));
											yeel.setUse_time(json.optString("use_time"));
											yeel.setUse_selection(json.optString("use_selection"));
											yeel.setVenue(json.optString("venue"));
											yeel.setRoute(json.optString("route"));
											// Absent numeric fields become 0 through optInt, and
											// absent strings become empty through optString.
											yeel.setTotal_rent(json.optInt("total_rent"));
											yeel.setIs_header_car(json.optString("is_header_car"));
											yeel.setStatus(json.optInt("status"));
											yeel.setCreatetime(json.optString("createtime"));
											yeel.setOrder_detail_out_time_price(json.optString("out_time_price"));
											yeel.setOrder_detail_out_miles_price(json.optString("out_miles_price"));
											yeel.setWay_points(json.optString("way_points"));
											yeel.setApproach_point(json.optString("approach_point"));
											yeel.setCar_end(json.optString("car_end"));
											yeel.setAbout_km(json.optString("about_km"));
											yeel.setEmergency_name(json.optString("emergency_name"));
											yeel.setEmergency_mobile(json.optString("emergency_mobile"));
											yeel.setInfo_remarks(json.optString("info_remarks"));
											yeel.setRent(json.optInt("rent"));
											// Each order overwrites this preference, so after the
											// loop it holds the rent of the last order in the
											// array; commit writes synchronously.
											sps.edit()
													.putInt("total_rents",
															json.optInt("rent"))
													.commit();
											yeel.setDeposit_price(json.optInt("deposit_price"));
											yeel.setCarid(json.optString("carid"));
											mList.add(yeel);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Reached after parsing even when a JSONException stopped it part way, so
						// any orders parsed before the error are still shown.
						intiData();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		netData();
		MobclickAgent.onPageStart("车主小后台暂无待处理订单页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台暂无待处理订单页面");
	}
}

/*
 * Shows a list of canceled orders for the logged-in member and car, fetched from the server each
 * time the fragment resumes. onCreateView inflates the layout, and init binds the views and opens
 * the "is_login" preferences. onResume then calls netData, which sends the stored member id, car
 * id and access token and parses the reply into mList. intiData renders mList through a
 * YeelPendingAdapter, toggles the empty-state text, and opens YeelCancelParticulars with the
 * tapped order. init must run before netData, because netData reads sp.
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
 * @Title: 已取消fragment
 * @Package com.jaltalix.hunchelaila.activity.yeeinieeb
 */
public class YeelCancelFragment extends Fragment {

	/**
	 * Created anew for every request in netData and dismissed from both response callbacks.
	 */
	private ProgressDialogActivity dialog;
	private SharedPreferences sp = null;
	private XListView xListview;
	TextView yeelcancei_fragment_tv;
	/**
	 * Rebuilt empty at the start of each netData call, so a resume does not show orders from an
	 * earlier load a second time; the click listener indexes into it.
	 */
	private List<YeelCarAdvocatePending> mList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflat = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.yeelcancei_fragment, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(inflat);
		
		return inflat;
	}

	private void init(View inflat) {
		sp = getActivity().getSharedPreferences("is_login",
				getActivity().MODE_PRIVATE);
		yeelcancei_fragment_tv=(TextView)inflat.findViewById(R.id.yeelcancei_fragment_tv);
		xListview = (XListView) inflat
				.findViewById(R.id.yeelcancei_fragment_listview);
		// Both pull-to-refresh and load-more are turned off, so the list is reloaded only through
		// onResume.
		xListview.setPullRefreshEnable(false);
		xListview.setPullLoadEnable(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so returning from the detail screen fetches the list again.
		netData();
		MobclickAgent.onPageStart("车主小后台已取消订单页面");
	}

	private void netData() {
		mList = new ArrayList<YeelCarAdvocatePending>();
		RequestParams rq = new RequestParams();
		// Missing int preferences default to 0 and are sent as the string "0"; a missing token is
		// sent as an empty string.
		rq.put("memberid",
				new StringBuilder(String.valueOf(sp.getInt("memberid", 0)))
						.toString());
		rq.put("carid", new StringBuilder(String.valueOf(sp.getInt("carid", 0)))
				.toString());
		rq.put("access_token", sp.getString("access_token", ""));
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		NearHttpClient.get(ConstantValue.YQXDD, rq,
				new AsyncHttpResponseHandler() {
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
						// The fragment may have detached while the request ran; without this check
						// the rendering below would build an adapter with a null activity.
						if (getActivity() == null)
							return;
						// An empty body still renders, and since mList is empty the empty-state
						// text is shown.
						if (arg0.equals("")) {
							intiData();
							return;
						}
						try {
							JSONObject mJsonObject = new JSONObject(arg0
									.toString());
							// Orders are read only when status is "yes"; any other status, or an
							// empty "orders" value, reaches intiData with an empty list.
							if (mJsonObject.optString("status").equals("yes")) {
								if (mJsonObject.optString("orders").equals("")) {
									intiData();
									return;
								}
								JSONArray mArray = new JSONArray(mJsonObject
										.optString("orders"));
								for (int i = 0; i < mArray.length(); i++) {
									YeelCarAdvocatePending yeelCarAdvocate = new YeelCarAdvocatePending();

									// Each array element is parsed again from its string form. A
									// malformed element throws JSONException, which ends the loop,
									// but the orders added before it are still shown by the
									// intiData call after the catch.
									JSONObject m = new JSONObject(mArray
											.optString(i));
									yeelCarAdvocate.setOrder_sn(m
											.optString("order_sn"));
									yeelCarAdvocate.setUse_date(m
											.optString("use_date"));
									yeelCarAdvocate.setUse_time(m
											.optString("use_time"));
									yeelCarAdvocate.setUse_selection(m
											.optString("use_selection"));

									yeelCarAdvocate
											.setVenue(m.optString("venue"));
									yeelCarAdvocate
											.setRoute(m.optString("route"));
									yeelCarAdvocate.setIs_header_car(m
											.optString("is_header_car"));
									// Missing numeric fields come back from optInt as 0, and
									// missing strings come back empty.
									yeelCarAdvocate.setStatus(m
											.optInt("status"));
									yeelCarAdvocate.setCreatetime(m
											.optString("createtime"));
									yeelCarAdvocate
											.setOrder_detail_out_time_price(m
													.optString("out_time_price"));
									yeelCarAdvocate
											.setOrder_detail_out_miles_price(m
													.optString("out_miles_price"));
									yeelCarAdvocate.setRent(m.optInt("rent"));
									yeelCarAdvocate.setDeposit_price(m
											.optInt("deposit_price"));
									mList.add(yeelCarAdvocate);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						intiData();
					}
				});
	}

	private void intiData() {
		// The text view is hidden when there is at least one order and shown otherwise.
		if(mList.size()>0){
			yeelcancei_fragment_tv.setVisibility(View.GONE);
		}else{
			yeelcancei_fragment_tv.setVisibility(View.VISIBLE);
		}
		// A new adapter is built for each load rather than refreshing an existing one.
		YeelPendingAdapter adapter = new YeelPendingAdapter(getActivity(),
				mList);
		adapter.notifyDataSetChanged();
		xListview.setAdapter(adapter);
		
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				// The clicked position is shifted down by one before indexing mList, so position 1
				// opens mList.get(0). The order is passed as a Serializable under "cancel", which
				// YeelCancelParticulars reads back.
				mBundle.putSerializable("cancel", mList.get(position - 1));
				ActivityTools.goNextActivity(getActivity(), YeelCancelParticulars.class, mBundle);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("车主小后台已取消订单页面");
	}
}

/*
 * Lists the user's orders of type 3 (已取消), fetched from ConstantValue.CAR_PROCESSING with the
 * member id from the "is_login" preferences, in a pull-to-refresh list. The first load runs from
 * onCreateView behind a progress dialog. A pull calls onRefresh, which empties mList and redraws,
 * then reloads with refr 2 so that the list's refresh header is stopped instead of a dialog. Each
 * successful response appends parsed SuitOrderbean rows to mList and rebuilds the adapter. The
 * empty-state text takes the list's place when no rows are held.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter;
import com.jaltalix.hunchelaila.adapter.JourneyCanceledFragmentAdapter;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已取消
 */
public class JourneyCanceledFragment extends Fragment implements  XListView.IXListViewListener{
	private    SharedPreferences sp = null;
	private TextView journeyshoppingcar_ljyd,journeymotorcadefragment_price,journeymotorcadefragment_hearder;
	private XListView mListview;
	
	private ProgressDialogActivity dialog;
	/**
	 * The response callback and onRefresh share this list. Responses only append to it, so the
	 * clearing in onRefresh is what keeps rows from repeating.
	 */
	private List<SuitOrderbean> mList = new ArrayList<SuitOrderbean>();
	private JourneyAdapter adapter;
	private SharedPreferences spare = null;
	private RelativeLayout journeymotorcadefragment_relatview;
	private TextView journeymotorcadefragment_tv_nocar;//当没有马上预定过车辆加载的是
	private SharedPreferences.Editor edit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View aview = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(aview);
		initData(3, 1);
		return aview;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void init(View aview) {
		sp = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		spare = getActivity().getSharedPreferences("jqrq", getActivity().MODE_PRIVATE);
		mListview=(XListView)aview.findViewById(R.id.journeyreserve_activity_listview);//ListView
		// Only pull-down refresh is enabled, and onLoadMore has nothing to do.
		mListview.setPullLoadEnable(false);//禁止上拉加载
		mListview.setPullRefreshEnable(true);//允许下拉刷新
		journeymotorcadefragment_tv_nocar=(TextView)aview.findViewById(R.id.journeymotorcadefragment_tv_nocar);
		mListview.setXListViewListener(this);
	}

	/**
	 * 获取数据
	 * @param i 订单类型
	 * @param refr 1.dialog 2.stopRefresh()
	 */
	private void initData(int i ,final int refr) {
		RequestParams rq=new RequestParams();
		// A missing member id sends uid 0.
		rq.put("uid",sp.getInt("memberid", 0)+"");
		rq.put("type",i+"");
		// refr 1 shows a blocking dialog; any other value relies on the list's refresh header,
		// which both callbacks stop.
		if (refr==1) {
			dialog = new ProgressDialogActivity(getActivity());
			dialog.setMessage();
			dialog.show();
		}
	
		NearHttpClient.get(ConstantValue.CAR_PROCESSING, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ActivityTools.toastShowFailure(getActivity());
				if (refr==1) {
					dialog.dismiss();
				}else {
					mListview.stopRefresh();
				}
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if (refr==1) {
					dialog.dismiss();
				}else {
					mListview.stopRefresh();
				}
				// An empty body leaves mList, the visibility and the adapter as they were.
				if (!StringUtils.isEmpty( arg0.toString())) {
					try {
						JSONObject object=new JSONObject( arg0.toString());
				
						// A code other than "200" adds no rows, so the empty text shows unless
						// mList already holds rows.
						if (object.optString("code").equals("200")) {
							JSONArray array=new JSONArray(object.optString("data"));
							for (int i = 0; i < array.length(); i++) {
									SuitOrderbean book=new SuitOrderbean();
									JSONObject json=new JSONObject(array.getString(i));
									book.setStatus(json.optString("status"));
									book.setOrder_id(json.optString("order_id"));
									book.setOrder_code_big(json.optString("order_code_big"));
									book.setRent(json.optString("rent"));
									book.setUse_date(json.optString("use_date"));
									book.setCreate_time(json.optString("create_time"));
									book.setType(json.optInt("type"));
									// counts is read with getInt, so a row without it throws
									// JSONException. The rows parsed before it stay in mList, the
									// visibility switch is skipped, and setAdapter still runs.
									book.setCounts(json.getInt("counts"));
									book.setUse_time(json.optString("use_time"));
									book.setUse_selection(json.optString("use_selection"));
									book.setVenue(json.optString("venue"));
									book.setWay_points(json.optString("way_points"));
									book.setApproach_point(json.optString("approach_point"));
									book.setCar_end(json.optString("car_end"));
									book.setAbout_km(json.optString("about_km"));
									book.setEmergency_name(json.optString("emergency_name"));
									book.setEmergency_mobile(json.optString("emergency_mobile"));
									book.setInfo_remarks(json.optString("info_remarks"));
									
									mList.add(book);
							}
						}
						if (mList.size()>0) {
							journeymotorcadefragment_tv_nocar.setVisibility(View.GONE);
							mListview.setVisibility(View.VISIBLE);
						} else {
							journeymotorcadefragment_tv_nocar.setVisibility(View.VISIBLE);
							mListview.setVisibility(View.GONE);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs after a full parse and also after a JSONException.
					setAdapter();
				}
			}
		});
	}

	private void setAdapter() {
		// A new adapter is built on every call, over the same mList.
		JourneyCanceledFragmentAdapter adapter=new JourneyCanceledFragmentAdapter(mList, getActivity());
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Clearing the list and setting the adapter first empties the screen at once while the new
		// request runs.
		mList.clear();
		setAdapter();
		initData(3, 2);
	}

	@Override
	public void onLoadMore() {
		
	}
}

/*
 * Lists the user's bookings of type 2 in a pull-to-refresh XListView and sends a tapped booking to
 * its detail screen. onCreateView calls init to read two preference files and bind the list, then
 * initData fetches bookings for the stored member id. onSuccess turns each JSON element into a
 * SuitOrderbean appended to mList and calls setAdapter, which rebuilds the adapter and the click
 * handler over that list. onRefresh must empty mList before requesting again, because initData
 * only appends. The refr argument tells initData whether a pull refresh is running and must be
 * stopped.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队预定页面
 */
public class JourneyReserveFragment extends Fragment implements XListView.IXListViewListener {
	private XListView mListview;
	private RelativeLayout journeymotorcadefragment_relatview;// 预估金额
	private TextView journeymotorcadefragment_price; // 动态显示金额
	// 我的婚车 我知道了 点击事件
	private TextView journeyshoppingcar_ljyd;
	private SharedPreferences sp = null, spare = null;
	private SharedPreferences.Editor edit;
	private JourneyAdapter adapter;
	private ProgressDialogActivity dialog; // loading框
	private TextView journeymotorcadefragment_hearder, journeymotorcadefragment_tv_nocar;

	/**
	 * Shared by the network callback, the adapter and the click handler; it is filled only by
	 * onSuccess and emptied only by onRefresh.
	 */
	private List<SuitOrderbean> mList = new ArrayList<SuitOrderbean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so layout params from the container are not applied to the
		// root view.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(view);
		// Type 2 is sent to the server as the booking type; refr 1 marks the first load, when no
		// refresh animation is running.
		initData(2, 1);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化方法
	 * 
	 * @param view
	 */
	private void init(View view) {
		sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);//保存登录信息用
		spare = getActivity().getSharedPreferences("jqrq", Context.MODE_PRIVATE);//预定日期

		mListview = (XListView) view.findViewById(R.id.journeyreserve_activity_listview);
		// Only pull-to-refresh is enabled, and onLoadMore is left empty to match.
		mListview.setPullLoadEnable(false);//没有加载更多
		mListview.setPullRefreshEnable(true);//刷新
		journeymotorcadefragment_tv_nocar = (TextView) view.findViewById(R.id.journeymotorcadefragment_tv_nocar);

		mListview.setXListViewListener(this);
	}

	/**
	 * 请求网络数据
	 */
	private void initData(int type, final int refr) {
		RequestParams rq = new RequestParams();
		// A missing memberid sends uid "0"; both values are sent as strings.
		rq.put("uid", sp.getInt("memberid", 0) + "");
		rq.put("type", type + "");
		NearHttpClient.get(ConstantValue.CAR_PROCESSING, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// 网络加载错误提示
				ActivityTools.toastShowFailure(getActivity());
				// Only a pull refresh (refr 2) stops the header animation; the first load passes 1
				// and skips it.
				if (refr != 1)
					mListview.stopRefresh();

			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (refr != 1)
					mListview.stopRefresh();
				// An empty body leaves the list and adapter untouched, so after a refresh the list
				// stays blank.
				if (!StringUtils.isEmpty(content.toString())) {

					try {
						JSONObject object = new JSONObject(content.toString());
						// Any code other than "200" adds nothing, and the no-car text is then
						// shown whenever mList is also empty.
						if (object.optString("code").equals("200")) {
							JSONArray array = new JSONArray(object.optString("data"));
							for (int i = 0; i < array.length(); i++) {

								SuitOrderbean book = new SuitOrderbean();
								JSONObject json = new JSONObject(array.getString(i));
								book.setStatus(json.optString("status"));
								book.setOrder_id(json.optString("order_id"));
								book.setOrder_code_big(json.optString("order_code_big"));
								book.setRent(json.optString("rent"));
								book.setUse_date(json.optString("use_date"));
								book.setCreate_time(json.optString("create_time"));
								book.setType(json.optInt("type"));
								// Unlike the optX calls, getInt throws if counts is absent or not
								// numeric. The catch then ends the loop, keeps the bookings
								// already added, and setAdapter below still runs.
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
						if (mList.size() > 0)
						{
							journeymotorcadefragment_tv_nocar.setVisibility(View.GONE);
							mListview.setVisibility(View.VISIBLE);
						} else
						{
							journeymotorcadefragment_tv_nocar.setVisibility(View.VISIBLE);
							mListview.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setAdapter();
				}
			}
		});
	}

	/*
	 * 设置适配器及点击事件
	 */

	private void setAdapter() {
		// A new adapter is built on every call, replacing the one from the previous load.
		JourneyCanceledFragmentAdapter adapter = new JourneyCanceledFragmentAdapter(mList, getActivity());
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override		
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is one ahead of mList: the first booking arrives as position 1 and maps
				// to index 0. Types other than 1 and 2 are ignored.
				switch (mList.get(position - 1).getType())
				{
				case 1:// 自由车队
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("book", (Serializable) mList.get(position - 1));
					mBundle.putInt("start", 1);
					ActivityTools.goNextActivity(getActivity(), JourneyParticulars.class, mBundle);
					break;
				case 2:// 套餐
					// Package orders save the id, the code and type 2 into the is_login
					// preferences before the detail screen opens; that screen gets status and
					// order code through the bundle.
					edit = sp.edit();
					edit.putString("taocan_order_id", mList.get(position-1).getOrder_id());
					edit.putString("taocan_order_code", mList.get(position-1).getOrder_code_big());
					edit.putInt("taocan_type", 2);
					edit.commit();
					Bundle mBundles = new Bundle();
					mBundles.putString("status", mList.get(position-1).getStatus());
					mBundles.putString("order_code", mList.get(position-1).getOrder_code_big());
					mBundles.putInt("start", 1);
					ActivityTools.goNextActivity(getActivity(), JourneyComboParticulars.class, mBundles);
					break;
				}

			}
		});
		adapter.notifyDataSetChanged();
	}

	/*
	 * 重写XListView下拉刷新上此加载接口
	 */
	@Override
	public void onRefresh() {
		// Clearing the list and setting an adapter over it shows nothing while the new request
		// runs. Without the clear, initData would append a second copy of every booking.
		mList.clear();
		setAdapter();
		initData(2,2);

	}

	@Override
	public void onLoadMore() {

	}

}

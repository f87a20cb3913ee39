/*
 * Shows the signed-in member's car orders in a pull-to-refresh list, with a "no data" view when
 * the list is empty. onCreateView finds the views and the "is_login" preferences in init, then
 * loads data once with a progress dialog. Pull-to-refresh calls the same request without the
 * dialog. Each successful response rebuilds the adapter from the shared mList. Tapping a row of
 * type 2 stores its ids in preferences and opens the package details screen.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * 车车套餐订单列表
 */
public class MyMotorcadeFragment extends android.support.v4.app.Fragment  implements XListView.IXListViewListener{
	private JourneyAdapter adapter;
	private XListView mListview;
	private SharedPreferences sp = null;
	private SharedPreferences spare = null;
	private SharedPreferences.Editor edit;
	private ProgressDialogActivity dialog;
	private RelativeLayout journeymotorcadefragment_relatview;
	private TextView journeymotorcadefragment_tv_nocar;    //   暂无数据
	private TextView journeyshoppingcar_ljyd;             //  立即预定
	private TextView journeymotorcadefragment_hearder;
	private TextView journeymotorcadefragment_price;      //  价格
	private List<SuitOrderbean> mList=new ArrayList<SuitOrderbean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root takes no layout params from the
		// container.
		View view  = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main,null);
		// The host activity is registered with ExitApplication each time the view is created.
		ExitApplication.getInstance().addActivity(getActivity());
		// init must run before initData, because the request reads the member id from sp and the
		// callbacks use mListview and the empty-view TextView that init assigns.
		init(view);
		// The first load passes refr 1, so a progress dialog is shown, and mList is not cleared on
		// success.
		initData(1,1);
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

	private void init(View view){
		sp = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		spare = getActivity().getSharedPreferences("jqrq", getActivity().MODE_PRIVATE);
		mListview = (XListView) view.findViewById(R.id.journeyreserve_activity_listview);
		// Only pull-down refresh is enabled; onLoadMore is therefore never triggered and is left
		// empty.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		journeymotorcadefragment_tv_nocar = (TextView) view.findViewById(R.id.journeymotorcadefragment_tv_nocar);
		// This registration is what routes the pull gesture to onRefresh.
		mListview.setXListViewListener(this);
	}
	
	
	private void initData(final int type, final int refr ) {
		RequestParams rq = new RequestParams();
		// With no stored "memberid", the request is sent with uid "0".
		rq.put("uid", sp.getInt("memberid", 0)+"");
		// Both callers pass type 1, so only that type is ever requested.
		rq.put("type", type+"");
		if(refr==1){
			// The dialog is kept in a field so that the response callbacks can dismiss the same
			// instance.
			dialog = new ProgressDialogActivity(getActivity());
			dialog.setMessage();
			dialog.show();
		}
		NearHttpClient.get(ConstantValue.CAR_PROCESSING, rq, new AsyncHttpResponseHandler(){

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getActivity());
				if(refr==1){
					dialog.dismiss();
				}else{
					// For refresh requests the pull animation is ended instead, so the list does
					// not stay in its refreshing state after a failure.
					mListview.stopRefresh();
				}
			}

			public void onSuccess(String content) {
				super.onSuccess(content);
				if(refr==1){
					dialog.dismiss();
				}else{
					mListview.stopRefresh();
				}
				// An empty body leaves the list, the adapter and the visibility of both views
				// unchanged.
				if(!StringUtils.isEmpty(content.toString()) ){
					if(refr!=1){
						mList.clear();
					}
					try {
						JSONObject json = new JSONObject(content.toString());
						// Rows are parsed only when code is "200"; any other code adds no rows,
						// and the empty-view check below still runs.
						if(json.optString("code").equals("200")){
							JSONArray nearArray = new JSONArray(json.optString("data"));
							for (int i = 0; i < nearArray.length(); i++) {
								SuitOrderbean book = new SuitOrderbean();
								// Only "counts" is read with getInt, so a row without it throws.
								// Rows added before that row stay in mList, the visibility check
								// is skipped, and setAdapter still shows the partial list.
								JSONObject object = new JSONObject(nearArray.getString(i));
								book.setStatus(object.optString("status"));
								book.setOrder_id(object.optString("order_id"));
								book.setOrder_code_big(object.optString("order_code_big"));
								book.setRent(object.optString("rent"));
								book.setUse_date(object.optString("use_date"));
								book.setCreate_time(object.optString("create_time"));
								book.setType(object.optInt("type"));
								book.setCounts(object.getInt("counts"));
								book.setUse_time(object.optString("use_time"));
								book.setUse_selection(object.optString("use_selection"));
								book.setVenue(object.optString("venue"));
								book.setWay_points(object.optString("way_points"));
								book.setApproach_point(object.optString("approach_point"));
								book.setCar_end(object.optString("car_end"));
								book.setAbout_km(object.optString("about_km"));
								book.setEmergency_name(object.optString("emergency_name"));
								book.setEmergency_mobile(object.optString("emergency_mobile"));
								book.setInfo_remarks(object.optString("info_remarks"));
								mList.add(book);
							}
						}
						// For example, a reply with code "200" and an empty data array leaves
						// mList empty, which hides the list and shows the "no data" text.
						if(mList.size()>0){
							journeymotorcadefragment_tv_nocar.setVisibility(View.GONE);
							mListview.setVisibility(View.VISIBLE);
						}else{
							journeymotorcadefragment_tv_nocar.setVisibility(View.VISIBLE);
							mListview.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs even after a JSONException, so the adapter always reflects
					// whatever mList holds at that point.
					setAdapter();
				}
			}
		});
	}
	public void onLoadMore() {

	}
	private void setAdapter() {
		// A new adapter, which is a local that shadows the unused field, is created on every
		// successful load, and the click listener is set again each time.
		JourneyCanceledFragmentAdapter adapter =     new JourneyCanceledFragmentAdapter(mList, getActivity());
		mListview.setAdapter(adapter);
		/**
		 * item点击事件
		 */
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int index, long arg3) {
				// Positions are shifted by one, so position 1 maps to mList.get(0). Position 0 and
				// any position past the last row are ignored.
				if (index < 1 || index > mList.size()) {
					return;
				}
				switch (mList.get(index-1).getType()) {
				case 2: //套餐
					// These keys are written to the "is_login" preferences with the synchronous
					// commit before the details screen starts, so they are already stored when it
					// opens. Rows of any other type do nothing on click.
					edit = sp.edit();
					edit.putString("taocan_order_id", mList.get(index-1).getOrder_id());
					edit.putString("taocan_order_code", mList.get(index-1).getOrder_code_big());
					edit.putInt("taocan_type", 2);
					edit.commit();
					Bundle mBundles = new Bundle();
					mBundles.putString("status", mList.get(index-1).getStatus());
					mBundles.putString("order_code", mList.get(index-1).getOrder_code_big());
					mBundles.putInt("start", 1);
					ActivityTools.goNextActivity(getActivity(), JourneyComboParticulars.class,mBundles);
					break;
				default:
					break;
				}


			}
		});
		// Calling this right after setAdapter has no extra effect on the list; the new adapter is
		// drawn from mList anyway.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onRefresh() {
		// The list is emptied in onSuccess before the reloaded rows are appended; without this,
		// every pull-to-refresh would duplicate the rows.
		// Passing refr 2 makes the request skip the progress dialog and end the pull-to-refresh
		// animation instead, on both success and failure.
		initData(1, 2);
	}
}

/*
 * Shows a list of entries fetched for the package order code kept in the is_login preferences.
 * onCreateView inflates the layout, calls init to find the list, then calls netDate. netDate's
 * success callback parses each element of the response's data array into a PeiCheBean and binds a
 * new adapter over mList.
 */
package com.jaltalix.hunchelaila.activity.marrycar.order;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.PeiCheinfoAdapter;
import com.jaltalix.hunchelaila.bean.PeiCheBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeiCheinfo extends Fragment {
	private XListView peichexinfufragment_listview;
	private SharedPreferences sp = null;
	 /**
	  * The same list is reused across requests and is cleared at the start of every successful
	  * response, before the code is checked.
	  */
	 private  List<PeiCheBean> mList= new ArrayList<PeiCheBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.peicheinfo, null);   
		// Registers the host activity, not the fragment, each time the view is created.
		ExitApplication.getInstance().addActivity(getActivity());
		// init must run before netDate, because the response callback sets the adapter on the list
		// that init finds.
		init(view);
	    netDate() ;
		return view;
	}
	/**
	 * 网络请求数据
	 * */
	private void netDate() {
		sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		 RequestParams req = new RequestParams();
		 // With no stored order code, the request sends an empty string.
		 req.put("order_code", sp.getString("taocan_order_code", ""));
		 NearHttpClient.get(ConstantValue.PACAGEORDER, req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failure shows ActivityTools' toast and leaves the list as it was.
				ActivityTools.toastShow(getActivity());
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				mList.clear();
			try {
				JSONObject obj = new JSONObject(content.toString());
				int code = obj.optInt("code");
				if(code==200){
					// data is read back as text and parsed again. If it is absent, optString gives
					// an empty string, the JSONArray constructor throws, and the catch only logs
					// it.
					JSONArray arry = new JSONArray(obj.optString("data"));
					for (int i = 0; i < arry.length(); i++) {
						// Each element is taken as its JSON text and parsed again, and missing
						// keys become empty strings through optString.
						JSONObject json = new JSONObject(arry.getString(i));
						PeiCheBean bean = new PeiCheBean();
						bean.setCar_name(json.optString("car_name"));
						bean.setName(json.optString("name"));
						bean.setMobile(json.optString("mobile"));
						bean.setCar_number(json.optString("car_number"));
						bean.setImg_url(json.optString("img_url"));
						bean.setType(json.optString("type"));
						mList.add(bean);
 					}
					// A fresh adapter is made on every success instead of refreshing an earlier
					// one.
					PeiCheinfoAdapter adapter = new PeiCheinfoAdapter(getActivity(), mList);
					peichexinfufragment_listview.setAdapter(adapter);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			 
		 });
		
	}

	private void init(View view) {
		peichexinfufragment_listview = (XListView) view.findViewById(R.id.peichexinfufragment_listview);
		// With both pull gestures off, the only load is the one onCreateView starts.
		peichexinfufragment_listview.setPullRefreshEnable(false);
		peichexinfufragment_listview.setPullLoadEnable(false);
	}

 

 
}

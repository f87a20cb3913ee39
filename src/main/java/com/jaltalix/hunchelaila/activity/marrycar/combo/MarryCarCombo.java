/*
 * Shows a paged, pull-to-refresh list of combo packages fetched from the server for the city
 * stored in map_xy, and opens the chosen one when the user is logged in. netData takes a type code
 * for each request: 1 is the first load, 2 a refresh and 3 a load of the next page; the code picks
 * which view to stop and what to do with the parsed rows. The title bar, list and adapter are set
 * up in the success path of the first load, so refresh and load-more only run after that. Parsed
 * rows are appended to the shared mList, which the adapter shows.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarryComboAdapter;
import com.jaltalix.hunchelaila.bean.ComBobean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryCarCombo extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView xListview = null;
	/**
	 * The page to request next: 1 at start and after a refresh, raised by one before each
	 * load-more.
	 */
	private int page = 1;
	private SharedPreferences sp = null;
	private SharedPreferences sp_city;
	private MarryComboAdapter adapter;
	/**
	 * Holds every row loaded so far; each successful response appends to it and refresh empties
	 * it.
	 */
	private List<ComBobean> mList = new ArrayList<ComBobean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marrycarcombo_main);
		ExitApplication.getInstance().addActivity(this);
		sp_city = this.getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		netData(1);
	}

	private void init() {
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("浪漫套餐")
				.setLeftTextOrImageListener(listener);
		xListview = (XListView) findViewById(R.id.marrycarcombo_activity_listview);
		xListview.setPullLoadEnable(true);
		xListview.setPullRefreshEnable(true);
		xListview.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		// The list is cleared before the new page-1 response arrives. The adapter is notified
		// of the clear, so the old rows leave the screen until the request succeeds.
		mList.clear();
		adapter.notifyDataSetChanged();
		netData(2);
	}

	@Override
	public void onLoadMore() {
		// Example: after the first load, page is 1; a load-more asks for page 2 and adds its rows
		// to the end of mList.
		this.page++;
		netData(3);
	}

	protected void setData() {
		// The adapter shares mList, so later appends appear after notifyDataSetChanged without
		// creating a new adapter.
		adapter = new MarryComboAdapter(this.getApplicationContext(), mList);
		xListview.setAdapter(adapter);
		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The login flag is read from the is_login preferences that init loads; a user who
				// is not logged in is sent to RegisterActivity.
				if(sp.getBoolean("login", false)){
					Bundle mBundle = new Bundle();
					// List positions run one higher than mList indices, so tapping the first combo
					// at position 1 reads mList.get(0).
					mBundle.putString("order_id", mList.get(position - 1).getId());
					ActivityTools.goNextActivity(MarryCarCombo.this,
							MarryRomanceCombo.class, mBundle);
				}else{
					ActivityTools.goNextActivity(MarryCarCombo.this, RegisterActivity.class);
				}
				

			}
		});
	}

	// 返回按钮点击事件
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/*
	 * 网络请求
	 */
	private void netData(final int type) {
		RequestParams req = new RequestParams();
		req.put("page", page + "");
		// Without a stored map_city the city is sent as an empty value.
		req.put("city", sp_city.getString("map_city", ""));
		switch (type) {
		case 1:
			// Only the first load calls ceartDialog, and both callbacks call isShowing for type 1
			// only.
			ceartDialog();
			break;
		default:
			break;
		}
		NearHttpClient.get(
				ConstantValue.PACKAGESJD,
				req, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						switch (type) {
						case 1:
							isShowing();
							break;
						case 2:
							xListview.stopRefresh();
							break;
						case 3:
							xListview.stopLoadMore();
							break;
						default:
							break;
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						switch (type) {
						case 1:
							isShowing();
							break;
						case 2:
							xListview.stopRefresh();
							break;
						case 3:
							xListview.stopLoadMore();
							break;
						default:
							break;
						}
						try {
							JSONObject ob = new JSONObject(content);
							// Rows are added only when the code is 200; any other code adds
							// nothing, but the list update below still runs.
							if (ob.optInt("code") == 200) {
								JSONArray arry = new JSONArray(ob
										.optString("data"));
								for (int i = 0; i < arry.length(); i++) {
									// Each item is read with optString, so a missing key gives an
									// empty string, not an exception.
									JSONObject json = new JSONObject(arry
											.optString(i));
									ComBobean comb = new ComBobean();
									comb.setId(json.optString("order_id"));
									comb.setImg(json.optString("img"));
									comb.setHead_name(json
											.optString("head_name"));
									comb.setFollow_name(json
											.optString("follow_name"));
									comb.setHead_count(json
											.optString("head_count"));
									comb.setFollow_count(json
											.optString("follow_count"));
									comb.setTotal_price(json
											.optString("total_price"));
									comb.setMarket_price(json
											.optString("market_price"));
									comb.setHour(json.optString("hour"));
									comb.setKm(json.optString("km"));
									mList.add(comb);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						switch (type) {
						case 1:
							// init must run before setData, because setData uses the xListview and
							// sp that init assigns.
							init();
							setData();
							break;
						case 2:
							adapter.notifyDataSetChanged();
							break;
						case 3:
							adapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
					}

				});
	}

}

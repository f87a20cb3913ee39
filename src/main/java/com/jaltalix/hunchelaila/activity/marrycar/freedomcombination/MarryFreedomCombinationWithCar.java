/*
 * Shows a paged list of follow cars (car_type 2) for the city saved in preferences, with
 * pull-to-refresh, load-more and three dropdown filters for price, brand and colour. On creation
 * one request fills the option lists behind the filter pickers, and another fetches the first page
 * of rows into mLists, which the adapter shares. Picking a filter value stores it in price,
 * brand_name or colors, resets page to 1, clears mLists and reloads through netDatas(1), which
 * rebuilds the adapter. Tapping a row opens the detail screen when the login flag is set, and
 * registration otherwise.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.FreedomBaseAdapter;
import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.jaltalix.hunchelaila.view.ExpandTabView;
import com.jaltalix.hunchelaila.view.ViewLeft;
import com.jaltalix.hunchelaila.view.ViewMiddle;
import com.jaltalix.hunchelaila.view.ViewRight;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由组合婚车 跟车列表
 *
 */
public class MarryFreedomCombinationWithCar extends Fragment implements XListView.IXListViewListener {

	/**
	 * Preferences file "map_xy"; only its "map_city" entry is read, as the province parameter of
	 * every request.
	 */
	private SharedPreferences sp = null;
	/**
	 * Preferences file "is_login": "login" decides what a row tap opens, and "memberid" (0 when
	 * absent) is sent as uid.
	 */
	private SharedPreferences sps = null;
	private ExpandTabView expandTabView;
	private ExpandTabView freedomcombination_activity_price;
	private ExpandTabView freedomcombination_activity_carcolor;
	private XListView freedomcombination_listview;
	private LinearLayout my_journey_main_dengl_linearlayout;
	
	private ViewLeft viewLeft;
	private ViewLeft viewLefts;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	private String[] typeCar = { "头车", "跟车" };
	private List<String> CarPrice2 = new ArrayList<String>();
	private List<String> Cartype = new ArrayList<String>();
	private List<String> color = new ArrayList<String>();
	private int car_type = 1;
	private boolean booean = false;
	private List<String> mList = new ArrayList<String>();
	/**
	 * Rows behind the adapter, which is built over this same list, so clearing or appending here
	 * changes what is shown once the adapter is notified.
	 */
	private List<CombinationBean> mLists = new ArrayList<CombinationBean>();
	private FreedomBaseAdapter adapter;
	/**
	 * 1-based page number, 20 rows per page; each refresh and filter pick resets it to 1, and each
	 * load-more raises it by one.
	 */
	private int page = 1;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<View> mViewArrays = new ArrayList<View>();
	private ArrayList<View> mViewArrays1 = new ArrayList<View>();
	private ArrayList<View> mViewArrays2 = new ArrayList<View>();
	private ArrayList<String> groups = new ArrayList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	/**
	 * Filter values sent with each list request, each holding the text of the last picked entry;
	 * empty until a pick is made.
	 */
	private String price = "";
	private String colors = "";
	private String brand_name = "";
	private XListViewFooter xListViewFooter = null;
	/**
	 * City read once in init, so netDatas keeps using it even if preferences change, while
	 * SpinnerNetDatas and SubmitData read the preference again on each call.
	 */
	private String map = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init must run first because it loads the preferences and finds the views the later calls
		// use, and initVaule must come before initListener, which sets listeners on the pickers
		// initVaule creates.
		View inflat = LayoutInflater.from(getActivity()).inflate(R.layout.freedomcombination_main,
				null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(inflat);
		SpinnerNetDatas();
		netDatas(1);
		initVaule();
		initListener();
		setData();
		return inflat;
	}

	private void init(View view) {
		xListViewFooter=new XListViewFooter(getActivity());
		sp = getActivity().getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		sps = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		map = sp.getString("map_city", "");
		expandTabView = (ExpandTabView) view
				.findViewById(R.id.freedomcombination_activity_typeCars);
		freedomcombination_activity_price = (ExpandTabView) view
				.findViewById(R.id.freedomcombination_activity_price);
		freedomcombination_activity_carcolor = (ExpandTabView) view
				.findViewById(R.id.freedomcombination_activity_carcolor);
		freedomcombination_listview = (XListView) view.findViewById(R.id.freedomcombination_listview);
		my_journey_main_dengl_linearlayout=(LinearLayout)view.findViewById(R.id.my_journey_main_dengl_linearlayout);
		// listView下拉刷新启用
		freedomcombination_listview.setPullRefreshEnable(true);
		// listView上拉加载启用
		freedomcombination_listview.setPullLoadEnable(true);
		// 设置监听事件
		freedomcombination_listview.setXListViewListener(this);
	}

	private void setData() {
		freedomcombination_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (sps.getBoolean("login", false)) {
					Bundle mBundle = new Bundle();
					// The tapped position is one greater than the mLists index; a car_type of "1"
					// or "2" becomes a label, and any other value leaves car_type out of the
					// bundle.
					mBundle.putString("id", mLists.get(arg2 - 1).getId());
					mBundle.putString("type", "1");
					if (mLists.get(arg2 - 1).getCar_type().equals("1")) {
						mBundle.putString("car_type", "头车");
					} else if (mLists.get(arg2 - 1).getCar_type().equals("2")) {
						mBundle.putString("car_type", "跟车");
					}
					ActivityTools.goNextActivity(getActivity(),
							MarryFreedomCarParticulars.class, mBundle);
				} else {
					ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
				}
			}
		});
	}

	// 提交所选组合，成功后进入详情页
	protected void SubmitData(final int poistion) {
		RequestParams req = new RequestParams();
		// Sends the combination id, member id, car type and city; on code 200 it opens
		// MarryFreedomParticulars with freedom set to 2, otherwise it shows the server's message.
		req.put("combination_id", mLists.get(poistion).getId());
		req.put("uid",sps.getInt("memberid", 0)+"");
		req.put("car_type", mLists.get(poistion).getCar_type());
		req.put("province",sp.getString("map_city", ""));
		NearHttpClient.get(ConstantValue.COMBINATION,req, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ActivityTools.toastShowFailure(getActivity());	
			}

			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
				if (!string.equals("")) {
					try {
						JSONObject json=new JSONObject(string.toString());
						if (json.optInt("code")==200) {
							Bundle mBundle=new Bundle();
							mBundle.putInt("freedom", 2);
							ActivityTools.goNextActivity(getActivity(),
									MarryFreedomParticulars.class,mBundle);
						}else {
							ActivityTools.toastShow(getActivity(), json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
		});
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Pull refresh clears the price and colour filters but keeps brand_name, so a picked brand
		// still applies to the reloaded list.
		page = 1;
		price = "";
		colors = "";
		mLists.clear();
		netDatas(1);
		// Notifying right after the clear empties the visible list until the reply arrives;
		// nothing happens if no adapter exists yet.
		notifyDataSetChanged();

	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// The page is raised before the request, and setdate 2 makes the reply append to mLists
		// instead of rebuilding the adapter, e.g. page 2 adds rows 21–40.
		page++;
		netDatas(2);
		notifyDataSetChanged();
	}

	// 加载组合车辆列表，setdate为1时重建适配器
	private void netDatas(final int setdate) {
		RequestParams req = new RequestParams();
		// Only car_type 2 rows are requested here; the filter values below narrow them further.
		req.put("car_type", "2");
		req.put("pagesize", "20");
		req.put("page", page+"");
		req.put("province", map);
		req.put("price", price);
		req.put("color", colors);
		req.put("brand_name", brand_name);
		NearHttpClient.get(ConstantValue.CARINFOSJD,req,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ActivityTools.toastShowFailure(getActivity());
				// Both stop calls run on failure and on success, so the spinner ends whichever
				// gesture started the request.
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
			}

			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
				if (!string.equals("")) {
					try {
						JSONObject ob=new JSONObject(string.toString());
						if (ob.optInt("code")==200) {
							// The rows sit two levels deep, in data.data.name, and each level is
							// carried as a JSON string that is parsed again.
							JSONObject js=new JSONObject(ob.optString("data"));
							JSONObject josn=new JSONObject(js.optString("data"));
							// If "name" is missing, optString yields "" and the JSONArray
							// constructor throws, so the catch below leaves mLists and the adapter
							// untouched.
							JSONArray name=new JSONArray(josn.optString("name"));
							// The empty-state layout is toggled only for page 1, so an empty later
							// page keeps the rows already shown.
							if (page == 1) {
								if (name.length() == 0) {
									my_journey_main_dengl_linearlayout.setVisibility(View.VISIBLE);
								} else {
									my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
								}
							}
							for (int i = 0; i < name.length(); i++) {
								JSONObject obs=new JSONObject(name.optString(i));
								CombinationBean bean=new CombinationBean();
								bean.setId(obs.optString("id"));
								bean.setColor(obs.optString("color"));
								bean.setModel(obs.optString("model"));
								bean.setBrand_name(obs.optString("brand_name"));
								bean.setSeries_name(obs.optString("series_name"));
								// optInt yields 0 when total_price is missing or not numeric.
								bean.setTotal_price(obs.optInt("total_price"));
								bean.setCar_type(obs.optString("car_type"));
								bean.setImg(obs.optString("img"));
								bean.setHour(obs.optString("hour"));
								bean.setKm(obs.optString("km"));
								mLists.add(bean);
							}
							// setdate 1, or any value before an adapter exists, builds a new
							// adapter over mLists; otherwise the existing one is notified.
							if (setdate == 1 || adapter == null) {
								adapter = new FreedomBaseAdapter(getActivity(), mLists);
								freedomcombination_listview.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}else {
							ActivityTools.toastShow(getActivity(), ob.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
		});

	}

	private void initVaule() {
		viewLefts = new ViewLeft(getActivity(), CarPrice2);
		ArrayList<String> mTextArrays1 = new ArrayList<String>();
		// Each ExpandTabView gets a single tab holding a single picker, so each picker's position
		// in its view list is 0.
		mViewArrays1.add(viewLefts);
		mTextArrays1.add("价格");
		freedomcombination_activity_price.setValue(mTextArrays1, mViewArrays1);
		viewLeft = new ViewLeft(getActivity(), Cartype);
		ArrayList<String> mTextArrayss = new ArrayList<String>();
		mViewArrays.add(viewLeft);
		mTextArrayss.add("品牌");
		expandTabView.setValue(mTextArrayss, mViewArrays);

		viewRight = new ViewRight(getActivity(), color);
		ArrayList<String> mTextArrays2 = new ArrayList<String>();
		mViewArrays2.add(viewRight);
		mTextArrays2.add("颜色");
		freedomcombination_activity_carcolor.setValue(mTextArrays2, mViewArrays2);

		// Opening one filter bar collapses the other two, so only one dropdown is open at a time.
		freedomcombination_activity_price.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

			@Override
			public void onClick(int selectPosition) {
				freedomcombination_activity_carcolor.onPressBack();
				expandTabView.onPressBack();
			}
		});

		expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

			@Override
			public void onClick(int selectPosition) {
				freedomcombination_activity_carcolor.onPressBack();
				freedomcombination_activity_price.onPressBack();
			}
		});
		freedomcombination_activity_carcolor.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {

			@Override
			public void onClick(int selectPosition) {
				expandTabView.onPressBack();
				freedomcombination_activity_price.onPressBack();
			}
		});

	}

	private void initListener() {
		// Each picker reports the shown text of the picked entry, and that text becomes the
		// matching filter value.
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshs(viewLeft, showText);
			}
		});

		viewLefts.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshs1(viewLefts, showText);
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshs2(viewRight, showText);
			}
		});
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT).show();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs(View view, String showText) {
		expandTabView.onPressBack();
		// mViewArrays holds only viewLeft, so the brand picker resolves to position 0; the title
		// is set only when it differs from the picked text.
		int position = getPositons(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// A new filter starts again from page 1 on an empty list, and netDatas(1) builds a fresh
		// adapter when the reply arrives.
		page = 1;
		mLists.clear();
		brand_name = showText;
		netDatas(1);
		notifyDataSetChanged();
	}

	private int getPositons(View tView) {
		for (int i = 0; i < mViewArrays.size(); i++) {
			if (mViewArrays.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs1(View view, String showText) {
		// Same flow as the brand filter, applied to the price bar and stored in price; the other
		// filters stay as they are.
		freedomcombination_activity_price.onPressBack();
		int position = getPositons1(view);
		if (position >= 0 && !freedomcombination_activity_price.getTitle(position).equals(showText)) {
			freedomcombination_activity_price.setTitle(showText, position);
		}
		page = 1;
		mLists.clear();
		price = showText;
		netDatas(1);
		notifyDataSetChanged();
	}

	private int getPositons1(View tView) {
		for (int i = 0; i < mViewArrays1.size(); i++) {
			if (mViewArrays1.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs2(View view, String showText) {
		// Same flow for the colour bar, stored in colors, and looked up in mViewArrays2, where the
		// colour picker is at 0.
		freedomcombination_activity_carcolor.onPressBack();
		int position = getPositons2(view);
		if (position >= 0 && !freedomcombination_activity_carcolor.getTitle(position).equals(showText)) {
			freedomcombination_activity_carcolor.setTitle(showText, position);
		}
		page = 1;
		mLists.clear();
		colors = showText;
		netDatas(1);
		notifyDataSetChanged();
	}

	private int getPositons2(View tView) {
		for (int i = 0; i < mViewArrays2.size(); i++) {
			if (mViewArrays2.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void notifyDataSetChanged() {
		// 首次加载失败时适配器尚未创建
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the filter choices with the same parameters as the list request but from
	 * LASTCARINFO, and appends them to the lists the pickers were built over.
	 */
	private void SpinnerNetDatas() {
		RequestParams  req=new RequestParams();
		req.put("car_type", "2");
		req.put("pagesize", "20");
		req.put("page", page+"");
		req.put("province", sp.getString("map_city", ""));
		req.put("price", price);
		req.put("color", colors);
		req.put("brand_name",brand_name);
		NearHttpClient.get(ConstantValue.LASTCARINFO, req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ActivityTools.toastShowFailure(getActivity());	
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
			}

			@Override
			public void onSuccess(String string) {
				super.onSuccess(string);
				freedomcombination_listview.stopRefresh();
				freedomcombination_listview.stopLoadMore();
				if (!string.equals("")) {
					try {
						JSONObject ob=new JSONObject(string.toString());	
						if (ob.optInt("code")==200) {
							JSONObject js=new JSONObject(ob.optString("data"));
							JSONObject  josn=new JSONObject(js.optString("data"));
							// Inside this callback, the locals named price and colors hide the
							// fields of the same name, which are the filter strings.
							JSONArray price=new JSONArray(josn.optString("price"));
							for (int i = 0; i < price.length(); i++) {
								// Entries are appended without clearing first, so a second
								// successful call would add each option again; price entries are
								// plain strings, while brand and colour entries are objects read
								// by key.
								CarPrice2.add(price.getString(i));
							}
							JSONArray brand=new JSONArray(josn.optString("brand"));
							for (int i = 0; i < brand.length(); i++) {
								JSONObject obs=new JSONObject(brand.getString(i));
								Cartype.add(obs.optString("brand_name"));
							}
							JSONArray colors=new JSONArray(josn.optString("color"));
							for (int i = 0; i < colors.length(); i++) {
								JSONObject obs=new JSONObject(colors.getString(i));
								color.add(obs.optString("color"));
							}
						}else {
							ActivityTools.toastShow(getActivity(), ob.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	

	}

}

/*
 * A fragment that shows a paged list of cars fetched from the server, with three drop-down tabs
 * that filter it by price, brand and colour. onCreateView binds the views, starts one request for
 * the filter options and one for the first page, then builds the tabs and their selection
 * listeners. Each filter choice, refresh or load-more updates the shared fields page, price,
 * colors and brand_name before calling netDatas. netDatas parses the reply into mLists, which
 * backs the list adapter.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import com.jaltalix.hunchelaila.ConstantValue;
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

public class MarryFreedomCombinationHeaderCar extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private ExpandTabView expandTabView, freedomcombination_activity_price, freedomcombination_activity_carcolor;
    private ViewLeft viewLeft, viewLefts;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    /**
     * sp reads the "map_xy" preferences, where the "map_city" value used as the province parameter
     * lives; sps reads "is_login", whose "login" flag gates opening a car's details.
     */
    private SharedPreferences sp = null, sps = null;
    private XListView freedomcombination_listview;
    private LinearLayout my_journey_main_dengl_linearlayout;
    private String[] typeCar = {"头车", "跟车",};
    private List<String> CarPrice2 = new ArrayList<String>();
    private List<String> Cartype = new ArrayList<String>();
    private List<String> color = new ArrayList<String>();

    /**
     * Sent as car_type only by the options request; the list request always sends "1".
     */
    private int car_type = 1;
    private boolean booean = false;
    private List<String> mList = new ArrayList<String>();
    /**
     * Rows shown by the list. A filter change or refresh clears it, and each page's response
     * appends to it.
     */
    private List<CombinationBean> mLists = new ArrayList<CombinationBean>();
    /**
     * One-based page number sent with each request. Refresh and filter changes reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    private FreedomBaseAdapter adapter;
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * mViewArrays, mViewArrays1 and mViewArrays2 each hold the single popup view of the brand,
     * price and colour tab. They are searched by identity to find the tab position to retitle.
     */
    private ArrayList<View> mViewArrays = new ArrayList<View>();
    private ArrayList<View> mViewArrays1 = new ArrayList<View>();
    private ArrayList<View> mViewArrays2 = new ArrayList<View>();
    private ArrayList<String> groups = new ArrayList<String>();
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
    /**
     * Current filter values, where an empty string means no filter. They are sent with every list
     * request, so choices on different tabs combine.
     */
    private String price = "", colors = "", brand_name = "";
    private XListViewFooter xListViewFooter = null;
    private String map = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // init must run first, because both requests read sp and their callbacks touch the list
        // view. initVaule must run before initListener, which attaches listeners to the views
        // initVaule creates.
        View inflat = LayoutInflater.from(getActivity()).inflate(R.layout.freedomcombination_main,
                null);
        // Registers the host activity with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(getActivity());
        init(inflat);
        SpinnerNetDatas();
        netDatas(1);
        initVaule();
        initListener();
        setData();
        return inflat;
    }

    private void init(View inflater) {
        xListViewFooter = new XListViewFooter(getActivity());
        sp = getActivity().getSharedPreferences("map_xy", getActivity().MODE_PRIVATE);
        sps = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
        map = sp.getString("map_city", "");
        expandTabView = (ExpandTabView) inflater.findViewById(R.id.freedomcombination_activity_typeCars);
        freedomcombination_activity_price = (ExpandTabView) inflater.findViewById(R.id.freedomcombination_activity_price);
        freedomcombination_activity_carcolor = (ExpandTabView) inflater.findViewById(R.id.freedomcombination_activity_carcolor);
        freedomcombination_listview = (XListView) inflater.findViewById(R.id.freedomcombination_listview);
        my_journey_main_dengl_linearlayout = (LinearLayout) inflater.findViewById(R.id.my_journey_main_dengl_linearlayout);
        // Turns on both pull-to-refresh and load-more, and this fragment receives both callbacks.
        freedomcombination_listview.setPullRefreshEnable(true);
        freedomcombination_listview.setPullLoadEnable(true);
        freedomcombination_listview.setXListViewListener(this);
    }

    private void setData() {
        freedomcombination_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A logged-in user opens the details screen. Otherwise the register screen opens
                // instead.
                if (sps.getBoolean("login", false)) {
                    Bundle mBundle = new Bundle();
                    // The list position is one higher than the mLists index because of the list's
                    // header row, so tapping position 1 opens mLists.get(0).
                    mBundle.putString("id", mLists.get(arg2 - 1).getId());
                    // The server codes "1" and "2" become the first and second typeCar labels. Any
                    // other code leaves car_type out of the bundle.
                    if (mLists.get(arg2 - 1).getCar_type().equals("1")) {
                        mBundle.putString("car_type", "头车");
                    } else if (mLists.get(arg2 - 1).getCar_type().equals("2")) {
                        mBundle.putString("car_type", "跟车");
                    }
                    mBundle.putString("type", "1");
                    ActivityTools.goNextActivity(getActivity(), MarryFreedomCarParticulars.class, mBundle);
                } else {
                    ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
                }
            }

        });

    }

    @Override
    public void onRefresh() {
        // Resets page, price and colors but keeps brand_name, so a chosen brand still applies
        // after a pull-to-refresh. Mode 1 then rebuilds the adapter from the cleared list.
        page = 1;
        price = "";
        colors = "";
        mLists.clear();
        netDatas(1);
        notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request so it asks for the next page. Mode 2 appends the
        // results to mLists and notifies the existing adapter.
        page++;
        netDatas(2);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * data selects how results are bound: 1 rebinds a new adapter, and 2 notifies the existing
     * one. The current page and filter fields are read when the request is built, so callers set
     * them first.
     */
    private void netDatas(final int data) {
        RequestParams req = new RequestParams();
        req.put("car_type", "1");
        req.put("pagesize", "20");
        req.put("page", page + "");
        // The province comes straight from the stored "map_city" preference rather than the map
        // field, so the latest stored value is used.
        req.put("province", sp.getString("map_city", ""));
        req.put("price", price);
        req.put("color", colors);
        req.put("brand_name", brand_name);
        NearHttpClient.get(ConstantValue.CARINFOSJD, req, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ActivityTools.toastShowFailure(getActivity());
                freedomcombination_listview.stopRefresh();
                freedomcombination_listview.stopLoadMore();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                freedomcombination_listview.stopRefresh();
                freedomcombination_listview.stopLoadMore();
                // An empty body is ignored, leaving the list and the empty-state layout as they
                // were.
                if (!content.equals("")) {
                    try {
                        JSONObject ob = new JSONObject(content.toString());
                        if (ob.optInt("code") == 200) {
                            // The items sit two levels deep, under data.data.name, and each level
                            // is held as a JSON string that is parsed again.
                            JSONObject js = new JSONObject(ob.optString("data"));
                            JSONObject josn = new JSONObject(js.optString("data"));
                            JSONArray name = new JSONArray(josn.optString("name"));
                            // The empty-state layout is updated only on the first page, so a later
                            // empty page keeps the rows already shown.
                            if (page == 1) {
                                if (name.length() == 0) {
                                    my_journey_main_dengl_linearlayout.setVisibility(View.VISIBLE);
                                } else {
                                    my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
                                }
                            }
                            for (int i = 0; i < name.length(); i++) {
                                JSONObject obs = new JSONObject(name.optString(i));
                                CombinationBean bean = new CombinationBean();
                                bean.setId(obs.optString("id"));
                                bean.setColor(obs.optString("color"));
                                bean.setModel(obs.optString("model"));
                                bean.setBrand_name(obs.optString("brand_name"));
                                bean.setSeries_name(obs.optString("series_name"));
                                // optInt returns 0 when total_price is missing or not numeric.
                                bean.setTotal_price(obs.optInt("total_price"));
                                bean.setCar_type(obs.optString("car_type"));
                                bean.setImg(obs.optString("img"));
                                bean.setHour(obs.optString("hour"));
                                bean.setKm(obs.optString("km"));

                                mLists.add(bean);
                            }
                            // Mode 1, or any mode before an adapter exists, binds a new adapter
                            // over mLists and returns. Other modes notify the existing adapter.
                            if (data == 1 || adapter == null) {
                                adapter = new FreedomBaseAdapter(getActivity(), mLists);
                                freedomcombination_listview.setAdapter(adapter); // 列表
                                return;
                            }
                            // Reached only in mode 2 once an adapter exists.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any code other than 200 shows the server's message and leaves mLists
                            // unchanged.
                            ActivityTools.toastShow(getActivity(),
                                    ob.optString("message"));
                        }
                    } catch (JSONException e) {
                        // A parse error part way through leaves any beans already appended in
                        // mLists.
                        e.printStackTrace();// 打印错误信息
                    }
                }
            }
        });
    }

    private void initVaule() {
        // Each tab gets one popup view built over an option list, plus its default title. The
        // option lists are filled by the SpinnerNetDatas response, which may arrive after this
        // runs.
        viewLefts = new ViewLeft(getActivity(), CarPrice2);
        ArrayList<String> mTextArrays = new ArrayList<String>();
        mViewArrays1.add(viewLefts);// 将窗口加入数组
        mTextArrays.add("价格");// 添加默认显示文字“价格”
        freedomcombination_activity_price.setValue(mTextArrays, mViewArrays1);// 给TabbedView设置值

        viewLeft = new ViewLeft(getActivity(), Cartype);// 左边的窗口
        ArrayList<String> mTextArrays1 = new ArrayList<String>();
        mViewArrays.add(viewLeft);// 将窗口加入数组
        mTextArrays1.add("品牌");// 添加默认显示文字“品牌”
        expandTabView.setValue(mTextArrays1, mViewArrays);// 给TabbedView设置值

        viewRight = new ViewRight(getActivity(), color);// 右边的窗口
        ArrayList<String> mTextArrays2 = new ArrayList<String>();
        mViewArrays2.add(viewRight);// 将窗口加入数组
        mTextArrays2.add("颜色");// 添加默认显示文字“颜色”
        freedomcombination_activity_carcolor.setValue(mTextArrays2, mViewArrays2);// 给TabbedView设置值

        // Pressing any tab's button calls onPressBack on the other two tabs.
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
        // Each popup reports the chosen text as showText, and only that is used. The distance
        // argument is ignored.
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

    /**
     * Looks the view up in mViewArray and retitles expandTabView at that position, skipping the
     * retitle when the lookup gives -1, then toasts the chosen text.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT).show();

    }

    /**
     * Compares by reference and returns -1 when the view is not in mViewArray.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Brand selection: the tab is retitled, then the list is cleared and page reset to 1 before
     * the request, so the new results replace the old rows instead of following them.
     */
    private void onRefreshs(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositons(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        mLists.clear();
        page = 1;
        // The sentinel text for all brands clears the brand filter, and any other text is sent as
        // brand_name.
        if (!showText.equals("全部品牌")) {
            brand_name = showText;
        } else {
            brand_name = "";
        }
        netDatas(1);
        // Notifies the current adapter, if any, that mLists was just cleared while the new request
        // is pending.
        notifyDataSetChanged();
    }

    /**
     * mViewArrays holds only viewLeft, so this returns 0 for it and -1 for any other view.
     */
    private int getPositons(View tView) {
        for (int i = 0; i < mViewArrays.size(); i++) {
            if (mViewArrays.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Price selection follows the same steps as the brand handler, but on the price tab and the
     * price field. The all-prices sentinel text sends an empty price.
     */
    private void onRefreshs1(View view, String showText) {
        freedomcombination_activity_price.onPressBack();
        int position = getPositons1(view);
        if (position >= 0 && !freedomcombination_activity_price.getTitle(position).equals(showText)) {
            freedomcombination_activity_price.setTitle(showText, position);
        }
        mLists.clear();
        page = 1;
        if (!showText.equals("全部价格")) {
            price = showText;
        } else {
            price = "";
        }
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

    /**
     * Colour selection follows the same steps, on the colour tab and the colors field. The
     * all-colours sentinel text clears the colour filter.
     */
    private void onRefreshs2(View view, String showText) {
        freedomcombination_activity_carcolor.onPressBack();
        int position = getPositons2(view);

        if (position >= 0 && !freedomcombination_activity_carcolor.getTitle(position).equals(showText)) {
            freedomcombination_activity_carcolor.setTitle(showText, position);
        }
        mLists.clear();
        page = 1;
        if (!showText.equals("全部颜色")) {
            colors = showText;
        } else {
            colors = "";
        }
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
        // the adapter only exists after the first list response has arrived
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the tab options, sending the same filter parameters as the list request. At startup
     * these are page 1 with empty filters.
     */
    private void SpinnerNetDatas() {
        RequestParams req = new RequestParams();
        req.put("car_type", car_type + "");
        req.put("pagesize", "20");
        req.put("page", page + "");
        req.put("province", sp.getString("map_city", ""));
        req.put("price", price);
        req.put("color", colors);
        req.put("brand_name", brand_name);
        NearHttpClient.get(ConstantValue.LASTCARINFO, req, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ActivityTools.toastShowFailure(getActivity());
                // Also stops the list's indicators, even though this request does not fill the
                // list.
                freedomcombination_listview.stopRefresh();
                freedomcombination_listview.stopLoadMore();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                freedomcombination_listview.stopRefresh();
                freedomcombination_listview.stopLoadMore();
                if (!content.equals("")) {
                    try {
                        JSONObject ob = new JSONObject(content.toString());
                        if (ob.optInt("code") == 200) {
                            JSONObject js = new JSONObject(ob.optString("data"));
                            JSONObject josn = new JSONObject(js.optString("data"));
                            JSONArray array = new JSONArray(josn.optString("price"));
                            for (int i = 0; i < array.length(); i++) {
                                // Options are appended without clearing, so each call adds to the
                                // lists built before. onCreateView makes one call per view
                                // creation.
                                CarPrice2.add(array.getString(i));
                            }
                            JSONArray brand = new JSONArray(josn.optString("brand"));
                            for (int i = 0; i < brand.length(); i++) {
                                JSONObject obs = new JSONObject(brand.getString(i));
                                // Each brand entry is an object, and only its brand_name is kept.
                                Cartype.add(obs.optString("brand_name"));
                            }

                            // This local array shadows the colors field, so the colour filter
                            // value is left untouched.
                            JSONArray colors = new JSONArray(josn.optString("color"));
                            for (int i = 0; i < colors.length(); i++) {
                                JSONObject obs = new JSONObject(colors.getString(i));
                                color.add(obs.optString("color"));
                            }

                        } else {
                            ActivityTools.toastShow(getActivity(),
                                    ob.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();// 打印错误信息
                    }
                }
            }
        });
    }

}

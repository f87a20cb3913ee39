/*
 * Shows a community feed as a paged list with pull-to-refresh and load-more, plus a header image
 * and a "new messages" counter. netData sends two GET requests: one fills the header image, the
 * other returns a page of posts. Each post is parsed into mLists, and its images and replies go
 * into maps keyed by the post id. The adapter reads the list and the three maps together. The
 * first page, or a missing adapter, builds a new adapter; later pages only notify the existing
 * one.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.jaltalix.hunchelaila.view.ScrollViewExtend;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区
 */

public class SocialFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener{
	private TextView car_returnname,advancedserch_activity_tvName;
	private ImageView marrycar_activity_sousuo;
	private XListView  marrysocialcar_activity_listview;
	/**
	 * One-based page number sent to the list request; reset to 1 on refresh and on view creation,
	 * raised by one on each load-more.
	 */
	private int page = 1;
	private TextView  marrysocial_main_tvnew;
	private ImageView  marrysocial_main_iv;
	private SharedPreferences sp = null;
	private List<SocialBean> mLists = null;
	private List<SocialBean> mList_img=null;
	private List<SocialBean> theme_reply=null;
	private List<SocialBean> themes_replys=null;
	/**
	 * Post id to at most five replies per post; maps holds every reply and map_img holds the
	 * images, keyed the same way.
	 */
	private HashMap<String, List<SocialBean>> map = new HashMap<String, List<SocialBean>>();
	private HashMap<String, List<SocialBean>> maps = new HashMap<String, List<SocialBean>>();
	private HashMap<String, List<SocialBean>> map_img = new HashMap<String, List<SocialBean>>();
	private ImageLoader imageLoder = null;
	private XListViewFooter xListViewFooter = null;
	MarrrySocialBaseAdapter adapter;
	private ScrollViewExtend socialscrollview;
	private  String path;
	View view = null;
	/**
	 * Static, so code outside this instance can post to it; it is replaced each time the view is
	 * created.
	 */
	public static  Handler mhandler    = null;
	private ProgressDialogActivity dialog = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.marrysocial_main, null);
		// Resetting page makes a recreated view load from the first page; netData(1) marks the
		// first load, the only kind that shows a progress dialog.
		page = 1;
		ExitApplication.getInstance().addActivity(getActivity());
		init();
		netData(1);
		initHandler();
		return view;
	}

	/**
	 * 初始化
	 */
	private void init() {
		mLists = new ArrayList<SocialBean>();
		xListViewFooter = new XListViewFooter(getActivity());
		imageLoder = ImageLoader.getInstance();
		car_returnname = (TextView) view.findViewById(R.id.car_returnname);
		car_returnname.setVisibility(View.GONE);
		advancedserch_activity_tvName = (TextView)view.findViewById(R.id.advancedserch_activity_tvName);
		marrycar_activity_sousuo = (ImageView)view.findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_fabu);
		marrysocialcar_activity_listview = (XListView) view.findViewById(R.id.marrysocialcar_activity_listview);
		marrysocialcar_activity_listview.setPullRefreshEnable(true);
		marrysocialcar_activity_listview.setPullLoadEnable(true);
		marrysocialcar_activity_listview.setXListViewListener(this);
		marrysocial_main_tvnew = (TextView) view.findViewById(R.id.marrysocial_main_tvnew);
		marrysocial_main_iv = (ImageView) view.findViewById(R.id.marrysocial_main_iv);
		socialscrollview = (ScrollViewExtend) view.findViewById(R.id.socialscrollview);
		advancedserch_activity_tvName.setText("社区");
		car_returnname.setText("返回");
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
		marrysocial_main_tvnew.setOnClickListener(this);
	}
	/**
	 * 下啦
	 */
	@Override
	public void onRefresh() {
		page = 1;
		// maps is not cleared here; its entries are overwritten by post id when the new response
		// arrives.
		mLists.clear();
		map_img.clear();
		map.clear();
		netData(2);
	}
	/**
	 * 上啦
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request; the new items are appended and notified in
		// onSuccess, not by the notify call below, which runs before any response.
		page++;
		netData(2);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 发布
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marrycar_activity_sousuo:
			// sp is set in netData, which onCreateView runs before the view can receive clicks.
			// Users who are not logged in are sent to registration instead of publishing.
			if(sp.getBoolean("login", false)){
				ActivityTools.goNextActivity(getActivity(), PublishedActivity.class);
			}else{
				ActivityTools.goNextActivity(getActivity(), RegisterActivity.class);
			}
			break;

		case R.id.marrysocial_main_tvnew:
			ActivityTools.goNextActivity(getActivity(), MarryWithMeCorrelation.class);
			break;
		}
	}
	private void initHandler() {
		mhandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only message code 1 is handled; it passes the scroll view and the header image
				// to Utils.scrollToBottom, and other codes are ignored.
				switch (msg.what) {
				case 1:
					Utils.scrollToBottom(socialscrollview, marrysocial_main_iv);
					break;

				}
			};
		};
	}
	/**
	 * 网络请求
	 */
	private void netData(final int type){
		// When no memberid is stored, uid is sent as "0".
		sp = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
		path = ConstantValue.COMMUNITY_LIST;
		RequestParams req = new RequestParams();
		req.put("page", page+"");
		req.put("uid", sp.getInt("memberid",0)+"");
		String url = ConstantValue.HOMEFOCUS;
		// This request sends no parameters. Every returned pic is loaded into the same
		// marrysocial_main_iv, so later entries replace earlier ones.
		NearHttpClient.get(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject json;
				try {
					json = new JSONObject(response.toString());
					int code = json.optInt("code");
					if(code==200){
						JSONArray array = new JSONArray(json.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject js = new JSONObject(array.optString(i));
							imageLoder.displayImage(js.optString("pic"), marrysocial_main_iv, 
									ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
						}
					}else{
						ActivityTools.toastShow(getActivity(), json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				


			}

		});

		// Refresh and load-more rely on the list's own indicators, so only type 1 creates the
		// dialog, and only type 1 dismisses it below.
		if(type==1){
			dialog = new ProgressDialogActivity(getActivity());
			dialog.setMessage();
			dialog.show();
		}
		NearHttpClient.get(path,req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShow(getActivity());
				// Both indicators are stopped because the same callback serves refresh and
				// load-more.
				marrysocialcar_activity_listview.stopRefresh();
				marrysocialcar_activity_listview.stopLoadMore();
				if(type==1){
					dialog.dismiss();
				}
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				marrysocialcar_activity_listview.stopRefresh();
				marrysocialcar_activity_listview.stopLoadMore();
				if(type==1){
					dialog.dismiss();
				}
				String s = response.toString();
				JSONObject obj;
				try {
					if(s!=null){
						obj = new JSONObject(response.toString());
						int code = obj.optInt("code");
						if(code==200){
							String count = obj.optString("count");
							// optString returns "" when count is missing, which is not "0", so the
							// label is shown with no number; a count of "3" gives "3条新信息".
							if(!count.equals("0")){
								marrysocial_main_tvnew.setVisibility(View.VISIBLE);
								marrysocial_main_tvnew.setText(count.toString()+"条新信息");
							}else{
								marrysocial_main_tvnew.setVisibility(View.GONE);
							}
							// A missing "data" gives new JSONArray(""), which throws; the catch
							// below only prints the exception, so the list is not updated for that
							// response.
							JSONArray array = new JSONArray(obj.optString("data"));
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = new JSONObject(array.optString(i));
								SocialBean bean = new SocialBean();
								bean.setId(json.optString("id"));
								bean.setTheme_uid(json.optString("theme_uid"));
								bean.setWritten_name(json.optString("written_name"));
								bean.setAvatar(json.optString("avatar"));
								bean.setWritten_content(json.optString("written_content"));
								bean.setComment_number(json.optString("comment_number"));
								bean.setCreate_time(json.optString("create_time"));
								mLists.add(bean);
								// A fresh list per post is needed, so each map entry keeps its own
								// images rather than sharing one list.
								mList_img = new ArrayList<SocialBean>();
								// A post without "img" throws here. Posts parsed before it stay in
								// mLists, but the adapter is neither built nor notified for this
								// response.
								JSONArray arry_img = new JSONArray(json.optString("img"));
								for (int j = 0; j < arry_img.length(); j++) {
									JSONObject js_img = new JSONObject(arry_img.optString(j));
									SocialBean bean_img = new SocialBean();
									bean_img.setImg_id(js_img.optString("id"));
									bean_img.setImg_community_id(js_img.optString("community_id"));
									bean_img.setImg_url(js_img.optString("img_url"));

									mList_img.add(bean_img);
								}
								// A post id that appears again replaces the earlier image list,
								// while mLists still gains a second bean for it.
								map_img.put(json.optString("id"),mList_img);

								JSONArray arry_theme_reply = new JSONArray(json.optString("theme_reply"));
								theme_reply= new ArrayList<SocialBean>() ;
								themes_replys = new ArrayList<SocialBean>() ;
								// theme_reply keeps only the first five replies, themes_replys keeps all
								for (int j = 0; j < arry_theme_reply.length(); j++) {
									JSONObject js_theme_reply = new JSONObject(arry_theme_reply.optString(j));
									SocialBean theme_replys = new SocialBean();
									theme_replys.setTheme_reply_respondents_id(js_theme_reply.optString("respondents_id"));
									theme_replys.setTheme_reply_respondents_uid(js_theme_reply.optString("respondents_uid"));
									theme_replys.setTheme_reply_respondents_name(js_theme_reply.optString("respondents_name"));
									theme_replys.setTheme_reply_reply_content(js_theme_reply.optString("reply_content"));
									theme_replys.setCreate_time(js_theme_reply.optString("create_time"));
									if(j<5){
										theme_reply.add(theme_replys);
									}
									themes_replys.add(theme_replys);
								}
								maps.put(json.optString("id"), themes_replys);
								map.put(json.optString("id"), theme_reply);
							}
							// For example, a refresh sets page 1, so a new adapter is built over
							// the cleared lists. Load-more on page 2 keeps the adapter, which
							// already holds mLists and the maps, so notifying it is enough.
							if(page==1 || adapter == null){
								setData();
							}else{
								adapter.notifyDataSetChanged();
								// The list height is recalculated after each change, because it is
								// computed from the children currently in the adapter.
								Utils.setListViewHeightBasedOnChildren(marrysocialcar_activity_listview);
							}
						}else{
							ActivityTools.toastShow(getActivity(), obj.optString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	public void setData() {
		// The adapter receives the live lists and maps, not copies, so later appends in onSuccess
		// reach it through notifyDataSetChanged.
		adapter = new MarrrySocialBaseAdapter(getActivity(), mLists,map_img,map,maps);
		marrysocialcar_activity_listview.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(marrysocialcar_activity_listview);
	}
}

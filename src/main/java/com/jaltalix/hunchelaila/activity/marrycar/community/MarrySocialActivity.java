/*
 * Shows a paged community feed of posts in a pull-to-refresh list, each post with its images and
 * replies, plus a banner picture and a count of new items. Each load sends two GET requests: one
 * fetches the banner picture, and the other fetches one page of posts for the member id kept in
 * shared preferences. The posts handler appends to one list and fills three maps keyed by post id.
 * Page 1 builds a new adapter over them, and later pages only notify it. Refresh clears the list
 * and resets the page, while load-more advances it. Taps open publishing, registration or the
 * related-to-me screen.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListView.IXListViewListener;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarrySocialActivity extends BaseActivity implements OnClickListener, IXListViewListener {
	private TextView car_returnname, advancedserch_activity_tvName, marrysocial_main_tvnew;
	private ImageView marrycar_activity_sousuo, marrysocial_main_iv;
	public static Handler mhandler = null;
	private XListView marrysocialcar_activity_listview;
	/**
	 * Page number sent with the posts request, starting at 1. Refresh sets it back to 1, and each
	 * load-more adds one before requesting.
	 */
	private int page = 1;
	/**
	 * Assigned only inside netData, so the publish branch of onClick relies on the first load from
	 * onCreate having already run.
	 */
	private SharedPreferences sp = null;
	private String path;
	/**
	 * Posts in display order across every page loaded since the last refresh. The adapter is built
	 * over this same list.
	 */
	private List<SocialBean> mLists = null;
	/**
	 * Scratch lists reassigned for each parsed post, so every map entry gets its own list.
	 */
	private List<SocialBean> mList_img = null;
	private List<SocialBean> theme_reply = null;
	private List<SocialBean> themes_replys = null;
	MarrrySocialBaseAdapter adapter;
	/**
	 * Maps post id to at most five reply previews. maps holds all replies per post, and map_img
	 * holds the images per post.
	 */
	private HashMap<String, List<SocialBean>> map = new HashMap<String, List<SocialBean>>();
	private HashMap<String, List<SocialBean>> maps = new HashMap<String, List<SocialBean>>();
	private HashMap<String, List<SocialBean>> map_img = new HashMap<String, List<SocialBean>>();
	private ImageLoader imageLoder = null;
	private XListViewFooter xListViewFooter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrysocial_main);
		ExitApplication.getInstance().addActivity(this);
		// init must run first, because netData touches the banner image and list view that init
		// looks up. Type 1 marks the first load, the one that opens a progress dialog.
		init();
		netData(1);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Looks up the views and turns on both pull-to-refresh and pull-to-load-more with this
	 * activity as listener. It also wires the title-bar buttons and the new-items label to
	 * onClick.
	 */
	private void init() {
		mLists = new ArrayList<SocialBean>();
		xListViewFooter = new XListViewFooter(this);
		imageLoder = ImageLoader.getInstance();
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		marrycar_activity_sousuo = (ImageView) this.findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_fabu);
		marrysocialcar_activity_listview = (XListView) this.findViewById(R.id.marrysocialcar_activity_listview);
		marrysocialcar_activity_listview.setPullRefreshEnable(true);
		marrysocialcar_activity_listview.setPullLoadEnable(true);
		marrysocialcar_activity_listview.setXListViewListener(this);
		marrysocial_main_tvnew = (TextView) this.findViewById(R.id.marrysocial_main_tvnew);
		marrysocial_main_iv = (ImageView) this.findViewById(R.id.marrysocial_main_iv);
		advancedserch_activity_tvName.setText("社区");
		car_returnname.setText("返回");
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);

		marrycar_activity_sousuo.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
		marrysocial_main_tvnew.setOnClickListener(this);
	}

	/**
	 * Starts over from page 1 by emptying the post list, image map and preview map before
	 * reloading. Type 2 means no progress dialog.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		mLists.clear();
		map_img.clear();
		map.clear();
		netData(2);
	}

	@Override
	public void onLoadMore() {
		// The request is asynchronous, so the notify below runs before the new page arrives. The
		// success handler notifies again after appending it.
		page += 1;
		netData(2);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrycar_activity_sousuo:
			// The login flag defaults to false when absent, so a member with no stored flag is
			// sent to registration instead of publishing.
			if (sp.getBoolean("login", false)) {
				ActivityTools.goNextActivity(this, PublishedActivity.class);
			} else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
			break;
		case R.id.marrysocial_main_tvnew:
			ActivityTools.goNextActivity(this, MarryWithMeCorrelation.class);
			break;
		}
	}

	/**
	 * Loads the banner and one page of posts. Type 1 is the first load from onCreate and adds a
	 * progress dialog. Type 2 is used by refresh and load-more.
	 */
	private void netData(final int type) {
		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		marrysocial_main_iv.setVisibility(View.GONE);
		path = ConstantValue.COMMUNITYALLTHEME;
		RequestParams req = new RequestParams();
		req.put("page", page + "");
		// A member id that was never stored is sent as "0".
		req.put("uid", sp.getInt("memberid", 0) + "");
		// Banner request, sent without parameters. Its outcome never touches the list or its stop
		// calls.
		NearHttpClient.get(ConstantValue.HOMEFOCUS, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						try {
							JSONObject json = new JSONObject(arg0.toString());
							if (json.optInt("code") == 200) {
								JSONArray array = new JSONArray(json.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									JSONObject js = new JSONObject(array.optString(i));
									// Every entry targets the same ImageView, so each call
									// replaces the previous target and only one picture can
									// remain.
									imageLoder.displayImage(js.optString("pic"), marrysocial_main_iv,
											ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
								}
							} else {
								showToast(json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// The dialog is opened only for type 1, and both handlers below call isShowing under the
		// same condition.
		if (type == 1) {
			ceartDialog();
		}
		NearHttpClient.get(path, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				// Both stop calls run whichever gesture started the load, so the refresh and
				// load-more states end on failure too.
				marrysocialcar_activity_listview.stopRefresh();
				marrysocialcar_activity_listview.stopLoadMore();
				if (type == 1) {
					isShowing();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				marrysocialcar_activity_listview.stopRefresh();
				marrysocialcar_activity_listview.stopLoadMore();
				if (type == 1) {
					isShowing();
				}
				// A blank body skips parsing entirely and leaves the list and the label as they
				// were.
				boolean empty = StringUtils.isEmpty(arg0.toString().trim());
				try {
					if (!empty) {
						JSONObject obj = new JSONObject(arg0.toString());
						if (obj.optInt("code") == 200) {
							String count = obj.optString("count");
							// optString gives "" when count is missing, which is not "0", so the
							// label then shows only the suffix. A count of 3 shows "3条新信息".
							if (!count.equals("0")) {
								marrysocial_main_tvnew.setVisibility(View.VISIBLE);
								marrysocial_main_tvnew.setText(count.toString() + "条新信息");
							} else {
								marrysocial_main_tvnew.setVisibility(View.GONE);
							}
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
								// Each post is appended even if its id repeats. For a repeated id,
								// the three maps keep only the last entry.
								mLists.add(bean);
								mList_img = new ArrayList<SocialBean>();
								// If a post has no img or theme_reply field, optString yields ""
								// and new JSONArray throws, which ends this parse. Posts already
								// appended stay in mLists, but no adapter update follows.
								JSONArray arry_img = new JSONArray(json.optString("img"));
								for (int j = 0; j < arry_img.length(); j++) {
									JSONObject js_img = new JSONObject(arry_img.optString(j));
									SocialBean bean_img = new SocialBean();
									bean_img.setImg_id(js_img.optString("id"));
									bean_img.setImg_community_id(js_img.optString("community_id"));
									bean_img.setImg_url(js_img.optString("img_url"));
									mList_img.add(bean_img);
								}
								map_img.put(json.optString("id"), mList_img);
								JSONArray arry_theme_reply = new JSONArray(json.optString("theme_reply"));
								theme_reply = new ArrayList<SocialBean>();
								themes_replys = new ArrayList<SocialBean>();
								for (int j = 0; j < arry_theme_reply.length(); j++) {
									JSONObject js_theme_reply = new JSONObject(arry_theme_reply.optString(j));
									SocialBean theme_replys = new SocialBean();
									theme_replys
											.setTheme_reply_respondents_id(js_theme_reply.optString("respondents_id"));
									theme_replys.setTheme_reply_respondents_uid(js_theme_reply
											.optString("respondents_uid"));
									theme_replys.setTheme_reply_respondents_name(js_theme_reply
											.optString("respondents_name"));
									theme_replys.setTheme_reply_reply_content(js_theme_reply
											.optString("reply_content"));
									theme_replys.setCreate_time(js_theme_reply.optString("create_time"));
									// only the first five replies go into the preview list
									if (j < 5) {
										theme_reply.add(theme_replys);
									}
									// themes_replys keeps every reply, so with 7 replies the
									// preview list holds 5 and the full list holds 7.
									themes_replys.add(theme_replys);
								}
								maps.put(json.optString("id"), themes_replys);
								map.put(json.optString("id"), theme_reply);
							}
							// Page 1 (first load or refresh) builds a fresh adapter. A later page
							// only notifies, unless no adapter exists yet because the earlier
							// loads never reached this point.
							if (page == 1 || adapter == null) {
								setData();
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							// Any code other than 200 shows the server's message and leaves the
							// list unchanged.
							showToast(obj.optString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Binds a new adapter over mLists and the three maps the success handler fills, replacing any
	 * adapter the list had.
	 */
	public void setData() {
		adapter = new MarrrySocialBaseAdapter(this, mLists, map_img, map, maps);
		marrysocialcar_activity_listview.setAdapter(adapter);
	}

	/**
	 * Sizes a ListView to show every row at once. Each row from the adapter is measured with an
	 * unspecified size, the heights are summed, and one divider is added between each pair. Three
	 * rows of 100 px with a 2 px divider give 304. With no rows, the result is minus the divider
	 * height. Rows come from getView with no recycled view, so each one is built anew.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}

/*
 * Shows the tenant reviews of one car. The car id comes in as an intent extra, and date() posts it
 * with page 1 to the comment endpoint. The JSON answer is split into one summary model, holding
 * the count and five average scores, and one model for each comment. showData() then fills the
 * rating bars and score labels from the summary and binds the comment list to the XListView
 * through MyCarCommentAdapter. Pull-to-refresh reruns the same request, and pull loading stays
 * off. The progress dialog opens when the request starts and closes on failure, on an empty body,
 * on bad JSON or once the data is shown.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyCarCommentAdapter;
import com.jaltalix.hunchelaila.bean.CarCommentModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarCommentActivity extends Activity implements XListView.IXListViewListener {
	/** 返回的名字 **/
	private TextView car_returnname;
	/** 标题名字 **/
	private TextView advancedserch_activity_tvName;
	/** 返回键 **/
	private LinearLayout advancedserch_activity_return;
	
	/** 用户评论 **/
	private TextView car_comment_main_pingjiashu,carparticulars_yhpl_zong;
	/** 综合打分 **/
	private RatingBar  carparticulars_yhpl_comment_ratingBar1;
	/** 准点守时打分 **/
	private RatingBar carparticulars_yhpl_comment_ratingBar2;
	/** 驾驶服务评分 **/
	private RatingBar carparticulars_yhpl_comment_ratingBar3;
	/** 车辆整洁打分 **/
	private RatingBar carparticulars_yhpl_comment_ratingBar4;
	/** 分数显示的打分 **/
	private RatingBar carparticulars_yhpl_listview_ratingBar4;
	/** ID **/
	private int car_id;
	/** ListView的控件 **/
	private XListView car_comment_main_listview;
	/** 打分分数显示 **/
	private TextView ca_comment_main_zdss_ds,ca_comment_main_jsfw_ds,ca_comment_main_msxf_sl,ca_comment_main_clzj_ds;
	/** 定义一个宏 **/
	private final int STOP_REFRESH=7777;
	private final int STOP_LOADMORE=9999;
	private final int REFRESH=6666;
	private final int LOADMORE=8888;
	/** Dialog **/
	private ProgressDialogActivity dialog;
	/** ListView的适配器 **/
	private MyCarCommentAdapter adapter;
	/** 数据 **/
	private List<CarCommentModel> alwaysList=null;
	/**
	 * alwaysList holds the summary model of the latest answer at index 0, and mList holds the
	 * parsed comments; date() replaces both with new lists on every call.
	 */
	private List<CarCommentModel> mList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_comment_main);
		ExitApplication.getInstance().addActivity(this);
		// init() must run before date(), because showData() writes into the views that init()
		// looks up.
		init();
		date();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆详情租客评论"); // 统计页面
		MobclickAgent.onResume(this);          // 统计时长  
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆详情租客评论"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息  
		MobclickAgent.onPause(this); 
	}

	/** 请求数据 **/
	private void date() {
		// A new dialog and new lists are made for every request, so a refresh starts from empty
		// lists rather than appending to the earlier answer.
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		mList = new ArrayList<CarCommentModel>();
		alwaysList = new ArrayList<CarCommentModel>();
		Bundle b = getIntent().getExtras();
		// Only page 1 is ever requested, and the car id is sent as a string.
		car_id = b.getInt("car_id");
		b.getString("commen");
		RequestParams rq = new RequestParams();
		rq.put("carid", car_id+"");
		rq.put("page", "1");
		NearHttpClient.post(getApplicationContext(),ConstantValue.CAR_COMMENT,rq, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				dialog.dismiss();
				ActivityTools.toastShow(getApplicationContext(), "请检查网络");
			}

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body only closes the dialog: nothing is parsed, and the adapter from
				// any earlier load stays in place.
				boolean empty = StringUtils.isEmpty(content);
				if(empty){
					dialog.dismiss();
				}
				try {
					if(!empty){
						CarCommentModel model = new CarCommentModel();
						JSONObject object = new JSONObject(content);
						/** 总数 **/
						model.setCounts(object.optInt("counts"));
						/** 页数 **/
						model.setPages(object.optInt("pages"));
						// total is a nested object parsed from its string form; if the key is
						// missing, optString gives an empty string, new JSONObject throws, and the
						// catch closes the dialog.
						JSONObject ob = new JSONObject(object.optString("total"));
						/** 用户评论总分 **/
						model.setTotal_score(ob.optInt("score"));
						model.setTotal_des_score(ob.optInt("des_score"));
						model.setTotal_time_score(ob.optInt("time_score"));
						model.setTotal_drive_score(ob.optInt("drive_score"));
						model.setTotal_clean_score(ob.optInt("clean_score"));
						// Added once per response, so showData reads the summary at index 0.
						alwaysList.add(model);
						/** 全部评论 **/
						JSONArray array = new JSONArray(object.optString("comments"));
						for(int i=0;i<array.length();i++){
							
							String comm = array.optString(i);
							CarCommentModel commentModel = new CarCommentModel();
							JSONObject js = new JSONObject(comm);
							// Reviewer details come from the nested member object, while the
							// scores, text and time come from the comment object itself.
							JSONObject jsbar = new JSONObject(js.optString("member"));
							// ID
							commentModel.setComments_id(jsbar.optInt("id"));
							// realname
							commentModel.setComments_realname(jsbar.optString("realname"));
							// avatar
							commentModel.setComments_avatar(jsbar.optString("avatar"));
							//gender
							commentModel.setComments_gender(jsbar.optString("gender"));
							// 总分
							commentModel.setComments_score(js.optInt("score"));
							//des_score
							commentModel.setComments_des_score(js.optInt("des_score"));
							//time_score
							commentModel.setComments_time_score(js.optInt("time_score"));
							// drive_score
							commentModel.setComments_drive_score(js.optInt("drive_score"));
							// clean_score
							commentModel.setComments_clean_score(js.optInt("clean_score"));
							// content
							commentModel.setComments_content(js.optString("content"));
							// createtime
							commentModel.setComments_createtime(js.optString("createtime"));
							mList.add(commentModel);
						}
						// Reached only when every element parses; a JSON error in any comment
						// skips showData and only closes the dialog.
						showData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}
		});
	}
	/** 执行加载显示数据 **/
	private void showData() {
		dialog.dismiss();
		// The summary block is filled only when the count passes the isEmptyInt check, and the
		// list is bound either way. For example, a summary with score 4 and time_score 5 sets bar
		// one to 4 with the label "4", and bar two to 5 with the label "5".
		if(!StringUtils.isEmptyInt(alwaysList.get(0).getCounts())){
			car_comment_main_pingjiashu.setText(alwaysList.get(0).getCounts()+"");
			carparticulars_yhpl_comment_ratingBar1.setRating(alwaysList.get(0).getTotal_score());
			carparticulars_yhpl_zong.setText(alwaysList.get(0).getTotal_score()+"");
			carparticulars_yhpl_comment_ratingBar2.setRating(alwaysList.get(0).getTotal_time_score());
			ca_comment_main_zdss_ds.setText(alwaysList.get(0).getTotal_time_score()+"");
			carparticulars_yhpl_comment_ratingBar3.setRating(alwaysList.get(0).getTotal_drive_score());
			ca_comment_main_jsfw_ds.setText(alwaysList.get(0).getTotal_drive_score()+"");
			carparticulars_yhpl_comment_ratingBar4.setRating(alwaysList.get(0).getTotal_clean_score());
			ca_comment_main_clzj_ds.setText(alwaysList.get(0).getTotal_clean_score()+"");
			// 描述相符
			carparticulars_yhpl_listview_ratingBar4.setRating(alwaysList.get(0).getTotal_des_score());
			ca_comment_main_msxf_sl.setText(alwaysList.get(0).getTotal_des_score()+"");
		}
		// A new adapter is built on every successful load instead of updating the previous one.
		adapter = new MyCarCommentAdapter(getApplicationContext(),mList);
		car_comment_main_listview.setAdapter(adapter);
	}
	/** 初始化 **/
	private void init() {
		car_returnname=(TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_return=(LinearLayout)findViewById(R.id.advancedserch_activity_return);
		
		car_comment_main_pingjiashu = (TextView)findViewById(R.id.car_comment_main_pingjiashu);
		carparticulars_yhpl_comment_ratingBar1 = (RatingBar)findViewById(R.id.carparticulars_yhpl_comment_ratingBar1);
		carparticulars_yhpl_zong = (TextView)findViewById(R.id.carparticulars_yhpl_zong);
		carparticulars_yhpl_comment_ratingBar2 = (RatingBar)findViewById(R.id.carparticulars_yhpl_comment_ratingBar2);
		ca_comment_main_zdss_ds = (TextView)findViewById(R.id.ca_comment_main_zdss_ds);
		carparticulars_yhpl_comment_ratingBar3 = (RatingBar)findViewById(R.id.carparticulars_yhpl_comment_ratingBar3);
		ca_comment_main_jsfw_ds = (TextView)findViewById(R.id.ca_comment_main_jsfw_ds);
		carparticulars_yhpl_comment_ratingBar4 = (RatingBar)findViewById(R.id.carparticulars_yhpl_comment_ratingBar4);
		ca_comment_main_msxf_sl = (TextView)findViewById(R.id.ca_comment_main_msxf_sl);
		car_comment_main_listview = (XListView)findViewById(R.id.car_comment_main_listview);
		ca_comment_main_clzj_ds = (TextView)findViewById(R.id.ca_comment_main_clzj_ds);
		carparticulars_yhpl_listview_ratingBar4 = (RatingBar)findViewById(R.id.carparticulars_yhpl_listview_ratingBar4);
		
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("评价");
		/** 刷新显示 **/
		car_comment_main_listview.setPullRefreshEnable(true);//设置下拉刷新可用  
		car_comment_main_listview.setPullLoadEnable(false);//设置上拉加载不可用  
		car_comment_main_listview.setXListViewListener(this);//设置监听  
		// The back area just closes the screen.
		advancedserch_activity_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onRefresh() {
		// date() swaps in new, empty lists before the request returns, so the clear and the notify
		// act on those new lists. The old adapter keeps showing its own list until a successful
		// answer builds a new adapter.
		date();
		mList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// stopRefresh runs at once, before the asynchronous answer arrives, so the pull header
		// closes while the progress dialog covers the load.
		car_comment_main_listview.stopRefresh();   
	}   

	@Override
	public void onLoadMore() {
		
	}
	
}

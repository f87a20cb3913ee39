/*
 * Shows the stages of one car booking as an expandable list and runs the network actions for each
 * stage. Group rows are titled from the `group` maps, and the row whose index matches the order's
 * status is highlighted. Each child row is inflated from a fixed layout chosen by group index and
 * filled from `mycar` and `book`. Buttons in some child rows fetch a rent order code and open the
 * payment screen, confirm the order, or load and post a comment. These calls share the `dialog`
 * field, the rating fields written by rating-bar listeners, and the `journey_child_f_relat` row
 * saved while building group 5.
 */
package com.jaltalix.hunchelaila.adapter;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJourneyExpandableListViewAdapter extends BaseExpandableListAdapter {

	/***** 定义数据 ******/
	private Context context;
	/**
	 * Each map gives the text under keys "g" (title) and "num" for one group row; the group's
	 * index also picks its child layout and decides the highlight.
	 */
	private List<HashMap<String, String>> group;
	/**
	 * Only the list sizes are used, to count children. Child content comes from `mycar` and
	 * `book`, not from these strings.
	 */
	private List<List<String>> child;
	/**
	 * Order details; its status string decides the highlighted group, button visibility and
	 * whether the comment form is read-only.
	 */
	private MyJourneyParticulars mycar;
	private SuitOrderbean book;
	private LayoutInflater inflater;
	/**
	 * The request methods replace this field with a new dialog each time, so a callback's dismiss
	 * acts on whichever dialog the field holds when it runs.
	 */
	public ProgressDialogActivity dialog;
	/**
	 * Login preferences that supply "memberid" and "access_token" for the comment requests.
	 */
	private SharedPreferences sp = null;
	/**
	 * Set only when group 5's child view is built, and hidden by sbNet after a successful confirm;
	 * it is null before that child exists.
	 */
	private RelativeLayout journey_child_f_relat;

	/** 初始化 **/
	public MyJourneyExpandableListViewAdapter(Context context,
			List<HashMap<String, String>> group, List<List<String>> child,
			MyJourneyParticulars mycar, SuitOrderbean book) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.mycar = mycar;
		this.book = book;
		inflater = LayoutInflater.from(context);
		dialog = new ProgressDialogActivity(context);
		// Mode 0 is Context.MODE_PRIVATE.
		sp = context.getSharedPreferences("is_login", 0);
	}

	/** 父项布局控件 **/
	class ViewHolder {
		ImageView img;
		TextView textView;
		TextView list_item_num;
		RelativeLayout my_list_item_bg;
	}

	/** 父项数目 **/
	@Override
	public int getGroupCount() {
		return group.size();
	}

	/** 每个父项中子项的数目 **/
	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes `child` has a list for every group index; a shorter list throws
		// IndexOutOfBoundsException.
		return child.get(groupPosition).size();
	}

	/** 获取父项的数据对象 **/
	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	/** 获取子项的数据对象 **/
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	/** 获取父项id **/
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, consistent with hasStableIds returning false.
		return groupPosition;
	}

	/** 获取子项id **/
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/** id是否稳定 **/
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * getChildView indexes this array by groupPosition, so the eight entries limit the list to at
	 * most eight groups.
	 */
	int[] layout = { 
			R.layout.journey_child_list_item,
			R.layout.journey_child_list_item_b, 
			R.layout.journey_child_list_item_c, 
			R.layout.journey_child_list_item_d, 
			R.layout.journey_child_list_item_e, 
			R.layout.journey_child_list_item_f, 
			R.layout.journey_child_list_item_g,
			R.layout.journey_child_list_item_pj};

	/** 获取父项布局对象 **/
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		HashMap<String, String> map = group.get(groupPosition);
			// A new row is inflated on every call rather than reusing convertView. The holder is
			// stored as the tag and read back just below.
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.list_item_num = (TextView) convertView.findViewById(R.id.list_item_num);
			holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
			holder.my_list_item_bg = (RelativeLayout) convertView.findViewById(R.id.my_list_item_bg);
			convertView.setTag(holder);
		// Maps the order status to the index of the current stage: "2"→2, "4"→3, "5"→4, "8"→5,
		// "6"→6, "9"→7. Any other status leaves b at 0. For example, status "5" gives b=4, so
		// group 4 turns red and groups 0–3 show their image.
		int b = 0;
		holder = (ViewHolder) convertView.getTag();
		if(mycar.getStatus().equals("2")){
			b=2;
		}else if(mycar.getStatus().equals("4")){
			b=3;
		}else if(mycar.getStatus().equals("5")){
			b=4;
		}else if(mycar.getStatus().equals("8")){
			b=5;
		}else if(mycar.getStatus().equals("6")){
			b=6;
		}else if(mycar.getStatus().equals("9")){
			b=7;
		}
		// Only the current stage gets white text on a red background. Other rows keep the layout's
		// look because each row is freshly inflated.
		if(groupPosition==b){
			holder.textView.setTextColor(context.getResources().getColor(R.color.baise));
			holder.list_item_num.setTextColor(context.getResources().getColor(R.color.baise));
			holder.my_list_item_bg.setBackgroundColor(Color.RED);
			
		}
		// The image marks stages before the current one. With b at 0, no group shows it.
		if(groupPosition<b){
			holder.img.setVisibility(View.VISIBLE);
		}else{
			holder.img.setVisibility(View.GONE);
		}
		holder.textView.setText(map.get("g"));
		holder.list_item_num.setText(map.get("num"));
		holder.textView.setTextSize(15);
		holder.textView.setPadding(36, 10, 0, 10);

		return convertView;
	}

	/** 获取子项布局对象 **/
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Every child of a group gets the same layout, and childPosition does not affect the
		// content.
		View views = inflater.inflate(layout[groupPosition], null);
		if (views == null) {
			ViewHolder holder = new ViewHolder();
			views.setTag(holder);
		} else {
			ViewHolder tag = (ViewHolder) views.getTag();
		}
		// The booking summary: date, time, venue and creation time come from `book`, while the
		// total and the overtime and over-mileage rates come from `mycar` with units appended.
		if (groupPosition == 0) {
			TextView journey_chile_jqrq = (TextView) views.findViewById(R.id.journey_chile_jqrq);
			TextView journey_chil_tv_jhsj = (TextView) views.findViewById(R.id.journey_chil_tv_jhsj);
			TextView journey_chile_a_tv_jhdd = (TextView) views.findViewById(R.id.journey_chile_a_tv_jhdd);
			
			TextView journey_child_a_tv_prijce = (TextView) views.findViewById(R.id.journey_child_a_tv_prijce);
			TextView journey_child_a_tv_creangt = (TextView) views.findViewById(R.id.journey_child_a_tv_creangt);
			TextView journey_child_a_tv_cgl = (TextView) views.findViewById(R.id.journey_child_a_tv_cgls);
			TextView journey_child_a_tv_prices = (TextView) views.findViewById(R.id.journey_child_a_tv_prices);
			
			journey_chile_jqrq.setText(book.getUse_date());
			journey_chil_tv_jhsj.setText(book.getUse_time());
			journey_chile_a_tv_jhdd.setText(book.getVenue());
			
			journey_child_a_tv_prijce.setText(mycar.getTotal_price()+"元");
			journey_child_a_tv_creangt.setText(book.getCreate_time());
			journey_child_a_tv_cgl.setText(mycar.getOut_miles_price()+"/公里");
			journey_child_a_tv_prices.setText(mycar.getOut_time_price()+"/小时");
		}
		// Groups 1 and 2 wire the same two links, which open ActivityTools.UrlData and
		// breakUrlData.
		if (groupPosition == 1) {
			TextView journey_child_list_a_wyj = (TextView) views.findViewById(R.id.journey_child_list_a_wyj);
			TextView journey_child_list_a_czbzj = (TextView) views.findViewById(R.id.journey_child_list_a_czbzj);
			journey_child_list_a_wyj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityTools tool = new ActivityTools();
					tool.UrlData(context);
				}

			});
			journey_child_list_a_czbzj
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new ActivityTools().breakUrlData(context);
						}
					});
		}
		if (groupPosition == 2) {
			TextView journey_child_list_a_wyj = (TextView) views.findViewById(R.id.journey_child_list_a_wyj);
			TextView journey_child_list_a_czbzj = (TextView) views.findViewById(R.id.journey_child_list_a_czbzj);
			journey_child_list_a_wyj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityTools tool = new ActivityTools();
					tool.UrlData(context);
				}
			});
			journey_child_list_a_czbzj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		// Rent payment stage. The pay button is shown with the price only when the status is "4"
		// and StringUtils.isEmptyInt reports the total as not empty; otherwise the layout's
		// default visibility stands.
		if (groupPosition == 3) {
			Button jcjdt_b_tjdd = (Button) views.findViewById(R.id.journey_child_list_item_d_ddtj);
			TextView jcjdt_d_tv_cjs = (TextView) views.findViewById(R.id.journey_tv_carprice);
			TextView jcjdt_b_wyj = (TextView) views.findViewById(R.id.journey_child_list_d_wyj);
			if (mycar.getStatus().equals("4")) {// 等待支付租金
				if (!StringUtils.isEmptyInt(mycar.getTotal_price())) {
					jcjdt_b_tjdd.setVisibility(View.VISIBLE);
					jcjdt_d_tv_cjs.setText(mycar.getTotal_price() + "元");
				} else if (mycar.getStatus().equals("待评价")) {
					jcjdt_d_tv_cjs.setText("已付租金");
					jcjdt_b_tjdd.setVisibility(View.GONE);
				}
			}
			jcjdt_b_tjdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fetches the rent order code, which then opens the payment screen.
					getOrder_sn_car(mycar.getOrder_sn());
				}
			});
			jcjdt_b_wyj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		//小记
		if (groupPosition == 5) {
			TextView yeelcarorder_e_tv_ycsd = (TextView) views.findViewById(R.id.journey_chile_tvycsd);
			TextView yeelcarorder_e_tv_zsfy = (TextView) views.findViewById(R.id.yeelcarorder_e_tv_zsfy);
			TextView yeelcarorder_e_tv_cgls = (TextView) views.findViewById(R.id.yeelcarorder_e_tv_cgls);

			TextView journey_child_list_item_f_zj = (TextView) views.findViewById(R.id.journey_child_list_item_f_zj);
			journey_child_f_relat = (RelativeLayout) views.findViewById(R.id.journey_child_f_relat);
			Button journey_child_list_ty = (Button) views.findViewById(R.id.journey_child_list_ty);
			Button journey_child_list_lxwm = (Button) views.findViewById(R.id.journey_child_list_lxwm);
			yeelcarorder_e_tv_ycsd.setText(book.getUse_selection());
			yeelcarorder_e_tv_zsfy.setText("超时费用："+mycar.getOut_time_price()+"元/小时");
			yeelcarorder_e_tv_cgls.setText("超公里数："+mycar.getOut_miles_price()+"元/公里");
			
			
			journey_child_list_item_f_zj.setText("租金："+mycar.getTotal_price());
			journey_child_list_ty.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sbNet();
				}
			});
			journey_child_list_lxwm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once without a dialer screen and needs the CALL_PHONE
					// permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                    context.startActivity(intent);  
				}
			});
		}
		// 评论
		if (groupPosition == 6) {
			final RatingBar journey_child_list_item_zssd = (RatingBar) views.findViewById(R.id.journey_child_list_item_zssd);
			Button journey_child_list_item_but_sb = (Button) views.findViewById(R.id.journey_child_list_item_but_sb);
			final RatingBar journey_child_list_item_clqj = (RatingBar) views.findViewById(R.id.journey_child_list_item_clqj);
			final RatingBar journey_child_list_item_jsfw = (RatingBar) views.findViewById(R.id.journey_child_list_item_jsfw);
			final RatingBar journey_child_list_item_msxf = (RatingBar) views.findViewById(R.id.journey_child_list_item_msxf);
			final EditText journey_child_list_item_edittext = (EditText) views.findViewById(R.id.journey_child_list_item_edittext);
			//评论
			if(mycar.getStatus().equals("9")){// 已完成
				journey_child_list_item_but_sb.setVisibility(View.GONE);
				journey_child_list_item_zssd.setClickable(false);
				journey_child_list_item_clqj.setFocusable(false);
				journey_child_list_item_jsfw.setFocusable(false);
				journey_child_list_item_msxf.setFocusable(false);
				journey_child_list_item_edittext.setFocusable(false);
				journey_child_list_item_edittext.setFocusable(false);
				// memberid defaults to 0 and the token to "" when the preferences lack them.
				RequestParams rq = new RequestParams();
				rq.put("memberid", sp.getInt("memberid", 0)+"");
				rq.put("access_token", sp.getString("access_token", ""));
				rq.put("ordersn", mycar.getOrder_sn());
				dialog.setMessage();
				dialog.show();
				NearHttpClient.get(ConstantValue.COMMENT, rq,new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dialog.dismiss();
						ActivityTools.toastShowFailure(context);
					};
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						dialog.dismiss();
						if(!response.equals("")){
							try {
								JSONObject object = new JSONObject(response.toString());
								if(object.optString("status").equals("yes")){
									JSONObject json = new JSONObject(object.optString("data"));
									// Scores are read as ints and widened to float, and missing
									// keys read as 0. A des_score of 0 is taken to mean no comment
									// exists, so the bars are left untouched.
									float des_score = json.optInt("des_score");
									float time_score = json.optInt("time_score");
									float drive_score = json.optInt("drive_score");
									float clean_score = json.optInt("clean_score");
									String content = json.optString("content");
									if(des_score!=0){
										// Mapping used in both directions: time_score→zssd,
										// clean_score→clqj, drive_score→jsfw, des_score→msxf; the
										// submit call passes the bars back in the same order.
										journey_child_list_item_zssd.setRating(time_score);;
										journey_child_list_item_clqj.setRating(clean_score);
										journey_child_list_item_jsfw.setRating(drive_score);
										journey_child_list_item_msxf.setRating(des_score);
										journey_child_list_item_edittext.setText(content);
									}
								}else{
									ActivityTools.toastShow(context, object.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
				});
			}else{
				journey_child_list_item_but_sb.setVisibility(View.VISIBLE);
			}
			// These listeners copy each bar's rating into the shared fields that the submit check
			// reads. The fields are not reset when the child is rebuilt.
			journey_child_list_item_zssd.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
							zssd = rating;
						}
					});
			journey_child_list_item_clqj.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
							clqj = rating;
						}
					});
			journey_child_list_item_jsfw.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
							jsfw = rating;
						}
					});
			journey_child_list_item_msxf.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
							msxf = rating;
						}
					});
			// 提交按钮
			journey_child_list_item_but_sb
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Validation order: any rating still 0 shows the stars toast first,
							// then empty trimmed text shows the content toast, and only then is
							// the comment posted. Duration 1 equals Toast.LENGTH_LONG.
							String pjcontext = journey_child_list_item_edittext.getText().toString().trim();
							if (zssd == 0 || clqj == 0 || jsfw == 0 || msxf == 0) {
								Toast.makeText(context, "评星不能为空！", 1).show();
							} else if(pjcontext.equals("")){
								Toast.makeText(context, "评论内容不能为空！", 1).show();
							}else {
								netDataCOMMENT(msxf, zssd, jsfw,clqj, pjcontext);
							}
						}
					});
		}
		return views;
	}
	
	/** 是否选中子项 **/
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Rating values written by the group 6 listeners; they start at 0, which the submit check
	 * treats as not rated.
	 */
	float zssd;
	float clqj;
	float jsfw;
	float msxf;
	
	private void netDataCOMMENT(final float des_score, final float time_score,
			final float drive_score, final float clean_score,
			final String content) {
		// Posts member, token, car, order, text and four scores as float strings, e.g. a 4-star
		// rating is sent as "4.0".
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("carid", mycar.getCarid());
		rq.put("des_score", des_score + "");
		rq.put("time_score", time_score + "");
		rq.put("drive_score", drive_score + "");
		rq.put("clean_score", clean_score + "");
		rq.put("ordersn", mycar.getOrder_sn());
		rq.put("content", content);
		// A fresh dialog is created and stored in the shared field before showing.
		dialog = new ProgressDialogActivity(context);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.post(context, ConstantValue.ADDCOMMENT, rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dialog.dismiss();
						ActivityTools.toastShowFailure(context);
					};

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						dialog.dismiss();
						// An empty body only dismisses the dialog. Otherwise status "yes" shows
						// the success toast and anything else the failure toast.
						if (!response.equals("")) {
							try {
								JSONObject object = new JSONObject(response);
								if (object.optString("status").equals("yes")) {
									ActivityTools.toastShow(context, "评论成功");
								} else {
									ActivityTools.toastShow(context, "评论失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/** 创建订单编号 **/
	public String TimeOradeS() {
		// a is a random integer from 100 to 999 added to the current epoch seconds. For example,
		// 1000000 seconds plus a=250 returns "1000250".
		int a = (int) (Math.random() * 900 + 100);
		Long tsLong = System.currentTimeMillis() / 1000;
		Long ts1 = tsLong + a;
		return ts1.toString();
	}
	
	
	/**
	 * Confirms the order by posting its order_sn as order_code_small. It is triggered from group
	 * 5's button, so journey_child_f_relat has already been set.
	 */
	public void sbNet(){
		RequestParams rq = new RequestParams();
		rq.put("order_code_small", mycar.getOrder_sn());
		dialog = new ProgressDialogActivity(context);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.post(context, ConstantValue.PAYMENY, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dialog.dismiss();
				ActivityTools.toastShowFailure(context);
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				dialog.dismiss();
				if(!response.equals("")){
					try {
						JSONObject josn = new JSONObject(response.toString());
							// Only code 200 hides the confirm area, and the server message is
							// toasted in both branches.
							if(josn.optInt("code")==200){
								journey_child_f_relat.setVisibility(View.GONE);
								ActivityTools.toastShow(context, josn.optString("message"));
							}else{
								ActivityTools.toastShow(context, josn.optString("message"));
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	
	/** 支付 **/
	private void getOrder_sn_car(String order_){
		// GETs the rent order for the small order code. On code 200 it bundles the order id, type
		// 4, car id, total price, big order code and the returned order_code_rent, then opens
		// WXPayEntryActivity.
		RequestParams req = new RequestParams();
		req.put("order_code_small", order_);
		dialog = new ProgressDialogActivity(context);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.get(ConstantValue.GETORDER_CAR, req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dialog.dismiss();
				ActivityTools.toastShowFailure(context);
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				dialog.dismiss();
				if(!response.equals("")){
					try {
						JSONObject object = new JSONObject(response.toString());
						if(object.optInt("code")==200){
							// "data" is re-parsed from its string form. If it is missing,
							// optString yields "" and the parse throws JSONException, which is
							// caught so no screen opens.
							JSONObject json = new JSONObject(object.optString("data"));
							Bundle mBundle = new Bundle();
							mBundle.putString("order_sn", book.getOrder_id());
							mBundle.putInt("type", 4);
							mBundle.putString("carid", mycar.getCarid());
							// The total price is passed as an int under "counts".
							mBundle.putInt("counts", mycar.getTotal_price());
							mBundle.putString("ordersn", book.getOrder_code_big());
							mBundle.putString("order_sn_car", json.optString("order_code_rent"));
							ActivityTools.goNextActivity(context, WXPayEntryActivity.class, mBundle);
						}else{
							ActivityTools.toastShow(context, object.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	
	}

}

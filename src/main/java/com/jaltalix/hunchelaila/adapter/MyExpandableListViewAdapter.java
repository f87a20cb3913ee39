/*
 * Shows an order's progress as an expandable list. Each group row takes its title and count from a
 * map, and the row at the current step index is drawn in red. Rows before that step show their
 * icon. Expanding a group inflates that group's own layout from the layout array, and groups 0 to
 * 2 wire taps to pages opened through ActivityTools. The pay button in group 1 calls netDatas,
 * which posts login data from the "is_login" preferences plus the order number, then routes to
 * payment, payment success or a message toast depending on the reply's status.
 */
package com.jaltalix.hunchelaila.adapter;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.activity.myjourney.JourneyPaySuccess;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelModificationRent;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter{
	/**
	 * Preferences file "carrent"; only its "total_rents" value is read, to fill the rent total in
	 * group 1.
	 */
	private SharedPreferences sp=null;
	/**
	 * Preferences file "is_login", which supplies the memberid, access_token and carid that
	 * netDatas sends.
	 */
	private SharedPreferences sps=null;
	public MyExpandableListViewAdapter(Context context,List<HashMap<String,String>> group,List<List<String>> child,YeelCarAdvocatePending pending) {
		this.sp=context.getSharedPreferences("carrent", Context.MODE_PRIVATE);
		this.sps=context.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		this.context=context;
		this.group=group;
		this.child=child;
		this.pending = pending;
	}
	/**
	 * One child layout per group, indexed by groupPosition in getChildView, so a group at position
	 * 7 or beyond that has children would throw ArrayIndexOutOfBoundsException.
	 */
	int layout[]={R.layout.yeelcarorder_a,R.layout.yeelcarorder_b,R.layout.yeelcarorder_c,R.layout.yeelcarorder_d,R.layout.yeelcarorder_e,R.layout.yeelcarorder_f,R.layout.yeelcarorder_g};
	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// child must hold one list per group position, or this get throws for groups beyond its
		// size.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	class ViewHolder{
		TextView textView;
		TextView list_item_num;
		ImageView img;
		RelativeLayout my_list_item_bg;
		TextView yeelcarorder_tv_yfbzj;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HashMap<String, String> map = group.get(groupPosition);
		// A new row is inflated on every call instead of reusing convertView, so colours and
		// visibility set below never carry over from another row; the tag is set and read straight
		// back, giving the same holder.
		convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
		viewHolder.list_item_num = (TextView) convertView.findViewById(R.id.list_item_num);
		viewHolder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
		viewHolder.my_list_item_bg = (RelativeLayout) convertView.findViewById(R.id.my_list_item_bg);
		convertView.setTag(viewHolder);
		ViewHolder viewHolder2 = (ViewHolder) convertView.getTag();
		// i is the index of the current step: 1 when the status is 2, otherwise 0. Example: status
		// 2 paints group 1 red and shows the icon on group 0; any other status paints group 0 red
		// and shows no icons.
		int i = 0;
		if (pending.getStatus() == 2) {
			i = 1;
		}
 		if (groupPosition == i) {
			viewHolder2.textView.setTextColor(context.getResources().getColor(R.color.baise));
			viewHolder2.list_item_num.setTextColor(context.getResources().getColor(R.color.baise));
			viewHolder2.my_list_item_bg.setBackgroundColor(Color.RED);
		}
 		if (groupPosition < i) {
			viewHolder2.img.setVisibility(View.VISIBLE);
		}else{
			viewHolder2.img.setVisibility(View.GONE);
		}
		// Text comes from the map keys "g" and "num"; a missing key gives null, which sets empty
		// text.
		viewHolder2.textView.setText(map.get("g"));
		viewHolder2.list_item_num.setText(map.get("num"));
		// The size is in sp (TextView's default unit), while the padding values are raw pixels.
		viewHolder2.textView.setTextSize(15);
		viewHolder2.textView.setPadding(36, 10, 0, 10);
		return convertView;
	}

	/**
	 * Reassigned each time group 1's child is built, so it holds the most recently inflated pay
	 * button.
	 */
	Button yeelcarorder_b_takeBut;
	private YeelCarAdvocatePending pending;
	private Context context;
	private List<HashMap<String,String>> group;
	private List<List<String>> child;
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The layout depends only on groupPosition, so every child of one group gets the same
		// layout and childPosition is ignored.
		View layouts = LayoutInflater.from(context).inflate(layout[groupPosition], null);
		if (groupPosition==0) {
			TextView yeelcarorder_a_djgz = (TextView) layouts.findViewById(R.id.yeelcarorder_a_djgz);
			TextView yeelcarorder_a_wyj = (TextView) layouts.findViewById(R.id.yeelcarorder_a_wyj);
			yeelcarorder_a_djgz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().UrlData(context);
				}
			});
			yeelcarorder_a_wyj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		if (groupPosition==1) {
			RelativeLayout yeelcarorder_b_relatviewlayout = (RelativeLayout) layouts.findViewById(R.id.yeelcarorder_b_relatviewlayout);
			TextView yeelcarorder_tv_yfbzj = (TextView) layouts.findViewById(R.id.yeelcarorder_tv_yfbzj);
			TextView yeelcarorder_tv_clzj = (TextView) layouts.findViewById(R.id.yeelcarorder_tv_clzj);
			yeelcarorder_b_takeBut = (Button) layouts.findViewById(R.id.yeelcarorder_b_takeBut);
			TextView yeelcarorder_zyjgz = (TextView) layouts.findViewById(R.id.yeelcarorder_zyjgz);
			TextView yeelcarorder_tvzhj = (TextView) layouts.findViewById(R.id.yeelcarorder_tvzhj);
			// The deposit is written with a "元" suffix only when it is non-zero; otherwise the
			// layout's own text stays.
			if (pending.getDeposit_price()!=0) {
				yeelcarorder_tv_yfbzj.setText(pending.getDeposit_price()+"元");
			}
			// The stored rent total is shown only when non-zero; if the key is absent it defaults
			// to 0 and is skipped.
			if (sp.getInt("total_rents", 0)!=0) {
				yeelcarorder_tv_clzj.setText(sp.getInt("total_rents", 0)+"元");
			}
			// Opens YeelModificationRent, passing the rent as "pending_price" and the order number
			// as "Order_sn".
			yeelcarorder_b_relatviewlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle mbundle=new Bundle();
					mbundle.putInt("pending_price", pending.getRent());
					mbundle.putString("Order_sn", pending.getOrder_sn());
					ActivityTools.goNextActivity(context, YeelModificationRent.class, mbundle);
				}
			});
			
			yeelcarorder_b_takeBut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					netDatas();
				}
			});
			yeelcarorder_zyjgz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
			yeelcarorder_tvzhj.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ActivityTools().guaranteeUrlData(context);
				}
			});
		}
		if (groupPosition==2) {
			TextView yeelcarorder_c_weiyuej = (TextView) layouts.findViewById(R.id.yeelcarorder_c_weiyuej);
			yeelcarorder_c_weiyuej.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		// Groups 3 to 6 return their inflated layout with nothing bound.
		return layouts;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so only the views given click listeners above respond to
		// taps.
		return false;
	}

	/**
	 * 获取链接，判断是否用车抵扣或者正常付款
	 */
	public void netDatas(){
		// Missing login values go out as "0" for memberid and carid and as an empty access_token.
		RequestParams rq=new RequestParams();
		rq.put("memberid", sps.getInt("memberid", 0)+"");
		rq.put("access_token", sps.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		rq.put("car_id", sps.getInt("carid", 0)+"");
		// The reply arrives asynchronously in the handler below, after this method has returned.
		NearHttpClient.post(context, ConstantValue.PAYPAYBAO, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Any transport failure shows only a generic toast; nothing is retried.
				ActivityTools.toastShowFailure(context);
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body is ignored, with no message to the user.
				if (!content.equals("")) {
					try {
						JSONObject json=new JSONObject(content.toString());
						String status=json.optString("status");
						// "yes" opens the payment screen with type 2, the deposit as "counts", and
						// the order number and car id taken from pending rather than from the
						// preferences.
						if (status.equals("yes")) {
							//进入支付页面
							Bundle mBundle=new Bundle();
							mBundle.putInt("type", 2);
							mBundle.putInt("counts", pending.getDeposit_price());
							mBundle.putString("order_sn", pending.getOrder_sn());
							mBundle.putString("carid", pending.getCarid());
							ActivityTools.goNextActivity(context, WXPayEntryActivity.class, mBundle);
						}else if (status.equals("yes1")) {
							//直接进入支付成功页面
							Bundle mBundles=new Bundle();
							// "yes1" goes straight to the success page and passes only type 2.
							mBundles.putInt("type", 2);
							ActivityTools.goNextActivity(context, JourneyPaySuccess.class, mBundles);
						}else {
							// Any other status shows the server's "message" field.
							Toast.makeText(context,json.optString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// A body that is not valid JSON is only printed, so the tap appears to do
						// nothing.
						e.printStackTrace();
					}
				}
			}
		});
	}
}

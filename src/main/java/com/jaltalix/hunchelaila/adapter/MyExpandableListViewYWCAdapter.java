/*
 * Feeds an ExpandableListView with the detail sections of a finished order. Group headers come
 * from the group list of maps, keyed "g" for the title and "num" for the number. Each child row
 * inflates the layout at its group's index and fills it from the shared YeelCarAdvocatePending
 * entity. The child counts come from the child lists, so the group list, the child lists and the
 * seven-entry layout array must agree on group order. Rule links in groups 0 to 2 open content
 * through ActivityTools, and group 4 shows pricing text. Group 5 fetches the order's review from
 * the server when the order status is 9, showing the progress dialog until a response arrives.
 */
package com.jaltalix.hunchelaila.adapter;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成订单的 订单 详情的适配器
 */
public class MyExpandableListViewYWCAdapter extends BaseExpandableListAdapter{

	private Context context;//上下文
	private List<HashMap<String, String>> group ;//组视图中的数据
	private List<List<String>> child ;//子视图的数据
	private YeelCarAdvocatePending pending;//字段实体类
	/**
	 * One dialog instance is shared by every child view; it is shown before the review request and
	 * dismissed in both callbacks.
	 */
	public ProgressDialogActivity dialog;//缓冲动画
	/**
	 * Read-only here; it supplies memberid and access_token to the review request.
	 */
	private SharedPreferences sp = null;//取值 或 存值的 配置文件
	private List<String> list = null;//存储的list数据

	
	public MyExpandableListViewYWCAdapter(Context context,List<HashMap<String, String>> group, List<List<String>> child,YeelCarAdvocatePending pending) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.pending = pending;
		dialog = new ProgressDialogActivity(context);
		// Mode 0 is Context.MODE_PRIVATE.
		sp = context.getSharedPreferences("is_login", 0);
		list = new ArrayList<String>();
	}

	//拿到group表的行数
	@Override
	public int getGroupCount() {
		return group.size();
	}

	//拿到指定组的子数据的数量
	@Override
	public int getChildrenCount(int groupPosition) {
		// The child list must hold one entry per group, otherwise this throws
		// IndexOutOfBoundsException.
		return child.get(groupPosition).size();
	}

	//根据groupPosition拿到指定的group
	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	//根据groupPosition和childPosition拿到指定的子数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as ids; because hasStableIds returns false, the list does not rely on
		// them staying tied to the same data.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since only the child position is returned.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	//填充组视图
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		//拿到组对象
		HashMap<String, String> hashMap = group.get(groupPosition);
		//加载group布局
		View view = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		// A fresh view and holder are built on every call; the holder is stored as the tag and
		// read straight back.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textView = (TextView) view.findViewById(R.id.textView);
		viewHolder.list_item_num = (TextView) view.findViewById(R.id.list_item_num);
		viewHolder.img = (ImageView) view.findViewById(R.id.list_item_img);
		viewHolder.my_list_item_bg= (RelativeLayout) view.findViewById(R.id.my_list_item_bg);
		view.setTag(viewHolder);
		ViewHolder holder = (ViewHolder) view.getTag();
		// The highlighted group depends on order status: status 9 moves the red background and
		// white text to group 6, and any other status highlights group 0. For example, status 9
		// with groupPosition 6 gets the highlight, while group 0 keeps the layout's default
		// colours.
		int status = pending.getStatus();
		//需要高亮显示的组
		int highlightPosition = 0;
		if(status == 9){
			highlightPosition = 6;
		}
		if(groupPosition == highlightPosition){
			holder.textView.setTextColor(context.getResources().getColor(R.color.baise));
			holder.list_item_num.setTextColor(context.getResources().getColor(R.color.baise));
			holder.my_list_item_bg.setBackgroundColor(Color.RED);
		}
		// The icon and text settings below apply to every group, highlighted or not.
		holder.img.setVisibility(View.VISIBLE);
		holder.textView.setText(hashMap.get("g"));
		holder.list_item_num.setText(hashMap.get("num"));
		holder.textView.setTextSize(15);
		holder.textView.setPadding(36, 10, 0, 10);
		return view;
	}

	//指向子布局的id
	int[] layout = {
			R.layout.yeelcarorder_a,
			R.layout.yeelcarorders_b,
			R.layout.yeelcarorders_c,
			R.layout.yeelcarorders_d,
			R.layout.yeelcarorder_e,
			R.layout.yeelcarorder_f,
			R.layout.yeelcarorder_g,
	};
	//填充子布局
	@Override
	public View getChildView(final int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// The layout is chosen by group index, so only groups 0 to 6 are valid; position 7 or more
		// throws ArrayIndexOutOfBoundsException.
		View view = LayoutInflater.from(context).inflate(layout[groupPosition], null);
		// Looked up for every group but written only in group 1.
		TextView yeelcarorders_tv_yfbzj = (TextView) view.findViewById(R.id.yeelcarorders_tv_yfbzj);
		//点击 第一组item的 见证规则 动态获取网络数据
		if(groupPosition == 0){
			TextView yeelcarorder_a_djgz = (TextView) view.findViewById(R.id.yeelcarorder_a_djgz);
			TextView yeelcarorder_a_wyj = (TextView) view.findViewById(R.id.yeelcarorder_a_wyj);
			yeelcarorder_a_djgz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityTools tools = new ActivityTools();
					// Group 0's rule link goes through UrlData, while its second link shares
					// breakUrlData with groups 1 and 2.
					tools.UrlData(context);	
				}
			});
			yeelcarorder_a_wyj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		//点击 第二组item的 见证规则 动态获取网络数据
		if(groupPosition == 1){
			TextView yeelcarorder_zyjgz = (TextView) view.findViewById(R.id.yeelcarorder_zyjgz);
			TextView yeelcarorder_tvzhj = (TextView) view.findViewById(R.id.yeelcarorder_tvzhj);
			// Shows the deposit price followed by the yuan unit.
			yeelcarorders_tv_yfbzj.setText(pending.getDeposit_price()+"元");
			yeelcarorder_zyjgz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
			yeelcarorder_tvzhj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// guaranteeUrlData is reached only from group 1.
					new ActivityTools().guaranteeUrlData(context);
				}
			});	
		}
		//点击 第三组item的 见证规则 动态获取网络数据
		if(groupPosition == 2){
			TextView yeelcarorder_c_weiyuej = (TextView) view.findViewById(R.id.yeelcarorder_c_weiyuej);
			yeelcarorder_c_weiyuej.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});	
		}
		//显示第五组item的 用车时段，超时费用，超公里数，租金收入
		if(groupPosition == 4){
			TextView yeelcarorder_e_tv_ycsd = (TextView) view.findViewById(R.id.yeelcarorder_e_tv_ycsd);
			TextView yeelcarorder_e_tv_zsfy = (TextView) view.findViewById(R.id.yeelcarorder_e_tv_zsfy);
			TextView yeelcarorder_e_tv_cgls = (TextView) view.findViewById(R.id.yeelcarorder_e_tv_cgls);
			TextView yeelcarorder_e_heard_s = (TextView) view.findViewById(R.id.yeelcarorder_e_heard_s);
			// Each of the four labels joins a fixed caption, the entity value and a unit.
			yeelcarorder_e_tv_ycsd.setText("用车时段："+ pending.getUse_selection());
			yeelcarorder_e_tv_zsfy.setText("超时费用：" +pending.getOrder_detail_out_time_price()+"元/小时");
			yeelcarorder_e_tv_cgls.setText("超公里数：" +pending.getOrder_detail_out_miles_price()+"元/公里");
			yeelcarorder_e_heard_s.setText("租金收入："+ pending.getRent() +"元");
		}
		//显示第六组item的 评分和评价内容
		if(groupPosition == 5){
			final RatingBar yeelcarorder_f_zssd = (RatingBar) view.findViewById(R.id.yeelcarorder_f_zssd);
			final RatingBar yeelcarorder_f_clqj = (RatingBar) view.findViewById(R.id.yeelcarorder_f_clqj);
			final RatingBar yeelcarorder_f_jsfw = (RatingBar) view.findViewById(R.id.yeelcarorder_f_jsfw);
			final RatingBar yeelcarorder_f_msxf = (RatingBar) view.findViewById(R.id.yeelcarorder_f_msxf);
			final TextView yeelcarorder_f_listview_tv = (TextView) view.findViewById(R.id.yeelcarorder_f_listview_tv);
			// Only status 9 sends the review request; for other statuses the ratings keep their
			// layout defaults.
			int status = pending.getStatus();
			if(status == 9){
				RequestParams rq = new RequestParams();
				// The member id is sent as text and defaults to 0 when it is not stored.
				rq.put("memberid",sp.getInt("memberid", 0)+"");
				rq.put("access_token",sp.getString("access_token",""));
				rq.put("ordersn", pending.getOrder_sn());//订单号
				dialog.setMessage();
				dialog.show();
				//访问网络，动态获取评价的内容
				NearHttpClient.get(ConstantValue.COMMENT,rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The dialog is dismissed first on both the failure and success paths.
						dialog.dismiss();
						ActivityTools.toastShowFailure(context);
					
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialog.dismiss();
						// An empty response body is skipped with no message.
						if(!content.equals("")){
							try {
								JSONObject jsonObject = new JSONObject(content.toString());
								if(jsonObject.optString("status").equals("yes")){//请求成功
									// The "data" field holds nested JSON text, which is parsed a
									// second time here.
									JSONObject jsonObject2 = new JSONObject(jsonObject.optString("data"));
									//拿到参数
									float des_score = jsonObject2.optInt("des_score");
									float time_score = jsonObject2.optInt("time_score");
									float clean_score = jsonObject2.optInt("clean_score");
									float drive_score = jsonObject2.optInt("drive_score");
									String content2 = jsonObject2.optString("content");
									// Ratings are written only when all four scores are nonzero; a
									// missing or zero score leaves every control unchanged.
									if(jsonObject2.optInt("des_score") != 0 && des_score != 0 && time_score != 0 && clean_score != 0 && drive_score != 0){
										if(yeelcarorder_f_zssd != null){
											//向相应控件赋值显示
											yeelcarorder_f_zssd.setRating(time_score);
											yeelcarorder_f_clqj.setRating(clean_score);
											yeelcarorder_f_jsfw.setRating(drive_score);
											yeelcarorder_f_msxf.setRating(des_score);
											yeelcarorder_f_listview_tv.setText(content2);
										}
										
									}
								}else{
									// Any status other than "yes" shows the server's message as a
									// toast.
									ActivityTools.toastShow(context, jsonObject.optString("message"));//消息错误
								}
							} catch (JSONException e) {
								// Malformed JSON is only logged, and the view keeps its defaults.
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
		return view;
	}
	//子对象是否可选中
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; clicks are handled only by the listeners set on TextViews
		// inside the child layouts.
		return false;
	}
	
	/**
	 * 自定义优化布局的ViewHolder类
	 */
	class ViewHolder{
		TextView textView;
		TextView list_item_num;
		ImageView img;
		RelativeLayout my_list_item_bg;
	}

}

/*
 * Binds one row per community post: avatar, author, text, time, comment count, an image area whose
 * layout depends on how many images the post has, and a nested list of its replies. The images and
 * replies are looked up by post id in three maps handed to the constructor. Tapping a reply row or
 * either comment control first checks the login flag in shared preferences and opens registration
 * when it is false. Otherwise the handler stores the row in positions and theme_rep_s, and
 * onCreateDialog opens the input dialog. Its send button builds request parameters from those
 * stored values and SubitData sends them with NearHttpClient.get. On a 200 code the returned reply
 * is appended to theme_rep_s and both adapters are refreshed.
 */
package com.jaltalix.hunchelaila.adapter;

import com.jaltalix.hunchelaila.ConstantValue;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.community.MarryMoreCommentActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.ExpandedListView;
import com.jaltalix.hunchelaila.view.MGridView;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚车家园
 *
 */
public class MarrrySocialBaseAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and the dialog, to open the preferences file and to start the other
	 * screens.
	 */
	private Context mContext;// 上下文

	/**
	 * Post beans, one per row; getCount and getView index into it, and the send handler reads it
	 * again at positions.
	 */
	private List<SocialBean> mLists = null;// 集合数据

	private List<SocialBean> mList_img = null;// 图片集合

	/**
	 * Keyed by post id; each value is that post's image list, whose size picks the image layout in
	 * getView.
	 */
	private HashMap<String, List<SocialBean>> map_img;// 精华图片数据

	/**
	 * Keyed by post id; each value is the reply list bound to the row's nested list, and the same
	 * list object receives a newly sent reply.
	 */
	private HashMap<String, List<SocialBean>> map;// 精华数据

	/**
	 * Keyed by post id; its list only decides whether the more link shows, and it is handed whole
	 * to the more-comments screen.
	 */
	private HashMap<String, List<SocialBean>> maps;// 精华回复数据

	private ImageLoader imageLoder = null;

	/**
	 * Only the most recently opened dialog is kept, and SubitData dismisses that one on success.
	 */
	Dialog customDialog;// 弹出对话框

	Button btn_reply; // 评论内容和发送

	private EditText edt_reply;

	/**
	 * Holds the reply adapter built by the latest getView call; SubitData refreshes this instance
	 * after a send.
	 */
	private MarrrySocialListView_itemBaseAdapter sapdater_;// 评论内容解析Adapter

	/**
	 * Passed to onCreateDialog when a reply row is tapped; with it the send handler also sends
	 * reply_id and reply_uid taken from the tapped reply.
	 */
	final int ONE_COMMENT_CODE = 1;// 回复List点击

	/**
	 * Passed when either comment control on the post is tapped; the request then carries only the
	 * post fields and the text.
	 */
	final int TYPE_SEEKBAR = 2;// 回复发表点击

	final int TYPE_THREE = 3;// 回复点击数据

	int type = 0;

	/**
	 * One field shared by all getView calls and reassigned on each, whether freshly created or
	 * taken from the recycled row's tag.
	 */
	ViewHolder holder = null;// 使用holder

	/**
	 * Gives the login flag and member id from the is_login preferences file; stays null when the
	 * constructor gets a null context.
	 */
	private SharedPreferences sp = null;// 存储数据
	/**
	 * Row index of the post whose dialog was last opened; each click handler sets it before
	 * onCreateDialog, and the send handler reads it when the button is pressed.
	 */
	private int positions=0;// 记住当前位置
	/**
	 * Reassigned in getView to the current row's reply list from map just before the nested
	 * adapter is built from it.
	 */
	private List<SocialBean> theme_rep = new ArrayList<SocialBean>();

	/**
	 * Reply list of the post last chosen for a comment; SubitData appends the new reply to it, and
	 * since it is the list stored in map, the reply shows on the next bind.
	 */
	private List<SocialBean> theme_rep_s = new ArrayList<SocialBean>();

	/**
	 * Keeps the list and the three map references as given, so later changes to them appear on the
	 * next refresh.
	 */
	public MarrrySocialBaseAdapter(Context context, List<SocialBean> lists,
								   HashMap<String, List<SocialBean>> map_img_,
								   HashMap<String, List<SocialBean>> map_,
								   HashMap<String, List<SocialBean>> maps_) {
		mContext = context;
		mLists = lists;
		this.map_img = map_img_;
		this.map = map_;
		this.maps = maps_;

		imageLoder = ImageLoader.getInstance();
		if (context != null) {
			sp = mContext.getSharedPreferences("is_login", 0);
		}

	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean; callers that need data read mLists.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.marrysocialbaseadapter_main, null);
			holder = new ViewHolder();
			holder.marrysocialbaseadapter_listview = (ExpandedListView) convertView
					.findViewById(R.id.marrysocialbaseadapter_listview);

			holder.marrysocialbase_main_item_heard = (ImageView) convertView
					.findViewById(R.id.marrysocialbase_main_item_heard);

			holder.marrysocialbase_main_item_tvname = (TextView) convertView
					.findViewById(R.id.marrysocialbase_main_item_tvname);

			holder.marrysocialbase_main_item_tvcontext = (TextView) convertView
					.findViewById(R.id.marrysocialbase_main_item_tvcontext);

			holder.marrysocialbase_main_item_tv_image_a = (ImageView) convertView
					.findViewById(R.id.marrysocialbase_main_item_tv_image_a);

			holder.marrysocialbase_main_item_tv_image_b_a = (ImageView) convertView
					.findViewById(R.id.marrysocialbase_main_item_tv_image_b_a);
			holder.marrysocialbase_main_item_tv_image_b_b = (ImageView) convertView
					.findViewById(R.id.marrysocialbase_main_item_tv_image_b_b);
			holder.marrysocialbase_main_item_tv_image_b = (LinearLayout) convertView
					.findViewById(R.id.marrysocialbase_main_item_tv_image_b);

			holder.marrysocialbase_main_tv_creattime = (TextView) convertView
					.findViewById(R.id.marrysocialbase_main_tv_creattime);

			holder.marrysocialbaseadapter_tvnum = (TextView) convertView
					.findViewById(R.id.marrysocialbaseadapter_tvnum);

			holder.marrysocialbaseadapter_tv_gengd = (TextView) convertView
					.findViewById(R.id.marrysocialbaseadapter_tv_gengd);// 更多
			holder.marrysocialbase_main_item_tv_image = (MGridView) convertView
					.findViewById(R.id.marrysocialbase_main_item_tv_image);// 图片
			holder.marrysocialbaseadapter_tvnum_pingl = (ImageView) convertView
					.findViewById(R.id.marrysocialbaseadapter_tvnum_pingl);// 评论按钮
			holder.marryonkeydrawcar_main_city_edt = (EditText) convertView
					.findViewById(R.id.marryonkeydrawcar_main_city_edt);// 评论中文按钮

			// Storing the holder in the tag lets the else branch skip the findViewById lookups
			// when a row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The fields below are written when non-empty; an empty value clears whatever text or
		// image the recycled row showed before.
		final SocialBean bean = mLists.get(position);

		if (!StringUtils.isEmpty(bean.getAvatar())) {
			imageLoder.displayImage(bean.getAvatar(),
					holder.marrysocialbase_main_item_heard,
					ImageLoaderUtil.getDisplayImageOptions(0,
							160));
		} else {
			imageLoder.displayImage(null,
					holder.marrysocialbase_main_item_heard,
					ImageLoaderUtil.getDisplayImageOptions(0,
							160));
		}
		if (!StringUtils.isEmpty(bean.getWritten_name())) {

			holder.marrysocialbase_main_item_tvname.setText(bean
					.getWritten_name().toString());
		} else {
			holder.marrysocialbase_main_item_tvname.setText("");
		}
		if (!StringUtils.isEmpty(bean.getWritten_content())) {

			holder.marrysocialbase_main_item_tvcontext.setText(bean
					.getWritten_content().toString());
		} else {
			holder.marrysocialbase_main_item_tvcontext.setText("");
		}

		// 图片获取id
		final List<SocialBean> bean_img = map_img.get(bean.getId());
		// The image area is touched only when the post id has an image list; its size picks one
		// layout: 0 hides all three, 1 shows only the single view, 2 only the pair, and 3 or more
		// only the grid.
		if (bean_img != null) {
			if (bean_img.size() == 0) {
				holder.marrysocialbase_main_item_tv_image_a
						.setVisibility(View.GONE);
			}

			if (bean_img.size() == 1) {
				holder.marrysocialbase_main_item_tv_image_a
						.setVisibility(View.VISIBLE);
				holder.marrysocialbase_main_item_tv_image_b
						.setVisibility(View.GONE);
				imageLoder.displayImage(bean_img.get(0).getImg_url(),
						holder.marrysocialbase_main_item_tv_image_a,
						ImageLoaderUtil
								.getDisplayImageOptions(R.drawable.car_placeholder2x));

			} else if (bean_img.size() == 2) {
				holder.marrysocialbase_main_item_tv_image_a
						.setVisibility(View.GONE);
				holder.marrysocialbase_main_item_tv_image_b
						.setVisibility(View.VISIBLE);
				imageLoder.displayImage(bean_img.get(0).getImg_url(),
						holder.marrysocialbase_main_item_tv_image_b_a,
						ImageLoaderUtil
								.getDisplayImageOptions(R.drawable.car_placeholder2x));
				imageLoder.displayImage(bean_img.get(1).getImg_url(),
						holder.marrysocialbase_main_item_tv_image_b_b,
						ImageLoaderUtil
								.getDisplayImageOptions(R.drawable.car_placeholder2x));

				// 设置照片显示
				final List<String> datas = new ArrayList<String>();
				// Collects both URLs so either half of the pair opens the full-screen viewer on
				// the whole pair, starting at index 0 or 1.
				for (int i = 0; i < bean_img.size(); i++) {
					datas.add(bean_img.get(i).getImg_url());
				}
				// 显示第一第二带图片全屏
				holder.marrysocialbase_main_item_tv_image_b_a
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								showImgae(0, datas);
							}
						});
				holder.marrysocialbase_main_item_tv_image_b_b
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								showImgae(1, datas);
							}
						});
			} else {
				holder.marrysocialbase_main_item_tv_image_b
						.setVisibility(View.GONE);
			}
			// Runs after the size chain above, so for 3 or more images it hides the single and
			// pair views and hands the whole list to a grid adapter.
			if (bean_img.size() > 2) {
				holder.marrysocialbase_main_item_tv_image_a
						.setVisibility(View.GONE);
				holder.marrysocialbase_main_item_tv_image_b
						.setVisibility(View.GONE);
				holder.marrysocialbase_main_item_tv_image
						.setVisibility(View.VISIBLE);
				holder.marrysocialbase_main_item_tv_image
						.setAdapter(new SocialGridViewAdapter(mContext,
								bean_img));

			} else {
				holder.marrysocialbase_main_item_tv_image
						.setVisibility(View.GONE);
			}
			// 单张图片点击不做处理
			holder.marrysocialbase_main_item_tv_image_a
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					});
		}

		// 设置时间
		if (!StringUtils.isEmpty(bean.getCreate_time())) {

			holder.marrysocialbase_main_tv_creattime.setText(bean
					.getCreate_time().toString());
		} else {
			holder.marrysocialbase_main_tv_creattime.setText("");
		}
		// 评论个数
		if (!StringUtils.isEmpty(bean.getComment_number())) {

			holder.marrysocialbaseadapter_tvnum.setText(bean
					.getComment_number().toString());
		} else {
			holder.marrysocialbaseadapter_tvnum.setText("");
		}

		// 获取回复数据
		theme_rep = map.get(bean.getId());
		// Declared final so the more-link listener below can put this list into the bundle.
		final List<SocialBean> theme_replys = maps.get(bean.getId());

		// Example: 5 replies in maps show the more link and 4 hide it.
		if (theme_replys.size() > 4) {// 简介回复size
			holder.marrysocialbaseadapter_tv_gengd.setVisibility(View.VISIBLE);
		} else {
			holder.marrysocialbaseadapter_tv_gengd.setVisibility(View.GONE);
		}

		// A new reply adapter is built on every bind from theme_rep and also stored in sapdater_,
		// which SubitData later refreshes.
		sapdater_ = new MarrrySocialListView_itemBaseAdapter(mContext,
				theme_rep);

		// 对ListView解析

		holder.marrysocialbaseadapter_listview.setAdapter(sapdater_);
		// Called after setAdapter because the height is measured from the adapter's rows.
		setListViewHeightBasedOnChildren(holder.marrysocialbaseadapter_listview);

		holder.marrysocialbaseadapter_tv_gengd
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Bundle mBundle=new Bundle();
						// The full reply list and the post bean go to the more-comments screen as
						// serializable extras under theme_replys and bean.
						mBundle.putSerializable("theme_replys", (Serializable) theme_replys);
						mBundle.putSerializable("bean", bean);
						ActivityTools.goNextActivity(mContext,
								MarryMoreCommentActivity.class,mBundle);
					}
				});
		// 回复ListView点击效果
		holder.marrysocialbaseadapter_listview
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
						// Here index is the tapped reply's row within the nested list, passed as
						// arg2 so the send handler can pick that reply, while position is this
						// post's row.
						if (sp.getBoolean("login", false)) {
						positions = position;
						theme_rep_s = map.get(mLists.get(position).getId());
						onCreateDialog(ONE_COMMENT_CODE, index);
						}else{
							ActivityTools.goNextActivity(mContext, RegisterActivity.class);
						}
					}
				});

		// 评论按钮
		holder.marrysocialbaseadapter_tvnum_pingl
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Same flow as the comment text field below: login check, remember the
						// row, then open the dialog in comment mode, where arg2 is not read.
						if (sp.getBoolean("login", false)) {
								positions = position;
								SocialBean beans = mLists.get(positions);
								theme_rep_s = map.get(beans.getId());
								onCreateDialog(TYPE_SEEKBAR, position);
						
						}else{
							ActivityTools.goNextActivity(mContext, RegisterActivity.class);
						}
					}
				});
		// 评论中文按钮
		holder.marryonkeydrawcar_main_city_edt
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (sp.getBoolean("login", false)) {
								positions = position;
								SocialBean beans = mLists.get(positions);
								theme_rep_s = map.get(beans.getId());
								onCreateDialog(TYPE_SEEKBAR, position);
						
						}else{
							ActivityTools.goNextActivity(mContext, RegisterActivity.class);
						}
					
					}
				});
		return convertView;
	}

	/**
	 * 点击时弹出对话框
	 */
	@SuppressLint("InlinedApi")
	protected Dialog onCreateDialog(final int type, final int arg2) {

		customDialog = new Dialog(mContext);
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_comment, null);

		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);

		// The no-title feature must be requested before setContentView, or Dialog throws.
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes();
		// Anchors the dialog to the bottom-left corner of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		// 此处为调出软键盘
		// 延时50毫秒
		Timer timer = new Timer();
		// The keyboard request runs on the Timer's thread 50 ms after show(), once the dialog's
		// content view is in place.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// 点击弹出软键盘
				inputManager.showSoftInput(edt_reply, 0);

			}
		}, 50);

		// 对发送事件做处理
		btn_reply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Text is trimmed, so input of only spaces counts as empty and gets the toast
				// instead of a request.
				String context = edt_reply.getText().toString().trim();

				if (context.equals("")) {
					ActivityTools.toastShow(mContext, "请填写内容！");
				} else {

					// The post comes from positions rather than a captured value, so it is the row
					// stored by the last click handler that opened a dialog.
					SocialBean bean = mLists.get(positions);
					List<SocialBean> theme_reps = map.get(bean.getId());

					RequestParams req = new RequestParams();
					// The member id is read as an int and sent as text; a missing key sends 0.
					req.put(
							"uid",
							new StringBuilder(String.valueOf(sp.getInt(
									"memberid", 0))).toString());
					req.put("theme_id", bean.getId());// 回复主题id
					req.put("theme_uid", bean.getTheme_uid()); // 主题发布者id
					// type here is this method's parameter, which hides the field of the same
					// name; in reply mode arg2 indexes the tapped reply in the post's reply list
					// from map.
					if (type == ONE_COMMENT_CODE) {
						req.put("reply_id", theme_reps.get(arg2)
								.getTheme_reply_respondents_id());
						req.put("reply_uid", theme_reps.get(arg2)
								.getTheme_reply_respondents_uid());
					}
					req.put("reply_content", context);

					SubitData(req);
				}
			}
		});

		return customDialog;
	}

	/**
	 * 请求服务器数据
	 */
	public void SubitData(RequestParams req) {
		// Sends the request as a GET to the community endpoint; a failure only runs the default
		// handler, so the dialog stays open and nothing is shown.
		NearHttpClient
				.get(ConstantValue.COMMUNITY, req,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(Throwable arg0, String arg1) {

								super.onFailure(arg0, arg1);
							}

							@Override
							public void onSuccess(String content) {

								super.onSuccess(content);
								try {
									JSONObject json = new JSONObject(content
											.toString());
									// Only code 200 counts as success: the dialog closes, the
									// server message is shown, and a bean built from data's
									// reply_id and reply_content, with an empty name, is appended
									// to theme_rep_s; any other code keeps the dialog open and
									// shows the message.
									if (json.optInt("code") == 200) {
										customDialog.dismiss();

										JSONObject js = new JSONObject(json
												.optString("data"));
										ActivityTools.toastShow(mContext,
												json.optString("message"));
										SocialBean be = new SocialBean();
										be.setTheme_reply_respondents_name("");
										be.setTheme_reply_respondents_id(js
												.optString("reply_id"));
										be.setTheme_reply_reply_content(js
												.optString("reply_content"));

										theme_rep_s.add(be);
										sapdater_.notifyDataSetChanged();

									} else {
										sapdater_.notifyDataSetChanged();
										ActivityTools.toastShow(mContext,
												json.optString("message"));
									}

									// Refreshing the outer adapter re-runs getView, which builds
									// new reply adapters from map, so the appended reply shows in
									// its post's row.
									notifyDataSetChanged();
									sapdater_.notifyDataSetChanged();

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
	}

	/**
	 * 计算高度
	 * 
	 * @param listView
	 */

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Sums each row's measured height, then adds one divider between each pair of rows; for
		// example 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px, so every row
		// shows without scrolling.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes an unspecified spec for both sides, so each row reports its
				// natural size.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
					// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}else{
			return;
		}
	}

	/**
	 * 图片全屏
	 */
	public void showImgae(int i, List<String> datas) {

		// The viewer gets the starting index under ID and the URL list under datas; the cast holds
		// because getView builds datas as an ArrayList.
		Intent img = new Intent(mContext, SpaceImageDetailActivity.class);
		img.putExtra("ID", i);
		img.putExtra("datas", (ArrayList<String>) datas);
		mContext.startActivity(img);
	}

	/**
	 * Caches a row's child views so a recycled row is rebound without repeated lookups.
	 */
	class ViewHolder {
		ExpandedListView marrysocialbaseadapter_listview;

		ImageView marrysocialbase_main_item_heard;

		TextView marrysocialbase_main_item_tvname;

		TextView marrysocialbase_main_item_tvcontext;
		// 两种图片显示 一种单张 一种多张
		ImageView marrysocialbase_main_item_tv_image_a;
		// 显示两张图片
		LinearLayout marrysocialbase_main_item_tv_image_b;
		// 第一张图片
		ImageView marrysocialbase_main_item_tv_image_b_a;
		// 第二张图片
		ImageView marrysocialbase_main_item_tv_image_b_b;
		// 第三张图片以上显示
		MGridView marrysocialbase_main_item_tv_image;

		LinearLayout marrysocialbase_main_item_tv_imag_b;

		TextView marrysocialbase_main_tv_creattime;

		TextView marrysocialbaseadapter_tvnum;

		TextView marrysocialbaseadapter_tv_gengd;

		Button marrysocialbaseadapter_main_bt;

		ImageView marrysocialbaseadapter_tvnum_pingl;

		// 输入文字
		EditText marryonkeydrawcar_main_city_edt;

	}
}

/*
 * Lists MarryWithMeBean entries showing avatar, name, time, theme, reply content and the user's
 * own reply text, and lets the user answer any row. Tapping a row's reply text opens a dialog at
 * the bottom-left with an input box and raises the soft keyboard shortly after. On submit, the
 * row's theme and reply ids are sent to the community endpoint together with the member id stored
 * in the "is_login" preferences. When the response has code 200, the dialog closes, the returned
 * reply_content is stored on that same bean, and notifyDataSetChanged makes getView redraw the row
 * with it. A static helper sets a ListView's height to the total height of all its rows.
 */
package com.jaltalix.hunchelaila.adapter;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.MarryWithMeBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryWithMeBaseAdapter extends BaseAdapter {
	private Context mContext=null;
	private List<MarryWithMeBean> mList=null;
	private ImageLoader imageLoader = null;
	/**
	 * Read only for "memberid" when a reply is sent; getInt yields 0 when the key is absent.
	 */
	private SharedPreferences sp=null;
	/**
	 * These are fields rather than locals, so each getView call overwrites them with the row being
	 * bound, and afterwards they describe only the most recently bound row.
	 */
	ViewHolder view = null;
	private MarryWithMeBean bean = null;
	MarryWithMeBaseAdapter withadapter;
	/**
	 * These fields point at the latest dialog built by onCreateDialog, so the response handler
	 * dismisses that latest dialog.
	 */
	Dialog customDialog;
	Button btn_reply;// 提交回复按钮
	private EditText edt_reply;// 回复上的编辑框
	@SuppressWarnings("unused")
	List<MarryWithMeBean> reply_list;// 用来存放评论的回复

	public MarryWithMeBaseAdapter(Context mContext,
			List<MarryWithMeBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.imageLoader=ImageLoader.getInstance();
		sp=this.mContext.getSharedPreferences("is_login",Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.marrywithmebaseadapter_main, null);
			view = new ViewHolder();
			view.marrywithmecorrelation_head_portrait = (ImageView) convertView.findViewById(R.id.marrywithmecorrelation_head_portrait);// 头像
			view.marrywithmecorrelation_name = (TextView) convertView.findViewById(R.id.marrywithmecorrelation_name);// 发送者用户名
			view.marrywithmecorrelation_tv_time = (TextView) convertView.findViewById(R.id.marrywithmecorrelation_tv_time);// 发送时间
			view.marrywithmecorrelation_tv_themecontext = (TextView) convertView.findViewById(R.id.marrywithmecorrelation_tv_themecontext);// 话题内容
			view.marrywithmecorrelation_tv_pinlr = (TextView) convertView.findViewById(R.id.marrywithmecorrelation_tv_pinlr);// 评论内容
			view.marrywithmecorrelation_itemlistview = (TextView) convertView.findViewById(R.id.marrywithmecorrelation_itemlistview);// 回复内容
			view.marrywithmecorrelation_tv_huif = (TextView) convertView.findViewById(R.id.marrywithmecorrelation_tv_huif);// 点击回复
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		
		bean=this.mList.get(position);
		
		// When there is no avatar, any pending load for this recycled ImageView is cancelled and
		// the image cleared, so a download started for an earlier row cannot land in this one.
		if (!StringUtils.isEmpty(bean.getAvatar())) {
			this.imageLoader.displayImage(bean.getAvatar(), view.marrywithmecorrelation_head_portrait,
					ImageLoaderUtil.getDisplayImageOptions(0, 160));
		} else {
			this.imageLoader.cancelDisplayTask(view.marrywithmecorrelation_head_portrait);
			view.marrywithmecorrelation_head_portrait.setImageDrawable(null);
		}
		if (!StringUtils.isEmpty(bean.getName())) {
			view.marrywithmecorrelation_name.setText(bean.getName().toString());
		} else {
			view.marrywithmecorrelation_name.setText("");
		}
		if (!StringUtils.isEmpty(bean.getCreate_time())) {
			view.marrywithmecorrelation_tv_time.setText(bean.getCreate_time().toString());
		} else {
			view.marrywithmecorrelation_tv_time.setText("");
		}
		if (!StringUtils.isEmpty(bean.getTheme())) {
			view.marrywithmecorrelation_tv_themecontext.setText(bean.getTheme().toString());
		} else {
			view.marrywithmecorrelation_tv_themecontext.setText("");
		}
		// Empty values clear the field so a recycled row does not keep the previous row's
		// text.
		if (!StringUtils.isEmpty(bean.getReply_content())) {
			view.marrywithmecorrelation_tv_pinlr.setText(bean.getReply_content().toString());
		} else {
			view.marrywithmecorrelation_tv_pinlr.setText("");
		}
		
		//为每一条评论添加响应事件
		view.marrywithmecorrelation_tv_huif.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("----------", position+"----"+bean.getReply_id());
				// The bean is re-read from the captured position because the bean field by now
				// holds whichever row getView bound last.
				bean=mList.get(position);
				onCreateDialog(bean);
			}
		});
		
		// plContext holds the text stored after a successful reply, and an empty value clears the
		// view.
		if (!StringUtils.isEmpty(bean.getPlContext().toString())) {
			view.marrywithmecorrelation_itemlistview.setText(bean.getPlContext().toString());
		}else{
			view.marrywithmecorrelation_itemlistview.setText("");
		}

		return convertView;
	}
	/**
	 * Each call builds and shows a new dialog. The final parameter ties the submit button to this
	 * row's bean, so a successful reply updates that bean even if the list has been redrawn in the
	 * meantime.
	 */
	protected Dialog onCreateDialog(final MarryWithMeBean bean) {
		customDialog = new Dialog(mContext);
		View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment, null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();

		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// The keyboard request waits 50 ms on the Timer's own thread, after show() has been
		// called, before asking showSoftInput for the edit box.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
			}
		}, 50);
		dialogWindow.setAttributes(lp);

		btn_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String context = edt_reply.getText().toString().trim();
				// The text is trimmed first, so whitespace-only input is refused with a toast and
				// no request is sent.
				if (context .equals("")) {
					ActivityTools.toastShow(mContext, "请填写内容！");
				} else {
					RequestParams req = new RequestParams();
					req.put("uid", sp.getInt("memberid", 0)+"");
					req.put("theme_id", bean.getTheme_id());
					req.put("theme_uid", bean.getTheme_uid());
					req.put("reply_id", bean.getReply_id());
					req.put("reply_uid", bean.getReply_uid());
					req.put("reply_content", context);
					// The parameters go through NearHttpClient to ConstantValue.COMMUNITY, and the
					// answer arrives in one of the two callbacks below.
					NearHttpClient.get(ConstantValue.COMMUNITY, req,
							new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(Throwable arg0, String arg1) {
									super.onFailure(arg0, arg1);
								}

								@Override
								public void onSuccess(String arg0) {
									super.onSuccess(arg0);
									try {
										JSONObject json = new JSONObject(arg0
												.toString());
										// optInt returns 0 when "code" is missing, so such a
										// response takes the else branch and only toasts the
										// message.
										if (json.optInt("code") == 200) {
											customDialog.dismiss();
											// The dialog is already dismissed before "data" is
											// parsed as its own JSON object; a JSONException from
											// either parse is caught below and only printed, which
											// skips the toast and the row update.
											JSONObject js=new JSONObject(json.optString("data"));
											ActivityTools.toastShow(mContext, json
													.optString("message"));
											// 行里显示我的回复
											bean.setPlContext(js.optString("reply_content"));
											// This makes the list call getView again, and the row
											// now shows the new plContext.
											notifyDataSetChanged();
										} else {
											ActivityTools.toastShow(mContext, json
													.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		});
		return customDialog;
	}
	
	class ViewHolder{
		ImageView marrywithmecorrelation_head_portrait;
		TextView marrywithmecorrelation_name;
		TextView marrywithmecorrelation_tv_time;
		TextView marrywithmecorrelation_tv_themecontext;
		TextView marrywithmecorrelation_tv_pinlr;
		TextView marrywithmecorrelation_itemlistview;
		TextView marrywithmecorrelation_tv_huif;
	}
	// 用来写在 ListView上面布局平铺的
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// A null convertView makes every row be inflated fresh just for measuring, and
			// measure(0, 0) measures it with unspecified width and height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}

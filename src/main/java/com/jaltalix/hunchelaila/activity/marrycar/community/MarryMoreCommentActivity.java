/*
 * Lists the replies passed in through the launching intent and lets the user answer any one of
 * them. Tapping a row opens a bottom-anchored dialog, and sending its text makes a request to the
 * community endpoint. A successful response adds the new reply to the shared list and refreshes
 * the adapter. The list field is the same instance the adapter shows, so the item-click handler,
 * the dialog and the response callback all read or append to it.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import com.jaltalix.hunchelaila.ConstantValue;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarrrySocialListView_itemBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryMoreCommentActivity extends BaseActivity {

	private XListView marrymorecommentactivity_listview;
	private TextView car_returnname, advancedserch_activity_tvName;
	private EditText edt_reply;
	Button btn_reply;
	private SharedPreferences sp = null;
	Dialog customDialog;
	MarrrySocialListView_itemBaseAdapter adapter;
	private List<SocialBean> theme_replys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrymorecommentactivity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// The "memberid" stored in these preferences becomes the uid sent with each reply.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		Bundle bundle = this.getIntent().getExtras();
		// The adapter is built on this exact list, so adding to it later and notifying is enough
		// to show a new reply.
		theme_replys = (List<SocialBean>) bundle.getSerializable("theme_replys");
		final SocialBean bean = (SocialBean) bundle.getSerializable("bean");
		marrymorecommentactivity_listview = (XListView) this.findViewById(R.id.marrymorecommentactivity_listview);
		// Pull-to-refresh and load-more are both off because every row comes from the intent
		// extras, not from paging.
		marrymorecommentactivity_listview.setPullRefreshEnable(false);
		marrymorecommentactivity_listview.setPullLoadEnable(false);
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_tvName.setText("更多评论");
		adapter = new MarrrySocialListView_itemBaseAdapter(this, theme_replys);
		marrymorecommentactivity_listview.setAdapter(adapter);
		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		marrymorecommentactivity_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				// The first reply is shown at position 1, so it maps to index 0 in theme_replys.
				onCreateDialog(bean, arg2 - 1);// 第 0 行是列表头部
			}
		});

	}

	protected Dialog onCreateDialog(final SocialBean bean, final int arg2) {
		// Each tap builds a new dialog and stores it in the field, and the success callback
		// dismisses whatever the field holds.
		customDialog = new Dialog(this);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mView = mInflater.inflate(R.layout.dialog_comment, null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// Show the soft keyboard shortly after the dialog appears
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
			}
		}, 50);
		dialogWindow.setAttributes(lp);
		btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String context = edt_reply.getText().toString().trim();
				// Text that is empty after trimming only raises a toast, and no request is sent.
				if (context.equals("")) {
					showToast("请填写内容！");
				} else {
					RequestParams req = new RequestParams();
					// If no memberid is stored, the uid is sent as "0".
					req.put("uid", sp.getInt("memberid", 0) + "");
					req.put("theme_id", bean.getId());
					req.put("theme_uid", bean.getTheme_uid());
					// The reply targets the tapped entry's respondent id and uid, while theme_id
					// and theme_uid come from the bean passed in.
					req.put("reply_id", theme_replys.get(arg2).getTheme_reply_respondents_id());
					req.put("reply_uid", theme_replys.get(arg2).getTheme_reply_respondents_uid());
					req.put("reply_content", context);
					NearHttpClient.get(ConstantValue.COMMUNITY, req,
							new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(Throwable arg0, String arg1) {
									// On failure nothing else happens: the dialog stays open and
									// the list is unchanged.
									super.onFailure(arg0, arg1);
								}

								@Override
								public void onSuccess(String arg0) {

									super.onSuccess(arg0);
									try {
										JSONObject json = new JSONObject(arg0.toString());
										// optInt gives 0 for a missing code, so such a response
										// takes the else branch and toasts the message.
										if (json.optInt("code") == 200) {
											customDialog.dismiss();
											// The data field is itself parsed as a JSON object,
											// and text that is not valid JSON throws into the
											// catch below after the dialog has already closed.
											JSONObject js = new JSONObject(json.optString("data"));
											showToast(json.optString("message"));
											// The locally added reply carries only the returned
											// reply id and content, so any other field the adapter
											// reads from it is left unset.
											SocialBean be = new SocialBean();
											be.setTheme_reply_respondents_id(js.optString("reply_id"));
											be.setTheme_reply_reply_content(js.optString("reply_content"));
											theme_replys.add(be);
											adapter.notifyDataSetChanged();
										} else {
											showToast(json.optString("message"));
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

}

/*
 * Shows the signed-in member's name, gender and avatar from the "is_login" preferences, opens
 * separate screens for editing name and gender, and posts the edited pair back to the server.
 * onCreate builds the views and shows the stored avatar, while onResume re-reads name and gender
 * each time the screen comes back to the front. Choosing a head image goes through the base class
 * photo dialog. onActivityResult then uploads the chosen file and, when the reply carries an
 * avatar address, stores it in the preferences and shows it. The save button sends name and gender
 * and closes the screen when the server answers with status "yes".
 */
package com.jaltalix.hunchelaila.activity.my;

import com.jaltalix.hunchelaila.ConstantValue;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 *
 */
public class PersonageMessageActivity extends BaseActivity implements View.OnClickListener{
	private TextView car_returnname;//返回
	private TextView advancedserch_activity_tvName;//标题
	private SharedPreferences shar = null;
	private RelativeLayout personagemessage_name;//姓名
	private RelativeLayout personagemessage_linear_sex;//性别
	private RelativeLayout personagemessage_relative_head;//头像
	private String name;
	/**
	 * Holds the image chosen in onActivityResult. It is replaced on every upload.
	 */
	private File file;
	private TextView personagemessage_main_user_name;//姓名内容
	private TextView personagemessage_main_sex;//性别内容
	private Button my_main_buttuichu;//保存
	/**
	 * One Bundle is shared by the name and gender screens, so a key put for one of them is still
	 * present when the other is opened.
	 */
	private Bundle bundle = null;
	private ImageView my_main_img_head;
	/**
	 * Comes from preferences and is 0 when no member is stored. It is sent with every request this
	 * screen makes.
	 */
	private int memberid;
	/**
	 * Stays null until onResume reads it from the preferences.
	 */
	private String access_token = null;
	private ImageLoader imageLoader = null;
	private String avatar_url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personagemessage_main);
		ExitApplication.getInstance().addActivity(this);
		// The file name is the current milliseconds plus ".jpg". It is fixed once per onCreate and
		// handed to showResultString, so each launch uses a different image name.
		name = System.currentTimeMillis()+".jpg";
		init();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的个人信息页面");
		MobclickAgent.onPause(this);
	}
	/**
	 * 初始化控件
	 */
	private void init(){
		imageLoader = ImageLoader.getInstance();
		// The loader must be initialised before any displayImage call, so this runs ahead of the
		// avatar display at the end of init.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		shar = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// memberid is read only here, not in onResume.
		memberid = shar.getInt("memberid", 0);
		bundle = new Bundle();
		
		//返回
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		//个人信息
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		//姓名
		personagemessage_name = (RelativeLayout) findViewById(R.id.personagemessage_name);
		//性别
		personagemessage_linear_sex = (RelativeLayout) findViewById(R.id.personagemessage_linear_sex);
		//姓名内容
		personagemessage_main_user_name = (TextView) findViewById(R.id.personagemessage_main_user_name);
		//性别内容
		personagemessage_main_sex  = (TextView) findViewById(R.id.personagemessage_main_sex);
		//头像
		personagemessage_relative_head = (RelativeLayout) findViewById(R.id.personagemessage_relative_head);
		//头像图片
		my_main_img_head = (ImageView) findViewById(R.id.my_main_img_head);
		//保存
		my_main_buttuichu = (Button) findViewById(R.id.my_main_buttuichu);
		
		advancedserch_activity_tvName.setText("个人信息");
		car_returnname.setText("返回");
		
		car_returnname.setOnClickListener(this);
		personagemessage_name.setOnClickListener(this);
		personagemessage_linear_sex.setOnClickListener(this);
		personagemessage_relative_head.setOnClickListener(this);
		my_main_buttuichu.setOnClickListener(this);
		
		// "avatar" is written by RegisterActivity at login and rewritten after a successful
		// upload. An empty string passes straight to displayImage.
		String avatar_url = shar.getString("avatar", "");
		if(!(avatar_url.length()>0)){
			if(!StringUtils.isEmpty(shar.getString("avatar", ""))){
				avatar_url = shar.getString("avatar", "");
			}
		}
		imageLoader.displayImage(avatar_url, my_main_img_head, ImageLoaderUtil.getDisplayImageOptions(0,200));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的个人信息页面");
		MobclickAgent.onResume(this);
		// Re-read on every resume, so values saved to the preferences while another screen was in
		// front appear on return.
		shar = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		String name = shar.getString("realname", "");//姓名
		/*m是男,f是女*/
		String sex = shar.getString("gender", "");//性别
		// Falls back to the current field, so a missing key keeps the earlier token (null on the
		// first resume).
		access_token = shar.getString("access_token", access_token);
		
			if(!StringUtils.isEmpty(name)){
				personagemessage_main_user_name.setText(name+"");
			}
			// Gender is stored as a code: "m" shows 男 and "f" shows 女. Any other non-empty code
			// leaves the label as it was.
			if(!StringUtils.isEmpty(sex)){
				if(sex.equals("m")){
					personagemessage_main_sex.setText("男");
				}else if(sex.equals("f")){
					personagemessage_main_sex.setText("女");
				}
			}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.car_returnname:
			finish();
			break;
		//姓名
		case R.id.personagemessage_name:
			// The current label text goes to the edit screen under "name", so that screen can
			// start from it.
			String name = personagemessage_main_user_name.getText().toString().trim();
			bundle.putString("name", name);
			ActivityTools.goNextActivity(this, UserNameActivity.class, bundle);
			break;
		//性别
		case R.id.personagemessage_linear_sex:
			String sex = personagemessage_main_sex.getText().toString().trim();
			bundle.putString("sex", sex);
			ActivityTools.goNextActivity(this, UserSexActivity.class, bundle);
			break;
		//保存
		case R.id.my_main_buttuichu:
			// The labels are mapped back, 男 to "m" and 女 to "f". Any other label text, for example
			// an unset one, is sent unchanged.
			String names = personagemessage_main_user_name.getText().toString().trim();
			String sexs = personagemessage_main_sex.getText().toString().trim();
			if(sexs.equals("男")){
				sexs = "m";
			}else if(sexs.equals("女")){
				sexs = "f";
			}
			changeMessage(names,sexs);
			break;
		//头像
		case R.id.personagemessage_relative_head:
			this.showPhotoDialog(this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gets a file path built with the generated name, or null. Only a non-null path leads to
		// an upload.
		String bitmap = showResultString(requestCode, resultCode, data, 1,1, name);
		if(bitmap!=null){
			AjaxParams params = new AjaxParams();
			params.put("memberid", memberid+"");
			params.put("access_token", access_token);
			file = new File(bitmap);
			if(file!=null){
				// If the file does not exist, the request still goes out, just without the
				// "avatar" part.
				if(file.exists()){
					try {
						params.put("avatar", file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			// ceartDialog is called before the post, and isShowing is called in both callbacks.
			ceartDialog();
			FinalHttp fh = new FinalHttp();
			fh.post(ConstantValue.MY_PIC, params,new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					isShowing();
					try {
						JSONObject json = new JSONObject(""+t);
						json.optString("status");
						json.optString("memberid");
						String avatar = json.optString("avatar");
						// Only the avatar field decides success: an empty or absent value counts
						// as failure, whatever the other fields hold.
						if (StringUtils.isEmpty(avatar)) {
							showToast("上传失败!");
							return;
						}
						// Stored so the next onCreate shows the new avatar through init.
						shar.edit().putString("avatar", avatar).commit();
						ImageLoader.getInstance().displayImage(avatar, my_main_img_head, ImageLoaderUtil.getDisplayImageOptions(0, 200));
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					showToast("上传失败,请检查你的网络!");
					isShowing();
				}
			});
		}
	}
	/**
	 * Posts memberid, realname, gender and token. A status of "yes" closes the screen; any other
	 * status shows the server's message.
	 */
	private void changeMessage(String username,String sex){
		RequestParams rq = new RequestParams();
		rq.put("memberid", memberid+"");
		rq.put("realname", username);
		rq.put("access_token", access_token);
		rq.put("gender", sex);
		ceartDialog();
		NearHttpClient.post(this, ConstantValue.CHANGEMESSAGE, rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast("请求网络失败");
				isShowing();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if(StringUtils.isEmpty(arg0)){
					return;
				}else{
					isShowing();
				}
				JSONObject json;
				try {
					json = new JSONObject(arg0);
					String status = json.optString("status");
					String message = json.optString("message");
					// Any status other than exactly "yes", including an absent one, takes the
					// toast branch.
					if(status.equals("yes")){
						finish();
					}else{
						showToast(message.toString()+"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
}

/*
 * Fragment for the member page. showMember switches the header between member details and a login
 * prompt, using the login flag in the LOGIN preferences, and it runs on every resume so changes
 * made on other screens show on return. onClick routes each row: a few entries are open to anyone,
 * and the rest send a signed-out user to RegisterActivity instead. Logging out clears those
 * preferences and refreshes the header in place.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarrySocialActivity;
import com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * “我的”页面：登录后显示会员信息，未登录时显示登录入口
 */
public class MyActivity extends Fragment implements View.OnClickListener {
	private SharedPreferences sp;
	private ImageView my_main_img_head;
	private TextView my_main_tv_dengl, my_main_username, my_main_phone;
	private Button my_main_buttuichu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_main, null);
		// The same preferences hold the login flag and the realname, mobile and avatar shown in
		// the header.
		sp = getActivity().getSharedPreferences(ConstantValue.LOGIN, Context.MODE_PRIVATE);
		my_main_img_head = (ImageView) view.findViewById(R.id.my_main_img_head);
		my_main_tv_dengl = (TextView) view.findViewById(R.id.my_main_tv_dengl);
		my_main_username = (TextView) view.findViewById(R.id.my_main_username);
		my_main_phone = (TextView) view.findViewById(R.id.my_main_phone);
		my_main_buttuichu = (Button) view.findViewById(R.id.my_main_buttuichu);
		// Every clickable row shares this fragment as its listener, and onClick tells them apart
		// by id.
		int[] ids = { R.id.my_main_login_linear, R.id.my_main_linear_order, R.id.my_main_linear_chezhurenzheng,
				R.id.my_main_linear_my_zhanghao, R.id.my_main_linear_shoucang, R.id.my_main_linear_shequ,
				R.id.my_main_linear_yaoqinghaoyou, R.id.my_main_linear_yijianfankui, R.id.my_main_linear_yonghu,
				R.id.my_main_linear_pingfen, R.id.my_main_linear_hunchelaila, R.id.my_main_buttuichu };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here picks up logins and logouts made elsewhere while this page was hidden.
		showMember();
		MobclickAgent.onPageStart("我的");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
	}

	/** 已登录显示头像、姓名和手机号，未登录显示“登录/注册” */
	private void showMember() {
		boolean login = sp.getBoolean("login", false);
		my_main_tv_dengl.setVisibility(login ? View.GONE : View.VISIBLE);
		my_main_username.setVisibility(login ? View.VISIBLE : View.GONE);
		my_main_phone.setVisibility(login ? View.VISIBLE : View.GONE);
		my_main_buttuichu.setVisibility(login ? View.VISIBLE : View.GONE);
		if (login) {
			String name = sp.getString("realname", "");
			// An empty realname shows the mobile number in the name line instead.
			my_main_username.setText(StringUtils.isEmpty(name) ? sp.getString("mobile", "") : name);
			my_main_phone.setText(sp.getString("mobile", ""));
			ImageLoader.getInstance().displayImage(sp.getString("avatar", ""), my_main_img_head,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.img_my_user, 200));
		} else {
			// When signed out, shows the default user image, which also replaces any avatar left
			// from before logout.
			my_main_img_head.setImageResource(R.drawable.img_my_user);
		}
	}

	@Override
	public void onClick(View v) {
		Context context = getActivity();
		switch (v.getId()) {
		case R.id.my_main_linear_yaoqinghaoyou:
			// smsto: with no number opens an SMS draft holding the invite text and lets the user
			// choose the recipients.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", ConstantValue.APP_SMS);
			startActivity(sms);
			return;
		case R.id.my_main_linear_pingfen:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
			return;
		case R.id.my_main_linear_yonghu:
			ActivityTools.goNextActivity(context, UserHelp.class);
			return;
		case R.id.my_main_linear_hunchelaila:
			ActivityTools.goNextActivity(context, AboutWe.class);
			return;
		case R.id.my_main_linear_shequ:
			ActivityTools.goNextActivity(context, MarrySocialActivity.class);
			return;
		case R.id.my_main_buttuichu:
			// clear removes every key in the LOGIN preferences, not just the login flag, so the
			// name, mobile and avatar go too.
			sp.edit().clear().commit();
			showMember();
			return;
		default:
			break;
		}
		// 以下入口需要登录
		if (!sp.getBoolean("login", false)) {
			// A signed-out tap goes to RegisterActivity instead of the chosen page.
			ActivityTools.goNextActivity(context, RegisterActivity.class);
			return;
		}
		switch (v.getId()) {
		case R.id.my_main_login_linear:
			ActivityTools.goNextActivity(context, PersonageMessageActivity.class);
			break;
		case R.id.my_main_linear_order:
			ActivityTools.goNextActivity(context, MyJourneyActivity.class);
			break;
		case R.id.my_main_linear_chezhurenzheng:
			ActivityTools.goNextActivity(context, CarAuthentication.class);
			break;
		case R.id.my_main_linear_my_zhanghao:
			ActivityTools.goNextActivity(context, MyAccount.class);
			break;
		case R.id.my_main_linear_shoucang:
			ActivityTools.goNextActivity(context, MyEnshrineActivity.class);
			break;
		case R.id.my_main_linear_yijianfankui:
			ActivityTools.goNextActivity(context, OpinionFeedbackActivity.class);
			break;
		default:
			break;
		}
	}
}

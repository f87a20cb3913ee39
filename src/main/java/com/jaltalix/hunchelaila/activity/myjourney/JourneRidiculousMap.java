/*
 * Edits the pickup route for a wedding-car booking and keeps it in the "routes_myjourney"
 * preferences file. The fields are first waypoint, second waypoint, end point, distance, emergency
 * contact name and phone, and remark. The save path checks three required fields before writing
 * all seven keys together. onResume reads the same keys back into the fields the first time the
 * page shows, and fieldsFilled stops that fill from repeating. The keys written in sb_edit_commint
 * and read in onResume must stay identical.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 接亲路线
 */
public class JourneRidiculousMap extends BaseActivity implements View.OnClickListener{
	private TextView car_returnname,advancedserch_activity_tvName,
	addcar_tv_baocun;
	
	private EditText ridiculousmap_my_edittext,ridiculousmap_my_edittext2
	,ridiculousmap_my_edittext3,ridiculousmap_my_edittext_gls,ridiculousmap_my_edittext_name,
	ridiculousmap_my_edittext_name_phones,ridiculousmap_my_edittext_beiz;//途径点1、最终点
	private SharedPreferences sp;//本地缓存
	private SharedPreferences.Editor  ed;
	/**
	 * Becomes true once the fields hold restored or cached text. onCreate sets it after init, so
	 * when the activity is recreated the EditTexts keep their own restored text and preferences do
	 * not overwrite it.
	 */
	private boolean fieldsFilled;//已回填
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ridiculousmap);
		ExitApplication.getInstance().addActivity(this);
		init();
		fieldsFilled = savedInstanceState != null;
	}

	private void init() {
		 //本地缓存
		sp = getSharedPreferences("routes_myjourney", Context.MODE_PRIVATE);
		// One editor is kept for the activity's life and reused by every save.
		ed = sp.edit();
		car_returnname=(TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun=(TextView)findViewById(R.id.addcar_tv_baocun);
	
		ridiculousmap_my_edittext=(EditText)findViewById(R.id.ridiculousmap_my_edittext);//途径点1
		ridiculousmap_my_edittext2=(EditText)findViewById(R.id.ridiculousmap_my_edittext2);//途径点2
		ridiculousmap_my_edittext3=(EditText)findViewById(R.id.ridiculousmap_my_edittext3);//用车终点
		ridiculousmap_my_edittext_gls=(EditText)findViewById(R.id.ridiculousmap_my_edittext_gls);//公里数
		ridiculousmap_my_edittext_name=(EditText)findViewById(R.id.ridiculousmap_my_edittext_name);//紧急人
		ridiculousmap_my_edittext_name_phones=(EditText)findViewById(R.id.ridiculousmap_my_edittext_name_phones);//紧急人
		ridiculousmap_my_edittext_beiz=(EditText)findViewById(R.id.ridiculousmap_my_edittext_beiz);//备注
		
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("预定婚车");
		advancedserch_activity_tvName.setText("接亲路线");
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			// Back attempts a save and finishes either way: a form that fails the checks shows its
			// toast, and its text is not stored.
			sb_edit_commint();//提交数据
			finish();
			break;
		case R.id.addcar_tv_baocun:
			// The save button closes the page only when the checks pass, because finish is called
			// inside sb_edit_commint.
			sb_edit_commint();//提交数据
			break;
		default:
			break;
		}
	}

	/**
	 * EditText
	 * 提交数据
	 */
	private void sb_edit_commint() {
		String context= ridiculousmap_my_edittext.getText().toString().trim();
		 String tjd2=ridiculousmap_my_edittext2.getText().toString().trim();
		 String yczd=ridiculousmap_my_edittext3.getText().toString().trim();
		 String gls=ridiculousmap_my_edittext_gls.getText().toString().trim();
		 // The contact name is stored untrimmed, unlike the other fields.
		 String name=ridiculousmap_my_edittext_name.getText().toString();
		 String name_phone=ridiculousmap_my_edittext_name_phones.getText().toString().trim();
		 String bz=ridiculousmap_my_edittext_beiz.getText().toString().trim();
		 // The checks run in the order first waypoint, end point, distance, and only the first
		 // empty one is reported. For example, with both the first waypoint and the distance
		 // blank, only 途径点1必填！ appears. The other four fields may be blank.
		 if (!StringUtils.isEmpty(context)) {
			 if (!StringUtils.isEmpty(yczd)) {
				if (!StringUtils.isEmpty(gls)) {
		     		
		     		   ed.putString("context", context);
		     		   ed.putString("tjd2", tjd2);
		     		   ed.putString("yczd", yczd);
		     		   ed.putString("gls", gls);
		     		   ed.putString("name", name);
		     		   ed.putString("name_phone", name_phone);
		     		   ed.putString("bz", bz);
		     		   // commit writes synchronously, so the values are saved before finish runs.
		     		   ed.commit();
		     		   finish();
		     		} else {
		     			showToast("公里数必填！");
		     		}
				} else {
					showToast("用车终点必填！");
				}
			
		 } else {
			 showToast("途径点1必填！");
		 }
		 
	}
	 

	 @Override
	protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart("接亲路线页面"); //统计页面
		 MobclickAgent.onResume(this);          //统计时长
		 
		 // An empty stored first waypoint means no route was saved, since a save cannot store it
		 // empty; in that case the fields stay blank.
		 if (!fieldsFilled && !sp.getString("context", "").equals("")) {
			 // Refilling happens only once, so unsaved edits survive when the page returns to the
			 // foreground.
			 fieldsFilled = true;
			 ridiculousmap_my_edittext.setText(sp.getString("context", ""));
			 ridiculousmap_my_edittext2.setText(sp.getString("tjd2", ""));
			 ridiculousmap_my_edittext3.setText(sp.getString("yczd", ""));
			 ridiculousmap_my_edittext_gls.setText(sp.getString("gls", ""));
			 ridiculousmap_my_edittext_name.setText(sp.getString("name", ""));
			 ridiculousmap_my_edittext_name_phones.setText(sp.getString("name_phone", ""));
			 ridiculousmap_my_edittext_beiz.setText(sp.getString("bz", ""));
		}
		 
	}
	 
	 @Override
		protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd("接亲路线页面"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		 MobclickAgent.onPause(this);
		}

}

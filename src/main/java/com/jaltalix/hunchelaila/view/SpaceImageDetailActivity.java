package com.jaltalix.hunchelaila.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 查看大图：全屏显示datas里第ID张图片，点击关闭
 */
public class SpaceImageDetailActivity extends Activity {

	private ArrayList<String> mDatas;// 图片地址
	private int mPosition;// 当前显示第几张
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		mDatas = getIntent().getStringArrayListExtra("datas");
		mPosition = getIntent().getIntExtra("ID", 0);

		imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.BLACK);
		setContentView(imageView);

		ImageLoader.getInstance().displayImage(mDatas.get(mPosition), imageView,
				ImageLoaderUtil.getDisplayImageOptions());
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("查看大图页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("查看大图页面");
		MobclickAgent.onPause(this);
	}
}

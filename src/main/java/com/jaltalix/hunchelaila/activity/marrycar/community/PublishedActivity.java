/*
 * Lets a member compose a community post: text typed in an EditText plus up to nine images from
 * the camera or album, shown in a grid whose extra last cell is an add button. Picker results
 * arrive in onActivityResult and are appended to mList, which the grid adapter reads directly;
 * tapping a picked image asks before removing it. Send uploads the text, the member id and each
 * image file as a multipart form, and it closes the screen only when the server answers with the
 * success code.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区发布：写一段文字，配上拍照或相册里的图片，发到社区
 */
public class PublishedActivity extends BaseActivity implements OnClickListener {
	/** 最多九张图片 */
	private static final int MAX = 9;
	private TextView car_returnname, advancedserch_activity_tvName;
	private TextView activity_selectimg_send, activity_selectimg_quxiao;// 发布、取消
	private EditText noScrollgridview_tvcontext;// 发布的文字
	private GridView noScrollgridview;// 已选图片
	private GridAdapter adapter;
	/**
	 * Shared by the grid adapter and the upload; its size decides where the add cell sits.
	 */
	private List<ImageItem> mList = new ArrayList<ImageItem>();// 已选图片
	private SharedPreferences sp = null;
	private ImageLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectimg);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Source of memberid, which is sent as uid; a missing id is sent as 0.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
		activity_selectimg_quxiao = (TextView) findViewById(R.id.activity_selectimg_quxiao);
		noScrollgridview_tvcontext = (EditText) findViewById(R.id.noScrollgridview_tvcontext);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);

		advancedserch_activity_tvName.setText("发布");
		car_returnname.setVisibility(View.GONE);
		activity_selectimg_quxiao.setVisibility(View.VISIBLE);
		activity_selectimg_send.setVisibility(View.VISIBLE);
		activity_selectimg_quxiao.setOnClickListener(this);
		activity_selectimg_send.setOnClickListener(this);

		adapter = new GridAdapter();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The cell right after the last image is the add cell. For example, with 3 images,
				// positions 0-2 are images and position 3 opens the photo dialog. With nine images
				// there is no add cell, so this branch cannot fire.
				if (position == mList.size()) {
					// 加号：拍照或从相册选
					showPhotoDialog(PublishedActivity.this);
				} else {
					new AlertDialog.Builder(PublishedActivity.this).setMessage("删除这张图片吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// position is the tapped image index, captured as final for
									// the dialog callback.
									mList.remove(position);
									adapter.notifyDataSetChanged();
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_selectimg_quxiao:
			finish();
			break;
		case R.id.activity_selectimg_send:
			String content = noScrollgridview_tvcontext.getText().toString().trim();
			// Content is trimmed first, so whitespace-only text also counts as empty and nothing
			// is sent.
			if (content.equals("")) {
				showToast("请填写内容！");
			} else {
				submit(content);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 每张相册图片复制成不同的文件，免得互相覆盖
		String path = showResultString(requestCode, resultCode, data, 1, 1,
				System.currentTimeMillis() + ".jpg");
		// A null path is ignored, and once MAX images are held, further picks are dropped.
		if (path != null && mList.size() < MAX) {
			ImageItem item = new ImageItem();
			item.imagePath = path;
			// The same file serves as the grid thumbnail and as the upload source.
			item.thumbnailPath = path;
			mList.add(item);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 发布：文字和图片一起以表单上传
	 */
	private void submit(String content) {
		AjaxParams params = new AjaxParams();
		// Form values are strings, so the int id is concatenated with an empty string.
		params.put("uid", sp.getInt("memberid", 0) + "");
		params.put("written_content", content);
		for (int i = 0; i < mList.size(); i++) {
			try {
				// Indexed names img[0], img[1], ... keep the image order; a file that cannot be
				// opened is skipped and the rest are still sent.
				params.put("img[" + i + "]", new File(mList.get(i).imagePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// ceartDialog is called before the request, and isShowing is called from both of its
		// outcomes.
		ceartDialog();
		FinalHttp fh = new FinalHttp();
		fh.post(ConstantValue.COMMUNITYROWERADD, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				isShowing();
				try {
					// The response is turned into text and parsed. Its message is shown whether or
					// not the post succeeded, and only a code equal to ConstantValue.CODE closes
					// the screen.
					JSONObject json = new JSONObject(t + "");
					showToast(json.optString("message"));
					if (json.optInt("code") == ConstantValue.CODE) {
						finish();
					}
				} catch (JSONException e) {
					// A body that is not JSON leaves the screen open and shows no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isShowing();
				showToast();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name and the session time are reported to Umeng analytics; onPause ends both.
		MobclickAgent.onPageStart("社区发布页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("社区发布页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 已选图片，最后一格是加号（满九张时不显示）
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per image, plus the add cell while under MAX: 3 images give 4 cells, 8 give
			// 9, and 9 give 9 with no add cell.
			return mList.size() < MAX ? mList.size() + 1 : MAX;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image;
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishedActivity.this).inflate(
						R.layout.item_published_grida, parent, false);
				image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				// The ImageView itself is stored as the tag and serves as the holder for recycled
				// cells.
				convertView.setTag(image);
			} else {
				image = (ImageView) convertView.getTag();
			}
			if (position == mList.size()) {
				// A recycled cell may still have an image load pending; cancelling it stops that
				// load from replacing the add icon.
				imageLoader.cancelDisplayTask(image);
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				imageLoader.displayImage("file://" + mList.get(position).thumbnailPath, image,
						ImageLoaderUtil.getDisplayImageOptions());
			}
			return convertView;
		}
	}
}

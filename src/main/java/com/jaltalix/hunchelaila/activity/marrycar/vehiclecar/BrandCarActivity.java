/*
 * Loads the car brand list from the server, tags each brand with the first letter of its name's
 * pinyin, sorts the list and shows it with a letter header at the start of each group. The SideBar
 * on the right reports the letter under the finger, and the list jumps to the first brand with
 * that letter. Picking a brand opens CarXiActivity with its id and name and closes this page. The
 * back label checks the price preferences to tell whether the page was opened from vehicle upload.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SortModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选车品牌：品牌按拼音首字母排序，右侧字母条快速定位；选中品牌后打开车系页面 CarXiActivity，
 * 由它把品牌和车系存进 "price" 配置
 */
public class BrandCarActivity extends Activity {
	/** 返回的名字 **/
	private TextView car_returnname;
	/** 标题名字 **/
	private TextView advancedserch_activity_tvName;
	/** 品牌列表 **/
	private ListView country_lvcountry;
	/** 右侧字母条 **/
	private SideBar sidrbar;
	/** 按字母条时居中显示的字母 **/
	private TextView dialog;
	/** 品牌数据 **/
	private List<SortModel> mList = new ArrayList<SortModel>();
	private BrandAdapter adapter;
	private ProgressDialogActivity progressDialog;
	/**
	 * The price preferences, read here only for addcartype.
	 */
	private SharedPreferences shar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brandcaractivity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		Data();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("高級搜索品牌页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("高級搜索品牌页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		shar = getSharedPreferences("price", 0);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		advancedserch_activity_tvName.setText("品牌");
		// 从上传车辆资料进来（addcartype 为 1）时返回到"车辆资料"，否则返回到"高级搜索"
		if (shar.getInt("addcartype", 0) == 1) {
			car_returnname.setText("车辆资料");
		} else {
			car_returnname.setText("高级搜索");
		}
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new BrandAdapter();
		country_lvcountry.setAdapter(adapter);
		// The centred letter view is handed to the SideBar, which shows and hides it while the bar
		// is touched.
		sidrbar.setTextView(dialog);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection scans mList for the first brand with that letter; a letter
				// with no brands returns -1 and leaves the list where it is.
				int position = adapter.getPositionForSection(s);
				if (position != -1) {
					country_lvcountry.setSelection(position);
				}
			}
		});
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight to mList because the list has no header views.
				SortModel brand = mList.get(position);
				Bundle bundle = new Bundle();
				// The brand name is sent under both mContent and carname, and its id under
				// cartype.
				bundle.putString("mContent", brand.getName());
				bundle.putInt("cartype", brand.getId());
				bundle.putString("carname", brand.getName());
				ActivityTools.goNextActivity(BrandCarActivity.this, CarXiActivity.class, bundle);
				// 车系页选完就回到打开品牌页的页面
				finish();
			}
		});
	}

	/** 获取品牌：{"counts":n,"brands":[{"id":1,"name":"奥迪"},...]} **/
	private void Data() {
		// The dialog is shown in onStart and dismissed in onFinish, so it covers the whole request
		// whether it succeeds or fails.
		progressDialog = new ProgressDialogActivity(this);
		progressDialog.setMessage();
		NearHttpClient.get(ConstantValue.CAR_BAABD, null, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getApplicationContext());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body keeps the current list.
				if (StringUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject object = new JSONObject(content);
					// brands is read as a string and parsed again. A missing key gives an empty
					// string, which throws JSONException before clear, so the list stays
					// unchanged.
					JSONArray array = new JSONArray(object.optString("brands"));
					// ICU turns Han characters into Latin pinyin and then strips accents; for
					// example, a name starting with 奥 yields text starting with ao.
					Transliterator pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
					mList.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject js = new JSONObject(array.getString(i));
						SortModel brand = new SortModel();
						brand.setId(js.optInt("id"));
						brand.setName(js.optString("name"));
						// 首字母取名称拼音的第一个字母，不是字母的归到 "#"
						String letter = pinyin.transliterate(brand.getName().trim()) + "#";
						letter = letter.substring(0, 1).toUpperCase(Locale.US);
						brand.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
						mList.add(brand);
					}
					// Headers appear only at the first brand with each letter, so they mark groups
					// correctly only when this sort keeps brands with the same letter together.
					Collections.sort(mList, new PinyinComparator());
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 品牌列表的适配器：每组字母的第一行显示字母标题 **/
	class BrandAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** 某个字母第一次出现的位置，没有时为 -1 **/
		public int getPositionForSection(String letter) {
			// A linear scan from the top; getView calls it for every row it shows.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getSortLetters().equals(letter)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SortModel brand = mList.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item, null);
				holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A row shows its letter header only when it is the first brand with that letter; for
			// example, sorted letters A, A, B put headers on rows 0 and 2.
			if (position == getPositionForSection(brand.getSortLetters())) {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(brand.getSortLetters());
			} else {
				holder.catalog.setVisibility(View.GONE);
			}
			holder.title.setText(brand.getName());
			return convertView;
		}

		class ViewHolder {
			TextView catalog;
			TextView title;
		}
	}

	/**
	 * 右侧 A-Z、# 字母条：手指按到哪个字母就回报哪个字母，并在 dialog 里放大显示
	 */
	public static class SideBar extends View {
		/**
		 * 27 entries, A-Z then #, matching the sort letters given to brands; drawing and touch
		 * both split the height evenly among them.
		 */
		public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
				"Z", "#" };
		private OnTouchingLetterChangedListener listener;
		/** 当前按着的字母，没有时为 -1 */
		private int choose = -1;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private TextView mTextDialog;

		/** 字母变化的回调 */
		public interface OnTouchingLetterChangedListener {
			void onTouchingLetterChanged(String s);
		}

		public SideBar(Context context) {
			super(context);
		}

		public SideBar(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SideBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public void setTextView(TextView mTextDialog) {
			this.mTextDialog = mTextDialog;
		}

		public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
			this.listener = listener;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Each letter gets an equal slot; for example, a 540 px tall bar gives 20 px slots.
			float singleHeight = getHeight() / (float) LETTERS.length;
			paint.setTextAlign(Paint.Align.CENTER);
			// The text fills 80% of the slot height or of the bar width, whichever is smaller, so
			// letters also fit in narrow bars.
			paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.8f));
			for (int i = 0; i < LETTERS.length; i++) {
				paint.setColor(i == choose ? Color.parseColor("#F24949") : Color.parseColor("#666666"));
				// The baseline sits 0.8 of a slot below the slot top: with 20 px slots, A is drawn
				// at y 16 and B at y 36.
				canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 0.8f), paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Maps the touch height to a slot index; for example, y 100 on a 540 px bar gives 100
			// / 540 * 27 = 5, which is F.
			int c = (int) (event.getY() / getHeight() * LETTERS.length);
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Lifting or cancelling the touch clears the highlight, the tint and the big
				// letter.
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
			} else {
				setBackgroundColor(Color.parseColor("#22000000"));
				// The listener fires only when the finger enters a new slot; indexes past the last
				// slot, such as from a drag below the bar, are ignored.
				if (c != choose && c >= 0 && c < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(LETTERS[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
					choose = c;
				}
			}
			// Redraws so the highlighted letter follows choose.
			invalidate();
			// Consuming the down event is what lets the view keep receiving move and up events.
			return true;
		}
	}
}

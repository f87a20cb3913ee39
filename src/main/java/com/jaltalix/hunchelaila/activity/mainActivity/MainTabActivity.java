/*
 * Hosts the app's main screen: two bottom tabs swap a MarryMenuActivity fragment and a MyActivity
 * fragment in one container, and a third button opens a contact popup. onCreate registers the
 * stored member id with the push agent as an alias and an exclusive alias on background tasks,
 * then picks the first tab from the start extra. onCreate and onClick both change tabs through
 * setDefaultFragment, which keeps fromFragment as the record of the fragment on screen. Back must
 * be pressed twice within two seconds to exit, and destroying the activity clears the map_xy
 * preferences.
 */
package com.jaltalix.hunchelaila.activity.mainActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryMenuActivity;
import com.jaltalix.hunchelaila.activity.my.MyActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import net.tsz.afinal.core.AsyncTask;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout lin_test_one, lin_test_four, btn_ck;
	private LinearLayout tabitem_linearlayout_yzjb;

	/**
	 * Created lazily on the first switch to their tab, or recovered by tag in onCreate, then
	 * reused so each tab keeps its state while hidden.
	 */
	private Fragment fragone, fragfour, fragthree, fragtwo;
	/**
	 * The fragment currently shown; setDefaultFragment hides it before showing the next one and
	 * then replaces it.
	 */
	Fragment fromFragment;
	FragmentManager manager;
	FragmentTransaction transaction;
	/**
	 * Time of the last back press that showed the exit toast; 0 at start, so the first press
	 * always counts as a first press.
	 */
	private long mkeyTime = 0;
	private SharedPreferences sp = null;

	ImageView lin_test_one_imgs;
	ImageView lin_test_four_imgs;

	/**
	 * The variant without the trailing s is the selected look: picking tab one sets one_img and
	 * four_imgs, and picking tab four sets one_imgs and four_img.
	 */
	int one_img = R.drawable.img_tab_zhcs;
	int one_imgs = R.drawable.img_tab_zhc;
	int two_img = R.drawable.img_tab_xcs;
	int two_imgs = R.drawable.img_tab_xc;
	int three_img = R.drawable.tab_three_info;
	int three_imgs = R.drawable.img_tab_infos;
	int four_img = R.drawable.img_tab_wds;
	int four_imgs = R.drawable.img_tab_wd;

	private Bundle extras;
	PushAgent mPushAgent;
	private SharedPreferences sps;

	String device_token;

	protected static final String TAG = MainTabActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintab_activity);
		ExitApplication.getInstance().addActivity(this);

		sps = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		// The registration id becomes the alias type passed to both alias tasks.
		device_token = UmengRegistrar.getRegistrationId(this);
		// 以会员id作为别名注册推送
		new AddAliasTask(sps.getInt("memberid", 0) + "", device_token)
				.execute();
		new AddExclusiveAliasTask(sps.getInt("memberid", 0) + "", device_token)
				.execute();
		// MarryCarCombo reads map_city from this same file; onDestroy clears it.
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		initView();
		manager = getSupportFragmentManager();
		// The tags match the ones setDefaultFragment uses when adding, so fragments the manager
		// restored after recreation are found here and reused, not added twice.
		fragone = manager.findFragmentByTag(MarryMenuActivity.class.getName());
		fragfour = manager.findFragmentByTag(MyActivity.class.getName());
		// On restore this keeps whichever tab was visible as the one to hide; otherwise it is
		// fragone, which may still be null on a fresh start.
		fromFragment = fragfour != null && !fragfour.isHidden() ? fragfour : fragone;
		extras = getIntent().getExtras();
		// Every opener hands over extras (ActivityTools an empty Bundle). A
		// "start" value of 1 opens tab one; any other value, including a missing key read as 0,
		// opens tab four.
		if (extras.getInt("start") == 1) {
			lin_test_one_imgs.setImageResource(one_img);
			lin_test_four_imgs.setImageResource(four_imgs);
			if (fragone == null) {
				fragone = new MarryMenuActivity();
				setDefaultFragment(fragone);
			} else {
				setDefaultFragment(fragone);
			}
		} else {
			lin_test_one_imgs.setImageResource(one_imgs);
			lin_test_four_imgs.setImageResource(four_img);
			if (fragfour == null) {
				fragfour = new MyActivity();
				setDefaultFragment(fragfour);
			} else {
				setDefaultFragment(fragfour);
			}
		}

	}

	/**
	 * The first time a fragment is passed in, it is added, fromFragment (if any) is hidden, and it
	 * becomes fromFragment. After that it is shown and fromFragment is hidden.
	 */
	private void setDefaultFragment(final Fragment fragment) {
		// A new transaction is begun for each switch; commitAllowingStateLoss lets a switch made
		// after the state is saved go through without throwing, but that change may not be
		// restored.
		transaction = manager.beginTransaction();
		if (!fragment.isAdded()) { // 先判断是否被add过
			// Skipped when fromFragment is null, as on the very first add, or when it is the
			// fragment being added.
			if (fromFragment != null && fromFragment != fragment) {
				transaction.hide(fromFragment);
			}
			transaction.add(R.id.fragmentPager, fragment, fragment.getClass().getName()); // add下一个到Activity中
			transaction.commitAllowingStateLoss();
			fromFragment = fragment;
		} else {
			// If the fragment is already the shown one, it is hidden and shown again in the same
			// transaction, so it stays visible.
			transaction.hide(fromFragment).show(fragment); // 隐藏当前的fragment，显示下一个
			transaction.commitAllowingStateLoss();
			fromFragment = fragment;
		}
	}

	/*
	 * 初始化
	 */
	private void initView() {
		lin_test_one = (LinearLayout) findViewById(R.id.lin_test_one);
		lin_test_four = (LinearLayout) findViewById(R.id.lin_test_four);
		btn_ck = (LinearLayout) findViewById(R.id.btn_ck);
		lin_test_one_imgs = (ImageView) findViewById(R.id.lin_test_one_imgs);
		lin_test_four_imgs = (ImageView) findViewById(R.id.lin_test_four_imgs);
		lin_test_one.setOnClickListener(this);
		lin_test_four.setOnClickListener(this);
		btn_ck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_test_one:
			lin_test_one_imgs.setImageResource(one_img);
			lin_test_four_imgs.setImageResource(four_imgs);
			// Same steps as the start == 1 path in onCreate.
			if (fragone == null) {
				fragone = new MarryMenuActivity();
				setDefaultFragment(fragone);
			} else {
				setDefaultFragment(fragone);
			}

			break;

		case R.id.lin_test_four:
			lin_test_one_imgs.setImageResource(one_imgs);
			lin_test_four_imgs.setImageResource(four_img);
			if (fragfour == null) {
				fragfour = new MyActivity();
				setDefaultFragment(fragfour);
			} else {
				setDefaultFragment(fragfour);
			}
			break;
		case R.id.btn_ck:
			showWindow(btn_ck);
			break;
		default:
			break;
		}
	}

	PopupWindow popup;

	private void showWindow(View parent) {
		// The popup and its listeners are built once, on the first tap of btn_ck, and reused
		// afterwards.
		if (popup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.main_tab_dialog, null);
			LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
			LinearLayout linear_zaix = (LinearLayout) view
					.findViewById(R.id.linear_zaix);
			// Full width and a fixed height of 320 pixels.
			popup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, 320);
			// Focusable lets the popup take key and touch focus while it is open.
			popup.setFocusable(true);
			// 设置允许在外点击消失
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Quit("400-0000-000");
				}
			});
			linear_zaix.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putString("url",
							"http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
					ActivityTools.goNextActivity(MainTabActivity.this,
							WebViews.class, mBundle);
				}
			});
			// A background drawable is set so that touches outside the popup reach its
			// outside-touch handling.
			popup.setBackgroundDrawable(new BitmapDrawable());
			// 触摸点击事件
			// 这里如果返回true的话，touch事件将被拦截
			// 拦截后 PoppuWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			popup.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// A touch outside the popup dismisses it and is consumed; any other touch
					// returns false and goes on to the popup as normal.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popup.dismiss();
						return true;
					}
					return false;
				}
			});
		}
		// Tapping btn_ck while the popup is open does not show it a second time.
		if (!popup.isShowing()) {
			// Placed just below btn_ck, moved 17 pixels to the right of its left edge.
			popup.showAsDropDown(parent, 17, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the file drops the stored map_city and everything else saved in map_xy.
		sp.edit().clear().commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 两次按返回键退出程序
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// Only the down event of the back key is handled here; every other event goes to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Example: a first press at time T is more than 2000 ms after the initial 0, so it
				// shows the toast and stores T; a second press at T+1500 is within the window and
				// exits, while one at T+2500 only shows the toast again.
				if (System.currentTimeMillis() - mkeyTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					mkeyTime = System.currentTimeMillis();
				} else {
					ExitApplication.getInstance().exit();
				}
				// Returning true consumes the press, so the default back handling never finishes
				// this activity alone.
				return flag;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Adds the member id as an alias with the device token as its type; any exception is turned
	 * into false, and the result is not used.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean boolResult;
			try {
				boolResult = mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				boolResult = false;
			}
			return boolResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		};
	}

	/**
	 * Like AddAliasTask but calls addExclusiveAlias, and logs only when the result is true.
	 */
	class AddExclusiveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String exclusiveAlias;
		String aliasType;

		public AddExclusiveAliasTask(String aliasString, String aliasTypeString) {
			exclusiveAlias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean boolResult;
			try {
				boolResult = mPushAgent.addExclusiveAlias(exclusiveAlias,
						aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				boolResult = false;
			}
			return boolResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Boolean.TRUE.equals also treats a null result as not set.
			if (Boolean.TRUE.equals(result)) {
				Log.i(TAG, "exclusive alias was set successfully.");
			}
		};
	}
}

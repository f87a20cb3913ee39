package com.jaltalix.hunchelaila.activity.myjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import billing.PaymentService;

/** Shared setup of the journey tests: a logged-in renter and small helpers. The cars are seed cars 1 (奔驰S级, ￥1500 the
 * half day, head car fee 500) and 2 (奔驰E级, ￥600, head car fee 200) of owner 901. */
@RunWith(RobolectricTestRunner.class)
public abstract class JourneyTest {
	/**
	 * Every journey test is logged in as RENTER; the owner's ids are only used for direct calls or
	 * with a login(OWNER) that a test switches back from.
	 */
	static final String RENTER = "7", OWNER = "901";
	Context app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// the home screen sets the image loader up before any journey screen opens
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		login(RENTER);
	}

	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	void login(String id) {
		// commit() writes before returning, so a screen started on the next line already reads the
		// new member id and token "t" + id.
		app.getSharedPreferences(ConstantValue.LOGIN, 0).edit().putBoolean("login", true)
				.putInt("memberid", Integer.parseInt(id)).putString("access_token", "t" + id).putString("realname", "张三")
				.putString("mobile", "13900000007").commit();
	}

	/** A request to the stand-in as another area's screen sends it (car details, the owner's screens). */
	public static JSONObject api(String path, String... kv) throws Exception {
		// kv alternates key and value; an odd count makes kv[i + 1] throw. Only values are
		// URL-encoded: ("carid", "1", "memberid", "7") gives "carid=1&memberid=7".
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(ConstantValue.url + path).openConnection();
		// With output enabled the connection posts the form body; an answer that isn't JSON makes
		// the JSONObject constructor throw.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Adds cars to the renter's fleet as the car details screen does. */
	static void cart(String date, int... cars) throws Exception {
		for (int car : cars) {
			assertEquals("yes", api("cart/add", "carid", "" + car, "memberid", RENTER, "usedate", date).getString("status"));
		}
	}

	static List<JSONObject> orders() throws Exception {
		// optJSONArray gives null before any order exists; the loop's null check then yields an
		// empty list.
		JSONArray all = StubServer.state().optJSONArray("orders");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; all != null && i < all.length(); i++) {
			list.add(all.getJSONObject(i));
		}
		return list;
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits (running the main looper) until the check holds. */
	static void until(Check c) throws Exception {
		// An exception from the check counts as "not yet", so checks may read views or state keys
		// that aren't there yet.
		StubServer.waitFor(() -> {
			try {
				return c.holds();
			} catch (Exception e) {
				return false;
			}
		});
		// Work posted while waiting is run before the caller goes on.
		idle();
	}

	static JSONObject cartState() throws Exception {
		return StubServer.state().getJSONObject("carts").getJSONObject(RENTER);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next screen the activity opened, or null. */
	static Intent next(Activity a) {
		// getNextStartedActivity consumes the intent, so a second call returns the one after it;
		// peek() leaves it in place.
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent peek(Activity a) {
		return shadowOf(a).peekNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent)
				.setup().get();
	}

	/** Clicks a button of the dialog shown last (the app's own dialog layouts). */
	static void dialogClick(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		idle();
	}

	/** Picks the time slot on the reserve screen's wheel: 0 is 5小时60公里, 1 is 10小时120公里. */
	static void pickSlot(Journeyreserve r, int item) {
		click(r, R.id.journeyreserve_ycsd);
		// The popup is read from the private field "popupWindows"; renaming that field breaks
		// every booking test.
		View popup = ((PopupWindow) ReflectionHelpers.getField(r, "popupWindows")).getContentView();
		((WheelView) popup.findViewById(R.id.empty)).setCurrentItem(item);
		popup.findViewById(R.id.advancedsarch_confirm).performClick();
		idle();
	}

	/** Sets the meeting time through the time picker dialog (its OK button). */
	static void pickTime(Journeyreserve r) {
		click(r, R.id.journeyreserve_jhsj);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void route(String km) {
		app.getSharedPreferences("routes_myjourney", 0).edit().putString("context", "新郎家").putString("yczd", "酒店")
				.putString("gls", km).commit();
	}

	/** Books the cars for the half-day slot as the reserve screen does (the place through its handler); returns the
	 * screen it opens next. */
	Intent placeOrder(String date, int... cars) throws Exception {
		cart(date, cars);
		Journeyreserve r = start(Journeyreserve.class, null);
		// One row per carted car must be drawn before the slot is picked.
		until(() -> ((ViewGroup) r.findViewById(R.id.journeyreserve_activity_listview)).getChildCount() == cars.length);
		pickSlot(r, 0);
		pickTime(r);
		route("20");
		// The route is written to preferences after the screen started; pausing and resuming comes
		// after writing it, so the screen sees it.
		r.onPause();
		r.onResume();
		// The place is handed to the static handler as message 1, as the place picker's answer.
		Journeyreserve.mHandler.obtainMessage(1, "酒店门口").sendToTarget();
		idle();
		click(r, R.id.journeyreservecar_ljyd);
		// peek() waits without consuming, so next() below still returns the opened screen.
		until(() -> peek(r) != null);
		return next(r);
	}

	/** Pays on the payment screen the intent opens; returns the screen. */
	static WXPayEntryActivity pay(Intent payIntent, boolean paid) {
		// The payment outcome is set before the screen starts and its submit is clicked.
		PaymentService.setPaidForTest(paid);
		WXPayEntryActivity pay = start(WXPayEntryActivity.class, payIntent);
		click(pay, R.id.journeypaysubscription_main_submit);
		return pay;
	}

	static void assertNoScreen(Activity a) {
		assertNull(next(a));
	}

	static void assertScreen(Class<?> cls, Intent intent) {
		// Only a null intent is guarded; an intent with no component throws instead of failing the
		// assertion.
		assertTrue("expected " + cls.getSimpleName() + ", got " + intent, intent != null && intent.getComponent().getClassName().equals(cls.getName()));
	}
}

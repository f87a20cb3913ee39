/*
 * Drives the "mine" tab's account screens under Robolectric against StubServer, then checks both
 * what the screens show and what the server's JSON state holds afterwards. setUp and tearDown
 * start and finish the stub around every test, and most tests read the app's login preferences to
 * see what it stored. Small helpers type into views, read their text, find a member in the stub
 * state by mobile, wait for the SMS code the stub records, and assert which activity was started
 * next. Most tests call signIn first, because later screens use the memberid and access_token it
 * leaves in the preferences. Asynchronous replies are awaited with StubServer.waitFor, or with a
 * sleep followed by idling the main looper.
 */
package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarParticulars;
import com.jaltalix.hunchelaila.activity.myjourney.JourneZuKeShuoMing;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab's account screens: sign in, register, password, profile, favourites, feedback, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The phone number most tests sign in or register with; member and codeFor look records up by
	 * this exact string.
	 */
	private static final String PHONE = "13912345678";
	/**
	 * The same preferences file the app writes on sign-in; tests read login, memberid,
	 * access_token and avatar from it, and one test writes a token into it.
	 */
	private SharedPreferences sp;

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, even a failing one, so the stub started in setUp is
		// always finished.
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		// Started before any activity is built, so requests made while a screen is set up have a
		// server to reach.
		StubServer.start();
		// Mode 0 is Context.MODE_PRIVATE; this opens the file under the ConstantValue.LOGIN name.
		sp = RuntimeEnvironment.getApplication().getSharedPreferences(ConstantValue.LOGIN, 0);
	}

	/**
	 * Throws ClassCastException if the id is not an EditText, and NullPointerException if the id
	 * is not in the activity's layout.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// Also works for EditText, since EditText extends TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Scans the stub's "members" object by key and returns the first record whose mobile equals
	 * the phone, or null if none does; tests use null to prove that no member was created.
	 */
	private static JSONObject member(String phone) throws Exception {
		JSONObject members = StubServer.state().getJSONObject("members");
		for (java.util.Iterator<String> ids = members.keys(); ids.hasNext();) {
			JSONObject m = members.getJSONObject(ids.next());
			if (m.getString("mobile").equals(phone)) {
				return m;
			}
		}
		return null;
	}

	/** The code the stand-in keeps for the phone once it has "sent" one. */
	private static String codeFor(String phone) throws Exception {
		// Polls until the stub's "sms" object has a key for the phone. If "sms" is absent,
		// optJSONObject returns null and has() throws, which the catch turns into "not yet".
		StubServer.waitFor(() -> {
			try {
				return StubServer.state().optJSONObject("sms").has(phone);
			} catch (Exception e) {
				return false;
			}
		});
		// Reached only after the wait succeeds, so the entry for the phone exists.
		return StubServer.state().getJSONObject("sms").getJSONObject(phone).getString("code");
	}

	private static <T extends Activity> Intent started(Activity from, Class<T> cls) throws Exception {
		// The click that triggers a start may only act after a server reply, so this waits. peek
		// leaves the intent queued; getNextStartedActivity then removes it, so a later call sees
		// the following start.
		StubServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		// Compares class names and returns the intent, so callers can build the started activity
		// with the same extras.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Signs in on RegisterActivity with the phone and the SMS code the stand-in issued. */
	private RegisterActivity signIn(String phone, String code) throws Exception {
		// A fresh RegisterActivity on every call; setup() takes it through create, start and
		// resume.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.registreet_account_phone, phone);
		// Asks for the SMS code first. When code is null, codeFor then waits until the stub has
		// recorded the code it issued, and types that code.
		reg.findViewById(R.id.register_btn).performClick();
		type(reg, R.id.register_et_password, code != null ? code : codeFor(phone));
		reg.findViewById(R.id.registerbtn_but).performClick();
		return reg;
	}

	private void signIn() throws Exception {
		RegisterActivity reg = signIn(PHONE, null);
		// The screen finishing is what the tests take as a successful sign-in.
		StubServer.waitFor(reg::isFinishing);
	}

	@Test
	public void signInWithSmsCodeAndTheMineTabShowsTheMember() throws Exception {
		// The same intent, with "start" set to 1, is reused for the second tabs instance below.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("start", 1);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, tab).setup().get();
		tabs.findViewById(R.id.lin_test_four).performClick();
		// Idling runs the work the tab click posted before the next view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.my_main_login_linear).performClick();
		started(tabs, RegisterActivity.class);

		// signIn builds its own RegisterActivity; the check above only proves that the tab
		// navigates there.
		signIn();
		JSONObject m = member(PHONE);
		assertTrue(sp.getBoolean("login", false));
		// The preference defaults are 0 and an empty string, so a value the app never stored fails
		// these comparisons.
		assertEquals(m.getInt("id"), sp.getInt("memberid", 0));
		assertEquals(m.getString("access_token"), sp.getString("access_token", ""));

		// A new tabs instance, so the "mine" tab is drawn from the preferences that sign-in
		// updated.
		tabs = Robolectric.buildActivity(MainTabActivity.class, tab).setup().get();
		tabs.findViewById(R.id.lin_test_four).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PHONE, text(tabs, R.id.my_main_username));
		assertTrue(tabs.findViewById(R.id.my_main_buttuichu).isShown());
		tabs.findViewById(R.id.my_main_linear_shoucang).performClick();
		started(tabs, MyEnshrineActivity.class);
	}

	@Test
	public void wrongCodeOrWrongPhoneDoesNotSignIn() throws Exception {
		// "123" is rejected on the screen with the toast, and the code "1" is never checked.
		RegisterActivity reg = signIn("123", "1");
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		// The sleep lets any background request finish and idling runs its callbacks; if the
		// screen had finished, the next assert would fail.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reg.isFinishing());

		reg = signIn(PHONE, "000000x");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reg.isFinishing());
		assertFalse(sp.getBoolean("login", false));
		// A failed code leaves no member behind for the phone.
		assertNull(member(PHONE));
	}

	@Test
	public void registerANewMemberFromTheSignInScreen() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.title_right_textview).performClick();
		// Item 0 of the title's dialog opens LoginActivity in register mode; item 1, used in
		// recoverThePassword, opens it for password recovery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = started(reg, LoginActivity.class);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals("注册", text(login, R.id.advancedserch_activity_tvName));
		login.findViewById(R.id.login_main_tv).performClick();
		Intent agreement = started(login, UserAgreement.class);
		UserAgreement page = Robolectric.buildActivity(UserAgreement.class, agreement).setup().get();
		// The agreement page's WebView must have loaded ConstantValue.ZYXY.
		assertEquals(ConstantValue.ZYXY, shadowOf((WebView) page.findViewById(R.id.useragreement_wb_view)).getLastLoadedUrl());

		type(login, R.id.et_account_registers, PHONE);
		login.findViewById(R.id.btn_sendverificationcode_register).performClick();
		type(login, R.id.et_password_register, codeFor(PHONE));
		// Waits until the most recently shown dialog has closed before Next is tapped.
		StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		login.findViewById(R.id.btn_next_register).performClick();
		intent = started(login, LoginMessageActivity.class);
		// The phone is passed on to the details screen as the "account" extra.
		assertEquals(PHONE, intent.getStringExtra("account"));

		LoginMessageActivity details = Robolectric.buildActivity(LoginMessageActivity.class, intent).setup().get();
		type(details, R.id.et_account_tvname, "张小丽");
		// Choosing the female option is recorded by the stub as gender "f".
		details.findViewById(R.id.loginmessage_radio_nv).performClick();
		type(details, R.id.et_account_psd, "secret1");
		type(details, R.id.et_account_psds, "secret1");
		details.findViewById(R.id.login_btn_next_register).performClick();
		// A finished registration leads back to the sign-in screen.
		started(details, RegisterActivity.class);
		JSONObject m = member(PHONE);
		assertEquals("张小丽", m.getString("realname"));
		assertEquals("f", m.getString("gender"));
		assertEquals("secret1", m.getString("passwd"));

		// the phone is taken now: no second code for registering it
		intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("incode", 1);
		// Built directly with "incode" set to 1 instead of going through the title dialog.
		login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_account_registers, PHONE);
		login.findViewById(R.id.btn_sendverificationcode_register).performClick();
		// The refusal arrives as a toast only after the server answers, hence the wait.
		StubServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newMemberDetailsAreCheckedBeforeSending() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMessageActivity.class).putExtra("account", PHONE);
		LoginMessageActivity details = Robolectric.buildActivity(LoginMessageActivity.class, intent).setup().get();
		// Each row holds name, password, repeated password and the expected toast. In order they
		// trip a five-character name, a Latin-letter name, a five-character password and a
		// mismatched repeat.
		String[][] cases = { { "张小丽丽丽", "secret1", "secret1", "名字必须小于4位！" }, { "Lily", "secret1", "secret1", "请输入您的真实名字！" },
				{ "张小丽", "12345", "12345", "密码至少6位！" }, { "张小丽", "secret1", "secret2", "密码不一致！" } };
		for (String[] c : cases) {
			type(details, R.id.et_account_tvname, c[0]);
			type(details, R.id.et_account_psd, c[1]);
			type(details, R.id.et_account_psds, c[2]);
			details.findViewById(R.id.login_btn_next_register).performClick();
			// The toast is read right after the click, so these checks run on the screen without a
			// request.
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// a phone whose code was never checked is not registered
		type(details, R.id.et_account_psds, "secret1");
		// The details are now valid, but no code was ever verified for this phone.
		details.findViewById(R.id.login_btn_next_register).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// No next screen and no member record mean the server refused the registration.
		assertNull(shadowOf(details).getNextStartedActivity());
		assertNull(member(PHONE));
	}

	@Test
	public void recoverThePassword() throws Exception {
		// Signing in first creates the member whose password is recovered.
		signIn();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.title_right_textview).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(reg, LoginActivity.class)).setup().get();
		assertEquals("找回密码", text(login, R.id.advancedserch_activity_tvName));
		// In recovery mode the login_linear block is hidden.
		assertFalse(login.findViewById(R.id.login_linear).isShown());

		type(login, R.id.et_account_registers, PHONE);
		login.findViewById(R.id.btn_sendverificationcode_register).performClick();
		type(login, R.id.et_password_register, "999999x");
		// codeFor waits until the send has been recorded; the wrong code already typed is
		// submitted first.
		String code = codeFor(PHONE);
		login.findViewById(R.id.btn_next_register).performClick();
		// The wrong code is refused with a toast, and only then is the real code typed.
		StubServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_password_register, code);
		login.findViewById(R.id.btn_next_register).performClick();

		ChangePasswordActivity change = Robolectric
				.buildActivity(ChangePasswordActivity.class, started(login, ChangePasswordActivity.class)).setup().get();
		type(change, R.id.chang_psd_et_account_login, "newpass");
		type(change, R.id.chang_psd_et_password_login, "newpas");
		change.findViewById(R.id.changepad_btn_next_register).performClick();
		// The mismatch is caught on the screen, so the toast is there at once.
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.chang_psd_et_password_login, "newpass");
		change.findViewById(R.id.changepad_btn_next_register).performClick();
		StubServer.waitFor(change::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The stub keeps the password exactly as typed.
		assertEquals("newpass", member(PHONE).getString("passwd"));
	}

	@Test
	public void profileNameSexAndAvatarAreSaved() throws Exception {
		signIn();
		PersonageMessageActivity profile = Robolectric.buildActivity(PersonageMessageActivity.class).setup().get();
		profile.findViewById(R.id.personagemessage_name).performClick();
		UserNameActivity name = Robolectric.buildActivity(UserNameActivity.class, started(profile, UserNameActivity.class))
				.setup().get();
		type(name, R.id.username_et_register, "李四");
		name.findViewById(R.id.addcar_tv_baocun).performClick();
		// Saving the name finishes the screen at once; the server only gets the name later, when
		// the profile itself is saved.
		assertTrue(name.isFinishing());
		profile.findViewById(R.id.personagemessage_linear_sex).performClick();
		UserSexActivity sex = Robolectric.buildActivity(UserSexActivity.class, started(profile, UserSexActivity.class))
				.setup().get();
		// Male is selected before any choice is made.
		assertTrue(((android.widget.RadioButton) sex.findViewById(R.id.usersex_radio_nan)).isChecked());
		sex.findViewById(R.id.usersex_radio_nv).performClick();
		assertTrue(sex.isFinishing());

		// Rebuilding the profile shows the name and sex chosen above.
		profile = Robolectric.buildActivity(PersonageMessageActivity.class).setup().get();
		assertEquals("李四", text(profile, R.id.personagemessage_main_user_name));
		assertEquals("女", text(profile, R.id.personagemessage_main_sex));
		// This button sends the profile; the screen finishes once the server accepts it.
		profile.findViewById(R.id.my_main_buttuichu).performClick();
		StubServer.waitFor(profile::isFinishing);
		JSONObject m = member(PHONE);
		assertEquals("李四", m.getString("realname"));
		assertEquals("f", m.getString("gender"));

		// avatar: pick a picture from the gallery; it is uploaded, stored and served back
		profile = Robolectric.buildActivity(PersonageMessageActivity.class).setup().get();
		profile.findViewById(R.id.personagemessage_relative_head).performClick();
		// The head row opens a dialog whose gallery option starts an ACTION_PICK for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_photo).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = File.createTempFile("face", ".png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(picture.toPath(), bytes);
		// Hands the temporary file's URI back as the picked picture, which starts the upload.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The avatar preference is set only after the upload has finished.
		StubServer.waitFor(() -> !sp.getString("avatar", "").isEmpty());
		assertEquals(member(PHONE).getString("avatar"), sp.getString("avatar", ""));
		// Fetching the stored URL and getting the same bytes back shows the picture was stored and
		// served.
		try (InputStream in = new URL(sp.getString("avatar", "")).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}

	@Test
	public void profileSaveWithAStaleTokenIsRefused() throws Exception {
		signIn();
		// commit() writes synchronously, so the profile built next reads the changed token.
		sp.edit().putString("access_token", "stale").commit();
		PersonageMessageActivity profile = Robolectric.buildActivity(PersonageMessageActivity.class).setup().get();
		profile.findViewById(R.id.my_main_buttuichu).performClick();
		StubServer.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// A refused save keeps the profile open.
		assertFalse(profile.isFinishing());
	}

	@Test
	public void favouritesAreListedOpenedAndDeleted() throws Exception {
		signIn();
		JSONObject car = StubServer.state().getJSONArray("cars").getJSONObject(0);
		// Adds the favourite by calling the collect endpoint directly, with the signed-in member's
		// id and token.
		String add = ConstantValue.CAR_COLLECT + "?carid=" + car.getInt("car_id") + "&memberid=" + sp.getInt("memberid", 0)
				+ "&access_token=" + sp.getString("access_token", "");
		try (InputStream in = new URL(add).openStream()) {
			assertEquals(200, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("code"));
		}

		MyEnshrineActivity favs = Robolectric.buildActivity(MyEnshrineActivity.class).setup().get();
		ListView list = (ListView) favs.findViewById(R.id.mycar_activity_listview);
		// Waits for the adapter and for exactly one laid-out row.
		StubServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals(car.getString("car_name"), ((TextView) row.findViewById(R.id.listview_item_tvCar_name)).getText());
		list.performItemClick(row, 0, 0);
		// The tapped row opens the car details with the car as a Serializable "car" extra.
		CarModel opened = (CarModel) started(favs, CarParticulars.class).getSerializableExtra("car");
		assertEquals(car.getInt("car_id"), opened.getCar_id());

		// swipe the row left to show its delete area, then tap it
		touch(list, MotionEvent.ACTION_DOWN, 300);
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_UP, 100);
		// The row has scrolled by exactly the delete area's width, so that area is fully shown.
		assertEquals(row.findViewById(R.id.item_right).getWidth(), row.getScrollX());
		// A tap 20 pixels from the right edge lands inside the revealed delete area.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 20);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 20);
		StubServer.waitFor(() -> list.getAdapter().getCount() == 0);
		// Favourites are keyed by the member id as a string; an empty array means the delete
		// reached the server.
		assertEquals(0, StubServer.state().getJSONObject("favorites").getJSONArray(sp.getInt("memberid", 0) + "").length());

		// a car with no pictures, brand, series or skylight on record is listed all the same
		StubServer.put("cars", "{\"car_id\": 99, \"memberid\": \"901\", \"car_name\": \"新车\", \"pic\": \"\"}");
		// Reuses the add URL with the car id swapped; replace only works while "carid=" is
		// followed by the first car's exact id.
		try (InputStream in = new URL(add.replace("carid=" + car.getInt("car_id"), "carid=99")).openStream()) {
			assertEquals(200, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("code"));
		}
		// A new screen, so the list is loaded again from the server.
		ListView again = Robolectric.buildActivity(MyEnshrineActivity.class).setup().get().findViewById(R.id.mycar_activity_listview);
		StubServer.waitFor(() -> again.getAdapter() != null && again.getChildCount() == 1);
		assertEquals("新车", ((TextView) again.getChildAt(0).findViewById(R.id.listview_item_tvCar_name)).getText());
	}

	private static void touch(View v, int action, float x) {
		// The arguments are downTime, eventTime, action, x, y and metaState; y stays at 40 for
		// every event, and x moves the swipe.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, 40, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		// Advances the main looper 300 ms so scrolls and posted work settle before the next event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackIsNot() throws Exception {
		signIn();
		OpinionFeedbackActivity fb = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
		assertEquals("意见反馈", text(fb, R.id.car_my_main_carname));
		fb.findViewById(R.id.car_my_main_but_tijiao).performClick();
		// Empty text is rejected on the screen without a request.
		assertEquals("您输入的内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());

		type(fb, R.id.car_my_edittext, "希望增加更多车型");
		fb.findViewById(R.id.car_my_main_but_tijiao).performClick();
		// The screen finishes right after the click, before the reply; the success toast comes
		// later, hence the wait.
		assertTrue(fb.isFinishing());
		StubServer.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = StubServer.state().getJSONArray("feedback").getJSONObject(0);
		assertEquals("希望增加更多车型", sent.getString("content"));
		// The stub stores memberid as a string.
		assertEquals(sp.getInt("memberid", 0) + "", sent.getString("memberid"));
	}

	@Test
	public void helpRulesAndAboutOpenTheirPages() throws Exception {
		UserHelp help = Robolectric.buildActivity(UserHelp.class).setup().get();
		ListView list = (ListView) help.findViewById(R.id.myuserhelp_activity_listview);
		// One entry per list position from 1 to 4; null marks the position that opens
		// JourneZuKeShuoMing instead of a web page.
		String[] urls = { ConstantValue.PROCESS, null, ConstantValue.PRIVACY, ConstantValue.PTFWGZ };
		for (int i = 0; i < urls.length; i++) {
			// Positions start at 1, so position 0 is not tapped here.
			list.performItemClick(null, i + 1, i + 1);
			if (urls[i] == null) {
				started(help, JourneZuKeShuoMing.class);
				// That position writes 3 under "html" in the login preferences.
				assertEquals(3, sp.getInt("html", 0));
				continue;
			}
			Intent page = started(help, MyPlatformRule.class);
			MyPlatformRule rule = Robolectric.buildActivity(MyPlatformRule.class, page).setup().get();
			assertEquals(urls[i], shadowOf((WebView) rule.findViewById(R.id.myplatfrom_webview)).getLastLoadedUrl());
			// Fetching the page itself checks that the server serves HTML at that URL.
			try (InputStream in = new URL(urls[i]).openStream()) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<html>"));
			}
		}

		AboutWe about = Robolectric.buildActivity(AboutWe.class).setup().get();
		assertEquals("版本号：v1.1.2", text(about, R.id.car_my_main_banbenhao));
		about.findViewById(R.id.car_my_main_weibo).performClick();
		// Each link starts an intent whose data string is checked; getNextStartedActivity removes
		// it, so the next assert sees the next link's intent.
		assertEquals("http://weibo.com/u/1000000000", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.car_my_main_guanfwz).performClick();
		assertEquals("http://www.carrental.example", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.car_my_main_relativel).performClick();
		assertEquals("tel:400-0000-000", shadowOf(about).getNextStartedActivity().getDataString());
	}
}

/*
 * Drives the start screens under Robolectric against the local API server, which StubServer.start
 * resets before each test and StubServer.finish winds down after it. Each test builds activities,
 * clicks views by id and idles the main looper so posted work runs. It then checks the next
 * started intent, which views are shown, or the server's stored state.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryMenuActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.WebViews;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: welcome screen, guide on the first run, main tabs after it, device report. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Context app;

	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	private Intent welcomeLeadsTo() throws Exception {
		// A fresh welcome screen on each call; waitFor keeps running the main looper until the
		// screen finishes itself.
		MainActivity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServer.waitFor(() -> welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsGuideThenLaterRunsShowMainTab() throws Exception {
		// On the first run, the welcome leads to the guide.
		assertEquals(NavigationActivity.class.getName(), welcomeLeadsTo().getComponent().getClassName());
		NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.guidePagers)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.start).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A second welcome in the same test runs after the guide was completed, so it goes
		// straight to the main tabs with start = 1.
		Intent next = welcomeLeadsTo();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getExtras().getInt("start"));
	}

	@Test
	public void tabsSwitchBetweenHomeAndMine() throws Exception {
		// The same start extra that the welcome screen passes.
		Intent intent = new Intent(app, MainTabActivity.class).putExtra("start", 1);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// The home tab's fragment sits in fragmentPager, and menu_iv_lmtc belongs to it.
		assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.fragmentPager) instanceof MarryMenuActivity);
		assertTrue(tabs.findViewById(R.id.menu_iv_lmtc).isShown());

		// the first tap on a tab adds its page in place of the other; later taps hide one page and show the other
		tabs.findViewById(R.id.lin_test_four).performClick();
		// Idling commits the fragment transaction before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tabs.findViewById(R.id.my_main_login_linear).isShown());
		assertFalse(tabs.findViewById(R.id.menu_iv_lmtc).isShown());

		tabs.findViewById(R.id.lin_test_one).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tabs.findViewById(R.id.menu_iv_lmtc).isShown());
		assertFalse(tabs.findViewById(R.id.my_main_login_linear).isShown());

		tabs.findViewById(R.id.lin_test_four).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tabs.findViewById(R.id.my_main_login_linear).isShown());
		assertFalse(tabs.findViewById(R.id.menu_iv_lmtc).isShown());
	}

	@Test
	public void contactPopupDialsOrOpensTheOnlineService() throws Exception {
		Intent intent = new Intent(app, MainTabActivity.class).putExtra("start", 1);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		tabs.findViewById(R.id.btn_ck).performClick();
		// btn_ck opens a popup, taken here as the latest popup window of the application.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.linear).performClick();
		// The first row dials a tel: URI.
		assertEquals("tel:400-0000-000", shadowOf(tabs).getNextStartedActivity().getDataString());
		popup.findViewById(R.id.linear_zaix).performClick();
		Intent web = shadowOf(tabs).getNextStartedActivity();
		// The second row's intent is built into a WebViews activity, whose WebView must have
		// loaded ConstantValue.SERVICE.
		WebViews page = Robolectric.buildActivity(WebViews.class, web).setup().get();
		assertEquals(ConstantValue.SERVICE, shadowOf((WebView) page.findViewById(R.id.webview_context)).getLastLoadedUrl());
	}

	@Test
	public void loggedInStartReportsTheDeviceWithTheMemberId() throws Exception {
		// commit writes synchronously, so MainActivity reads the login flag and member id when it
		// is created.
		app.getSharedPreferences(ConstantValue.LOGIN, 0).edit().putBoolean("login", true).putInt("memberid", 7).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		StubServer.waitFor(() -> {
			try {
				JSONArray devices = StubServer.state().getJSONArray("devices");
				// Exactly one device record is required, carrying memberid "7" as a string.
				// Missing keys or a failed state request count as not yet, and waitFor fails the
				// test after 30 s.
				return devices.length() == 1 && devices.getJSONObject(0).getString("memberid").equals("7");
			} catch (Exception e) {
				return false;
			}
		});
	}
}

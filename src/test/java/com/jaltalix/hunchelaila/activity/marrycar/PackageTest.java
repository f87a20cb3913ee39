/*
 * Robolectric tests drive the wedding-car package screens against a StubServer that is started
 * before each test and finished after it. The tests write login and city state into the "is_login"
 * and "map_xy" shared preferences, then build activities or host fragments. They wait on
 * StubServer until the asynchronous loads land, and check views, toasts, started intents and the
 * server's recorded state. Robolectric never launches a started activity, so each test rebuilds
 * the next screen itself, usually from the intent it captured. next and pickDate are public
 * static, so the free-combination tests reuse them for choosing a date.
 */
package com.jaltalix.hunchelaila.activity.marrycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarCombo;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryRomanceCombo;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarSuitParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryComBoFreedom;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.FreedomOrderMessage;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryMakeUpPayAcitivty;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar.MarryOneKeyDrawCar;
import com.jaltalix.hunchelaila.activity.marrycar.order.PeiCheinfo;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarSuitReserve;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryYeelNieebArrangeFragment;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CityActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import billing.PaymentService;

/** Home, city choice, romantic packages: list, details, booking and payment hand-off. */
@RunWith(RobolectricTestRunner.class)
public class PackageTest {
	/**
	 * Application context, set again in setUp before each test; every preference write and every
	 * hand-built intent goes through it.
	 */
	private Context app;

	/**
	 * Ends the StubServer session opened in setUp, so every test pairs one start with one finish.
	 */
	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		// Started before any activity is built, because setup() on these screens already sends the
		// requests that the tests later wait on.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// the home screen sets up the image loader when the app starts
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	/**
	 * Marks member 7 as logged in with token t7; book() uses the same uid, 7, so its orders belong
	 * to this member. commit() writes synchronously, so a screen built next reads the values.
	 */
	private void login() {
		app.getSharedPreferences("is_login", 0).edit().putBoolean("login", true).putInt("memberid", 7)
				.putString("access_token", "t7").commit();
	}

	/**
	 * Sets the city that the package and car screens read from "map_xy".
	 */
	private void city(String name) {
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", name).commit();
	}

	/**
	 * Reads a TextView's text by id; it fails with a cast error if the view is not a TextView and
	 * with a null pointer if the id is absent from the layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees the next start, and
	 * null means nothing new was started since the last call.
	 */
	private static Class<?> started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : classOf(next);
	}

	/**
	 * Turns the intent's target component into a Class so it can be compared with assertEquals; an
	 * unknown class name becomes an AssertionError, which fails the test.
	 */
	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Covers the home screen: focus pages load, the city picker is filtered and chosen, and the
	 * packages and free-combination entries each open their own screen.
	 */
	@Test
	public void homeShowsFocusPicksCityAndOpensPackagesAndFreeCombination() throws Exception {
		login();
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class,
				new Intent(app, MainTabActivity.class).putExtra("start", 1)).setup();
		MainTabActivity home = c.get();
		ViewPager focus = (ViewPager) home.findViewById(R.id.vp);
		// The focus pager has no adapter until the server answers, so the wait checks for null
		// before counting the three pages.
		StubServer.waitFor(() -> focus.getAdapter() != null && focus.getAdapter().getCount() == 3);

		home.findViewById(R.id.marrymenucar_activity_maptitle_csname).performClick();
		assertEquals(CityActivity.class, started(home));
		// The city screen is built by hand because the intent captured above was never run.
		CityActivity cities = Robolectric.buildActivity(CityActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.marry_car_city_listview);
		// Six cities must load before the filter is typed in; without this wait the filter would
		// run over an empty list.
		StubServer.waitFor(() -> list.getAdapter().getCount() == 6);
		((TextView) cities.findViewById(R.id.et)).setText("S");
		cities.findViewById(R.id.btn).performClick();
		assertEquals(2, list.getAdapter().getCount()); // 上海, 深圳
		// Choosing a row finishes the city screen; the home screen picks up the new city only on
		// resume, hence the pause and resume before the title is read.
		shadowOf(list).performItemClick(0);
		assertTrue(cities.isFinishing());
		c.pause().resume();
		assertEquals("上海", text(home, R.id.marrymenucar_activity_maptitle_csname));

		home.findViewById(R.id.menu_iv_lmtc).performClick();
		// This entry answers only after a server call, so peek waits without taking the intent;
		// started() then takes it.
		StubServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(MarryCarCombo.class, started(home));
		// The free-combination entry starts its screen at once, so no wait is needed before
		// checking it.
		home.findViewById(R.id.menu_iv_zyzh).performClick();
		assertEquals(MarryMotorcadeType.class, started(home));
	}

	/**
	 * Two guards on the packages entry: without login it opens registration, and with login in a
	 * city that has no packages it shows a toast and starts nothing.
	 */
	@Test
	public void cityWithoutPackagesOrNoLoginGoesNowhereElse() throws Exception {
		city("广州");
		MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class,
				new Intent(app, MainTabActivity.class).putExtra("start", 1)).setup().get();
		home.findViewById(R.id.menu_iv_lmtc).performClick();
		assertEquals(RegisterActivity.class, started(home));
		login();
		home.findViewById(R.id.menu_iv_lmtc).performClick();
		StubServer.waitFor(() -> "套餐即将开通，敬请期待!".equals(ShadowToast.getTextOfLatestToast()));
		// The registration intent was already taken, so null here proves the second click started
		// nothing.
		assertNull(started(home));
	}

	/**
	 * Covers the package list for 北京: rows show the head car, price and follow-car count, and
	 * tapping a row passes that row's id on.
	 */
	@Test
	public void packageListShowsTheCitysPackagesAndOpensOne() throws Exception {
		login();
		city("北京");
		MarryCarCombo combo = Robolectric.buildActivity(MarryCarCombo.class).setup().get();
		ListView list = (ListView) combo.findViewById(R.id.marrycarcombo_activity_listview);
		// The adapter reports two rows beyond the three packages, so 3 + 2 means every package has
		// loaded; row 1 is the first package.
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("头车：奔驰S级", ((TextView) row.findViewById(R.id.combotvcar_name)).getText().toString());
		assertEquals("￥3800", ((TextView) row.findViewById(R.id.combotvcar_price)).getText().toString());
		assertEquals("x5辆", ((TextView) row.findViewById(R.id.marrycombo_tv_genn)).getText().toString());
		// Clicking adapter position 2 opens the details with order_id "2".
		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(combo).getNextStartedActivity();
		assertEquals(MarryRomanceCombo.class, classOf(next));
		assertEquals("2", next.getStringExtra("order_id"));
	}

	/** The next day of the week after today. */
	public static LocalDate next(DayOfWeek day) {
		// TemporalAdjusters.next is strictly after today, so asking for SATURDAY on a Saturday
		// gives the date seven days on; the result is always 1 to 7 days ahead.
		return LocalDate.now().with(TemporalAdjusters.next(day));
	}

	/** Taps the day in the date popup the screen has open, then confirms it. */
	@SuppressWarnings("unchecked")
	public static void pickDate(LocalDate day) throws Exception {
		StubServer.waitForAnswers(); // the date prices load beside the details
		// The application shadow keeps the latest popup window, which is the date popup the
		// calling screen has just opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewPager pager = (ViewPager) popup.findViewById(R.id.viewpager);
		LocalDate now = LocalDate.now();
		// Page 0 is taken as the current month, so the index is the count of months between now
		// and the day; from March to January of the next year it is 12 + 1 − 3 = 10.
		CalendarView page = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter())
				.getAllItems()[(day.getYear() - now.getYear()) * 12 + day.getMonthValue() - now.getMonthValue()];
		// A fixed 700 × 600 layout makes each of the 7 columns and each row 100 pixels, which the
		// tap coordinates below rely on.
		page.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 700, 600);
		// getValue runs from Monday = 1 to Sunday = 7, so % 7 puts Sunday in column 0. For a month
		// that starts on a Wednesday, day 20 lands in cell 3 + 19 = 22, which is column 1, row 3,
		// tapped at (150, 350).
		int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
		float x = cell % 7 * 100 + 50, y = cell / 7 * 100 + 50;
		// A down event and an up event at the same point make a tap that the calendar view
		// receives directly.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		popup.findViewById(R.id.advancedsarch_confirm).performClick();
	}

	/**
	 * Covers the package detail screen: it needs a date before booking, reprices for the date and
	 * the number of follow cars, hands a Freedomorder to the order form, and rejects an unknown
	 * package.
	 */
	@Test
	public void packageDetailPricesTheDateAndFollowCarsThenGoesToOrderForm() throws Exception {
		login();
		city("北京");
		MarryRomanceCombo combo = Robolectric.buildActivity(MarryRomanceCombo.class,
				new Intent(app, MarryRomanceCombo.class).putExtra("order_id", "1")).setup().get();
		// Waits first for the package name and then for the loading dialog to close, so the prices
		// read below are the loaded ones.
		StubServer.waitFor(() -> text(combo, R.id.combo_tv_carname).equals("浪漫奔驰套餐"));
		StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("￥3800", text(combo, R.id.marrycarsuitparticulars_tv_carprices));
		assertEquals("5", text(combo, R.id.marryfreedompartion_edit_num));
		assertEquals("350元 /半小时", text(combo, R.id.freedom_tv_outime));

		// Booking before a date is picked only shows a toast; nothing starts.
		combo.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		assertEquals("请选择接亲日期", ShadowToast.getTextOfLatestToast());
		assertNull(started(combo));

		// Saturdays: +10%, the follow car costs 600: 1300 × 1.1 + 600 × 5
		LocalDate saturday = next(DayOfWeek.SATURDAY);
		combo.findViewById(R.id.date_item_ock).performClick();
		pickDate(saturday);
		assertEquals(saturday.toString(), text(combo, R.id.combo_date_item));
		assertEquals("￥4430", text(combo, R.id.marrycarsuitparticulars_tv_carprices));
		// The price rises by one 600 follow car, from 4430 to 5030, and the order below carries 6
		// follow cars. The overtime rate goes from 350 to 400, which is 50 more per follow car.
		combo.findViewById(R.id.marryfreedompartion_but_subtract).performClick();
		assertEquals("￥5030", text(combo, R.id.marrycarsuitparticulars_tv_carprices));
		assertEquals("超时:400元 /半小时", text(combo, R.id.freedom_tv_outime));

		combo.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		Intent next = shadowOf(combo).getNextStartedActivity();
		assertEquals(FreedomOrderMessage.class, classOf(next));
		Freedomorder order = (Freedomorder) next.getSerializableExtra("order_info");
		assertEquals("1", order.getPackage_id());
		assertEquals(saturday.toString(), order.getUse_date());
		assertEquals("101", order.getHea_car_id());
		assertEquals("201", order.getFoo_car_id());
		assertEquals("6", order.getFoo_car_count());
		// The Freedomorder carries the same 5030 that the screen shows.
		assertEquals(5030, order.getPrice());

		// on a day with a fixed price for the head car, the quote is what its order charges: 1800 + 700 × 5
		LocalDate fixed = LocalDate.now().withMonth(5).withDayOfMonth(20);
		// 20 May of this year, moved to next year if that day is today or already past, so the
		// calendar index in pickDate is never negative.
		fixed = fixed.isAfter(LocalDate.now()) ? fixed : fixed.plusYears(1);
		// A fresh screen is built, so its price starts again from the undated 3800.
		MarryRomanceCombo fixedDay = Robolectric.buildActivity(MarryRomanceCombo.class,
				new Intent(app, MarryRomanceCombo.class).putExtra("order_id", "1")).setup().get();
		StubServer.waitFor(() -> text(fixedDay, R.id.marrycarsuitparticulars_tv_carprices).equals("￥3800"));
		fixedDay.findViewById(R.id.date_item_ock).performClick();
		pickDate(fixed);
		assertEquals("￥5300", text(fixedDay, R.id.marrycarsuitparticulars_tv_carprices));

		// Package id 9 is unknown to the server, which makes the screen show a not-found toast.
		Robolectric.buildActivity(MarryRomanceCombo.class, new Intent(app, MarryRomanceCombo.class).putExtra("order_id", "9")).setup();
		StubServer.waitFor(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Covers the suit flow: a dated booking creates a package order on the server, a deposit is
	 * paid and then the balance, and the server status advances after each payment.
	 */
	@Test
	public void suitBookingMakesTheOrderAndPaysItsDeposit() throws Exception {
		login();
		city("北京");
		Bundle extras = new Bundle();
		extras.putString("suit_id", "1");
		extras.putString("city", "北京");
		MarryCarSuitParticulars suit = Robolectric.buildActivity(MarryCarSuitParticulars.class,
				new Intent(app, MarryCarSuitParticulars.class).putExtras(extras)).setup().get();
		StubServer.waitFor(() -> text(suit, R.id.marrycarsuitparticulars_tv_carprice).equals("￥3800"));
		assertEquals("奔驰E级", text(suit, R.id.marrycarsuitparticulars_tv_gencarname));
		assertEquals("5辆", text(suit, R.id.marrycarsuitparticulars_tv_gencarnumber));
		LocalDate sunday = next(DayOfWeek.SUNDAY);
		suit.findViewById(R.id.marrycarsuit_datepicker).performClick();
		pickDate(sunday);
		assertEquals("￥4180", text(suit, R.id.marrycarsuitparticulars_tv_carprice));
		suit.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		// Booking waits for the server to create the order before the pay screen is started, so
		// the test peeks until the intent appears.
		StubServer.waitFor(() -> shadowOf(suit).peekNextStartedActivity() != null);
		assertEquals(MarryComBoFreedom.class, started(suit));
		// The server keeps the dated price, 4180, as the order's base_price.
		assertEquals("4180", StubServer.state().getJSONArray("package_orders").getJSONObject(0).get("base_price").toString());

		// The pay screen gets no extras; the order it shows comes from what the booking step
		// stored.
		MarryComBoFreedom pay = Robolectric.buildActivity(MarryComBoFreedom.class).setup().get();
		StubServer.waitFor(() -> text(pay, R.id.marrycarsuitreserve_tv_price).equals("4180"));
		assertTrue(text(pay, R.id.marrycarsuitreserve_tv_orderid).startsWith("订单号：TC"));
		assertEquals("数量：5", text(pay, R.id.marrycarsuitreserve_tv_head_gencarnumber));
		// The deposit radio switches the amount to 1254, which is 30% of 4180.
		pay.findViewById(R.id.marrycarsuitreser_radio_dj).performClick();
		assertEquals("订金：1254", text(pay, R.id.marrycarsuitreserve_djtv));
		pay.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class, classOf(next));
		assertEquals(5, next.getIntExtra("type", 0));
		assertEquals(1, next.getIntExtra("pay_type", 0));
		assertEquals(1254, next.getIntExtra("counts", 0));
		// order_sn must equal the order code that the booking left in "is_login".
		assertEquals(app.getSharedPreferences("is_login", 0).getString("taocan_order_code", ""), next.getStringExtra("order_sn"));

		// paid: the server hears of the deposit, and the screen then asks for the balance, which completes the payment
		PaymentService.setPaidForTest(true);
		// The captured intent is reused to build the payment screen, whose submit button reports
		// the payment.
		Robolectric.buildActivity(WXPayEntryActivity.class, next).setup().get().findViewById(R.id.journeypaysubscription_main_submit).performClick();
		StubServer.waitForAnswers();
		// After the deposit the order's status on the server is "200"; after the balance it
		// becomes "300".
		assertEquals("200", StubServer.state().getJSONArray("package_orders").getJSONObject(0).getString("status"));
		// A new pay screen is built after the deposit; its button now shows a different label, and
		// the test waits for it.
		MarryComBoFreedom rest = Robolectric.buildActivity(MarryComBoFreedom.class).setup().get();
		StubServer.waitFor(() -> text(rest, R.id.marrycar_my_main_buttuichu).equals("支付剩余租金"));
		rest.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
		Intent balance = shadowOf(rest).getNextStartedActivity();
		// The balance is 4180 − 1254 = 2926.
		assertEquals(2926, balance.getIntExtra("counts", 0));
		Robolectric.buildActivity(WXPayEntryActivity.class, balance).setup().get().findViewById(R.id.journeypaysubscription_main_submit).performClick();
		StubServer.waitForAnswers();
		assertEquals("300", StubServer.state().getJSONArray("package_orders").getJSONObject(0).getString("status"));
	}

	/** Books package 1 for member 7 on the day as the suit screen does; keeps its id and code as the journey list does. */
	private JSONObject book(LocalDate day) throws Exception {
		// Calls the booking URL directly with package 1, member 7 and the day in ISO form, such as
		// 2027-01-09.
		URL url = new URL(ConstantValue.SUBORDER + "?package_id=1&uid=7&use_date=" + day);
		// readAllBytes loads the whole reply, which is decoded as UTF-8; getJSONObject throws if
		// the reply has no "data" object.
		JSONObject data = new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		// The order id and code go where the order screens read them, so screens built afterwards
		// show this order.
		app.getSharedPreferences("is_login", 0).edit().putString("taocan_order_id", data.getString("id"))
				.putString("taocan_order_code", data.getString("order_code")).commit();
		return data;
	}

	/**
	 * Hosts the fragment in a bare FragmentActivity; executePendingTransactions runs the commit at
	 * once, so getView is non-null on return.
	 */
	private static View show(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment.getView();
	}

	/**
	 * Same as the Activity overload but searches within a view, such as a fragment's view or a
	 * list row.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Covers the order pages for a booked Sunday package: the reserve page pays in full or the
	 * deposit, the arrange page shows the date and package, and the car page lists the cars
	 * assigned to it.
	 */
	@Test
	public void orderPagesShowTheBookedPackageItsArrangedCarsAndPayIt() throws Exception {
		LocalDate sunday = next(DayOfWeek.SUNDAY);
		String code = book(sunday).getString("order_code");
		MarryCarSuitReserve reserve = new MarryCarSuitReserve();
		View v = show(reserve);
		// The id lookup is checked for null first, so the wait keeps polling until the text exists
		// and matches the code.
		StubServer.waitFor(() -> v.findViewById(R.id.marrycarsuitreserve_tv_orderid) != null
				&& text(v, R.id.marrycarsuitreserve_tv_orderid).equals(code));
		assertEquals("全额：4180", text(v, R.id.marrycarsuitreserve_qetv));
		assertEquals("基础服务5小时50公里", text(v, R.id.suit_serve_tv));
		v.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
		Intent pay = shadowOf(reserve.getActivity()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class, classOf(pay));
		// With no radio chosen the full amount is sent with pay_type 3; the deposit radio switches
		// it to pay_type 1 and 1254.
		assertEquals(3, pay.getIntExtra("pay_type", 0));
		assertEquals(4180, pay.getIntExtra("counts", 0));
		v.findViewById(R.id.marrycarsuitreser_radio_dj).performClick();
		v.findViewById(R.id.marrycar_my_main_buttuichu).performClick();
		pay = shadowOf(reserve.getActivity()).getNextStartedActivity();
		assertEquals(1, pay.getIntExtra("pay_type", 0));
		assertEquals(1254, pay.getIntExtra("counts", 0));

		View arrange = show(new MarryYeelNieebArrangeFragment());
		StubServer.waitFor(() -> text(arrange, R.id.yeel_tv_date).equals(sunday.toString()));
		assertEquals("浪漫奔驰套餐", text(arrange, R.id.yeel_tv_ycsd));

		// the fleet has one S-class and two E-class cars: this order gets all three, a second one that day none
		ListView cars = (ListView) show(new PeiCheinfo()).findViewById(R.id.peichexinfufragment_listview);
		// Again two rows beyond the three cars; row 1 is the first car.
		StubServer.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 3 + 2);
		View first = cars.getAdapter().getView(1, null, cars);
		assertEquals("奔驰S级", text(first, R.id.peicheinfo_item_tvcarname));
		assertEquals("张师傅", text(first, R.id.peicheinfo_item_tvname));
		// A second booking on the same Sunday is order index 1; with every car already taken its
		// peiche list is empty.
		book(sunday);
		assertEquals(0, StubServer.state().getJSONArray("package_orders").getJSONObject(1).getJSONArray("peiche").length());
	}

	/**
	 * Covers the make-up payment checks, in order: the amount, then the order number, then whether
	 * the server knows the order, before the payment screen starts.
	 */
	@Test
	public void makeUpPayNeedsAmountAndAKnownOrder() throws Exception {
		String code = book(next(DayOfWeek.SUNDAY)).getString("order_code");
		MarryMakeUpPayAcitivty a = Robolectric.buildActivity(MarryMakeUpPayAcitivty.class).setup().get();
		TextView amount = (TextView) a.findViewById(R.id.marrymakeuppaycar_main_number);
		TextView order = (TextView) a.findViewById(R.id.marrymakeuppays_main_number);
		View go = a.findViewById(R.id.marrymakeuppay_buttuichu);
		go.performClick();
		assertEquals("金额不能为空！", ShadowToast.getTextOfLatestToast());
		amount.setText("200");
		go.performClick();
		assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
		order.setText("TC000");
		go.performClick();
		// Only the unknown-order check waits, because it needs the server's answer; the two
		// empty-field toasts appear at once.
		StubServer.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		order.setText(code);
		go.performClick();
		StubServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class, classOf(pay));
		assertEquals(6, pay.getIntExtra("type", 0));
		assertEquals(200, pay.getIntExtra("counts", 0));
		assertEquals(code, pay.getStringExtra("order_code"));
		// The make-up payment number is built as "BC", the order code and "01".
		assertEquals("BC" + code + "01", pay.getStringExtra("order_sn"));
	}

	/**
	 * Covers the one-key booking: it checks the city, then the date, then the phone number, and
	 * only then keeps the order on the server and shows a dialog.
	 */
	@Test
	public void oneKeyOrderChecksItsFieldsAndIsKept() throws Exception {
		MarryOneKeyDrawCar a = Robolectric.buildActivity(MarryOneKeyDrawCar.class).setup().get();
		View submit = a.findViewById(R.id.marryonekey_my_main_buttuichu);
		submit.performClick();
		assertEquals("请填写城市！", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.marryonkeydrawcar_main_city)).setText("北京");
		((TextView) a.findViewById(R.id.marryonkeydrawcar_main_userperser)).setText("王先生");
		((TextView) a.findViewById(R.id.marryonkeydrawcar_main_phone)).setText("1380000");
		submit.performClick();
		assertEquals("请填写用车日期！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.marryonkeydrawcar_main_data).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 is May, shown as 2027-05-02.
		picker.getDatePicker().updateDate(2027, 4, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work on the main looper so the date listener has filled in the field
		// before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("2027-05-02", text(a, R.id.marryonkeydrawcar_main_data));
		submit.performClick();
		StubServer.waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) a.findViewById(R.id.marryonkeydrawcar_main_phone)).setText("13800000000");
		submit.performClick();
		// The dialog holding btn_ok appears only after the server has kept the order, so the kept
		// order can be read once the wait ends.
		StubServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		JSONObject kept = StubServer.state().getJSONArray("quick_orders").getJSONObject(0);
		assertEquals("2027-05-02", kept.getString("use_date"));
		assertEquals("王先生", kept.getString("contacts"));
	}
}

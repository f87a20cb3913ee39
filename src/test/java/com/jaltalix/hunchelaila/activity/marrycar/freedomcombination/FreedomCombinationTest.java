/*
 * Robolectric tests cover the free-combination flow: choosing a head car and a follow car from the
 * car list, pricing the fleet by date and follow-car count, filling in the order form and paying
 * from the order summary. setUp starts StubServer, logs in member 7 and sets the city to 北京;
 * tearDown finishes the server. Each test builds its screens by hand, waits on StubServer for
 * loads, and checks views, toasts, intents and StubServer.state. The date popup is driven through
 * PackageTest.next and PackageTest.pickDate.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.PackageTest;
import com.jaltalix.hunchelaila.bean.Freedom_order;
import com.jaltalix.hunchelaila.bean.Freedomorder;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Free combination: choose the head car and the following car, price the fleet, order it, pay. */
@RunWith(RobolectricTestRunner.class)
public class FreedomCombinationTest {
	/**
	 * Application context, set in setUp; used for preferences and hand-built intents.
	 */
	private Context app;

	/**
	 * Ends the StubServer session that setUp opened.
	 */
	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	/**
	 * The server starts before any screen is built, because setup() on these screens already sends
	 * requests.
	 */
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		// clear() removes every other "is_login" key, such as hour or km, before login is written,
		// so a test sees only what it sets.
		app.getSharedPreferences("is_login", 0).edit().clear().putBoolean("login", true).putInt("memberid", 7).commit();
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", "北京").commit();
	}

	/**
	 * Reads a TextView's text by id; it fails if the view is missing or is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the list holds the given number of cars plus two extra rows, so a count of 3
	 * waits for 5; row 1 is the first car.
	 */
	private static ListView carList(MarryMotorcadeType a, int count) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.freedomcombination_listview);
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 2);
		return list;
	}

	/** Opens the car of the list row, adds it to the combination and returns the detail screen it leads to. */
	private static Intent addCar(MarryMotorcadeType types, ListView list, int row, String title) throws Exception {
		// Taking the detail intent clears it from the list screen, so the next call to addCar
		// finds only its own start.
		shadowOf(list).performItemClick(row);
		Intent details = shadowOf(types).getNextStartedActivity();
		MarryFreedomCarParticulars car = Robolectric.buildActivity(MarryFreedomCarParticulars.class, details).setup().get();
		// The title tells whether the detail screen opened as a head car or a follow car.
		StubServer.waitFor(() -> text(car, R.id.title_middle_textview).equals(title));
		// Confirming adds the car on the server and finishes the screen; the intent it started is
		// returned, or null if it started none.
		car.findViewById(R.id.marryfreedom_tv_confirm).performClick();
		StubServer.waitFor(car::isFinishing);
		return shadowOf(car).getNextStartedActivity();
	}

	/**
	 * Covers the main free-combination path: pick a head car and a follow car, price the fleet for
	 * a Saturday and different follow-car counts, order it, then drop the follow car.
	 */
	@Test
	public void chooseHeadAndFollowCarThenPriceAndOrderTheFleet() throws Exception {
		MarryMotorcadeType types = Robolectric.buildActivity(MarryMotorcadeType.class).setup().get();
		ListView heads = carList(types, 3);
		View row = heads.getAdapter().getView(1, null, heads);
		assertEquals("奔驰S级 2015款", ((TextView) row.findViewById(R.id.freedombaseadapter_tv_carname)).getText().toString());
		assertEquals("头车", ((TextView) row.findViewById(R.id.freedom_tv_headn)).getText().toString());
		Intent next = addCar(types, heads, 1, "头车详情");
		assertEquals(MarryFreedomParticulars.class.getName(), next.getComponent().getClassName());

		// tv_guid2 switches the list to follow cars; idling the looper lets that switch finish
		// before the list is waited on.
		types.findViewById(R.id.tv_guid2).performClick();
		ShadowLooper.idleMainLooper();
		addCar(types, carList(types, 3), 1, "跟车详情");
		// The server keeps the combination under member "7", with slot "1" holding head car 101
		// and slot "2" holding follow car 201.
		JSONObject mine = StubServer.state().getJSONObject("combinations").getJSONObject("7");
		assertEquals(101, mine.getInt("1"));
		assertEquals(201, mine.getInt("2"));

		MarryFreedomParticulars fleet = Robolectric.buildActivity(MarryFreedomParticulars.class).setup().get();
		StubServer.waitFor(() -> text(fleet, R.id.marrycarsuitparticulars_tv_carprices).equals("￥2000"));
		StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("奔驰 S级 2015 黑色(头车)", text(fleet, R.id.marryfreedomparticularss_tv_carname));
		assertEquals("150元 /半小时", text(fleet, R.id.freedom_tv_outime)); // head 100 + follow 50
		assertEquals("5小时", text(fleet, R.id.combo_main_hour));
		assertEquals(5, app.getSharedPreferences("is_login", 0).getInt("hour", 0)); // the order form's base hours
		// With one follow car the up button shows a toast instead of changing the count.
		fleet.findViewById(R.id.marryfreedompartion_but_up).performClick();
		assertEquals("请点击不选跟车", ShadowToast.getTextOfLatestToast());

		// Saturdays: +10%, the E-class costs 600: 1500 × 1.1 + 600 × follow cars
		LocalDate saturday = PackageTest.next(DayOfWeek.SATURDAY);
		fleet.findViewById(R.id.date_item_ock).performClick();
		PackageTest.pickDate(saturday);
		// 1500 × 1.1 + 600 × 1 = 2250, so one follow car is counted at this point.
		assertEquals("￥2250", text(fleet, R.id.marrycarsuitparticulars_tv_carprices));
		fleet.findViewById(R.id.marryfreedompartion_but_subtract).performClick();
		// Now two follow cars: 1650 + 1200 = 2850, and the overtime rate is 100 + 2 × 50 = 200.
		assertEquals("￥2850", text(fleet, R.id.marrycarsuitparticulars_tv_carprices));
		assertEquals("200元 /半小时", text(fleet, R.id.freedom_tv_outime));
		fleet.findViewById(R.id.marryfreedompartion_but_subtract).performClick();
		fleet.findViewById(R.id.marryfreedompartion_but_up).performClick();
		// One press of each button leaves two follow cars, so the price stays 2850.
		assertEquals("￥2850", text(fleet, R.id.marrycarsuitparticulars_tv_carprices));

		fleet.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		Freedomorder order = (Freedomorder) shadowOf(fleet).getNextStartedActivity().getSerializableExtra("order_info");
		assertEquals(saturday.toString(), order.getUse_date());
		assertEquals("101", order.getHea_car_id());
		assertEquals("2", order.getFoo_car_count());
		assertEquals(2850, order.getPrice());
		// The order's out_time is the fleet's overtime rate of 200.
		assertEquals(200, order.getOut_time());

		// dropping the following car leaves the head car, and its slot leads back to the following-car tab
		fleet.findViewById(R.id.marryfreedomparticulars_tv_nocarwitth).performClick();
		// After the follow car is dropped, the price falls back to the head car alone.
		StubServer.waitFor(() -> text(fleet, R.id.marrycarsuitparticulars_tv_carprices).equals("￥1500"));
		assertTrue(fleet.findViewById(R.id.marryfreedomparticulars_rl_withs).isShown());
		fleet.findViewById(R.id.marryfreedomparticulars_rl_withs).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(fleet.isFinishing());
		// Tapping the empty slot finishes the fleet screen, and the list screen's follow-car tab
		// turns red.
		assertEquals(Color.RED, ((TextView) types.findViewById(R.id.tv_guid2)).getCurrentTextColor());
	}

	/**
	 * Covers the fleet screen: the phone number shown, the two tabs that swap the framework
	 * fragment in marryfreedom_fragment, and the title of the join-path screen.
	 */
	@Test
	public void fleetScreenTabsAndJoinPath() throws Exception {
		MarryFreedomParticulars fleet = Robolectric.buildActivity(MarryFreedomParticulars.class).setup().get();
		StubServer.waitFor(() -> fleet.getFragmentManager().findFragmentById(R.id.marryfreedom_fragment) != null);
		assertEquals("400-0000-000", ((TextView) fleet.findViewById(R.id.marryfreedom_tv_phone)).getText().toString());
		fleet.findViewById(R.id.button02).performClick();
		// Runs the replace at once so findFragmentById sees the new fragment.
		fleet.getFragmentManager().executePendingTransactions();
		assertTrue(fleet.getFragmentManager().findFragmentById(R.id.marryfreedom_fragment) instanceof MarryElseCost);
		fleet.findViewById(R.id.button03).performClick();
		fleet.getFragmentManager().executePendingTransactions();
		assertTrue(fleet.getFragmentManager().findFragmentById(R.id.marryfreedom_fragment) instanceof FreedomEvaluate);

		FreedomJoinParentPath path = Robolectric.buildActivity(FreedomJoinParentPath.class).setup().get();
		assertEquals("接亲安排", text(path, R.id.title_middle_textview));
	}

	/**
	 * Covers the filters: a brand narrows the list, the price filter with that brand leaves no car
	 * and shows the empty layout, and all brands with that price leaves one car at 6800.
	 */
	@Test
	public void filtersNarrowTheCarList() throws Exception {
		MarryMotorcadeType types = Robolectric.buildActivity(MarryMotorcadeType.class).setup().get();
		ListView heads = carList(types, 3);
		StubServer.waitForAnswers(); // the brands load beside the cars
		// Choosing 宝马 leaves one car, and the tab then shows the chosen option as its label.
		pick(types, R.id.freedomcombination_activity_typeCars, "宝马");
		carList(types, 1);
		assertEquals("宝马", ((TextView) ((ViewGroup) types.findViewById(R.id.freedomcombination_activity_typeCars)).getChildAt(0)).getText().toString());
		pick(types, R.id.freedomcombination_activity_price, "2000以上");
		StubServer.waitFor(() -> types.findViewById(R.id.my_journey_main_dengl_linearlayout).isShown());
		pick(types, R.id.freedomcombination_activity_typeCars, "全部品牌");
		carList(types, 1);
		assertFalse(types.findViewById(R.id.my_journey_main_dengl_linearlayout).isShown());
		// heads is the same ListView, so its adapter now holds the single car left by the price
		// filter.
		View row = heads.getAdapter().getView(1, null, heads);
		assertEquals("￥6800", ((TextView) row.findViewById(R.id.freedombaseadapter_tv_carnumber)).getText().toString());
	}

	/**
	 * A car from another city cannot be confirmed: the screen shows a toast and stays open.
	 */
	@Test
	public void aCarOfAnotherCityCannotJoin() throws Exception {
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", "上海").commit();
		MarryFreedomCarParticulars car = Robolectric.buildActivity(MarryFreedomCarParticulars.class, new Intent(app,
				MarryFreedomCarParticulars.class).putExtra("id", "101").putExtra("type", "1").putExtra("car_type", "头车")).setup().get();
		StubServer.waitFor(() -> text(car, R.id.marry_freedom_tvCar_name).equals("奔驰S级 2015款 黑色"));
		car.findViewById(R.id.marryfreedom_tv_confirm).performClick();
		StubServer.waitFor(() -> "该车辆不在当前城市".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(car.isFinishing());
	}

	/** Opens the drop-down filter and picks the option. */
	private static void pick(MarryMotorcadeType a, int tab, String option) {
		((ViewGroup) a.findViewById(tab)).getChildAt(0).performClick();
		// Lets the popup show before the latest popup window is read.
		ShadowLooper.idleMainLooper();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView options = (ListView) popup.findViewById(R.id.listView);
		// Options are compared with equals against the adapter's items, so the text must match an
		// item exactly.
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			if (option.equals(options.getAdapter().getItem(i))) {
				shadowOf(options).performItemClick(i);
				return;
			}
		}
		// Fails the test if the option is not in the drop-down.
		throw new AssertionError("no option " + option);
	}

	/**
	 * Builds a Freedomorder for a 北京 Saturday with head car 101 and two follow cars 201, at 200
	 * per overtime unit and 90 per overtime distance unit; a uid of "0" stands for a guest.
	 */
	private static Freedomorder order(String uid, LocalDate day) {
		Freedomorder order = new Freedomorder();
		order.setUid(uid);
		order.setCity("北京");
		order.setUse_date(day.toString());
		order.setUse_type(1);
		order.setHea_car_id("101");
		order.setHea_car_count("1");
		order.setFoo_car_id("201");
		order.setFoo_car_count("2");
		order.setOut_time(200);
		order.setOut_mils(90);
		return order;
	}

	/**
	 * setProgress alone does not call onStopTrackingTouch, so the listener is called directly for
	 * the screen to react.
	 */
	private static void slide(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/**
	 * Covers the order form: it starts from a base of 5 hours and 50 km, estimates the extra cost
	 * from the sliders, submits the order, refuses a guest, and shows a success screen that leads
	 * back home.
	 */
	@Test
	public void orderFormEstimatesExtrasAndSubmitsTheOrder() throws Exception {
		app.getSharedPreferences("is_login", 0).edit().putInt("hour", 5).putInt("km", 50).commit();
		LocalDate saturday = PackageTest.next(DayOfWeek.SATURDAY);
		FreedomOrderMessage form = Robolectric.buildActivity(FreedomOrderMessage.class,
				new Intent(app, FreedomOrderMessage.class).putExtra("order_info", order("7", saturday))).setup().get();
		assertEquals("5小时50公里", text(form, R.id.freedom_tv_ycsd));
		// Confirming the time picker with its default time fills the field, and the regex checks
		// that the minutes end in 0.
		form.findViewById(R.id.freedom_date).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(text(form, R.id.freedom_order_tvdate).matches("\\d{1,2}:\\d0"));
		slide((SeekBar) form.findViewById(R.id.seekBar), 14); // 7 hours
		slide((SeekBar) form.findViewById(R.id.seekBar_gl), 8); // 80 km
		assertEquals("超时：2小时", text(form, R.id.freedom_tv_cstime));
		assertEquals("1070元", text(form, R.id.freedom_ordtv_p)); // 2 h × 2 × 200 + 30 km × 90 / 10
		((TextView) form.findViewById(R.id.freedom_order_phname)).setText("王先生");
		((TextView) form.findViewById(R.id.freedom_order_ph)).setText("13800000000");
		form.findViewById(R.id.marryfreedom_tv_confirm).performClick();
		StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(OrderSubmitSucceed.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject kept = StubServer.state().getJSONArray("package_orders").getJSONObject(0);
		// The kept order has base_price 2850, although the Freedomorder passed in sets no price.
		assertEquals(2850, kept.getInt("base_price"));
		assertEquals(1070, kept.getInt("overstep_price"));
		assertEquals("王先生", kept.getJSONObject("routh").getString("emergency_name"));

		FreedomOrderMessage guest = Robolectric.buildActivity(FreedomOrderMessage.class,
				new Intent(app, FreedomOrderMessage.class).putExtra("order_info", order("0", saturday))).setup().get();
		// uid "0" gets a toast and no next screen.
		guest.findViewById(R.id.marryfreedom_tv_confirm).performClick();
		StubServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(guest).getNextStartedActivity());

		OrderSubmitSucceed done = Robolectric.buildActivity(OrderSubmitSucceed.class).setup().get();
		// The success button returns to the main tabs with start set to 2.
		done.findViewById(R.id.but_ordersubmitsucceed).performClick();
		Intent home = shadowOf(done).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(2, home.getIntExtra("start", 0));
	}

	/**
	 * Covers the order summary: the full amount by default, or the bean's deposit when the deposit
	 * radio is picked.
	 */
	@Test
	public void orderSummaryPaysInFullOrTheDeposit() throws Exception {
		Freedom_order free = new Freedom_order();
		free.setOrder_code("TC202701090001");
		free.setUse_date("2027-01-09");
		free.setHea_car("奔驰S级");
		free.setFoo_car("奔驰E级");
		free.setFoo_number("2");
		free.setPrice("3920");
		free.setUnpaid_totalprice("3920");
		free.setDeposit_price("1176");
		FreedomOrderMessageshow show = Robolectric.buildActivity(FreedomOrderMessageshow.class,
				new Intent(app, FreedomOrderMessageshow.class).putExtra("free", free)).setup().get();
		assertEquals("TC202701090001", text(show, R.id.tv_messageshow));
		// By default the amount sent is 3920 with pay_type 3; price and unpaid_totalprice are both
		// 3920, so either could be its source.
		show.findViewById(R.id.marryfreedom_tv_confirm).performClick();
		Intent pay = shadowOf(show).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(5, pay.getIntExtra("type", 0));
		assertEquals(3, pay.getIntExtra("pay_type", 0));
		assertEquals(3920, pay.getIntExtra("counts", 0));
		assertEquals("TC202701090001", pay.getStringExtra("order_sn"));
		// The deposit radio sends deposit_price, 1176, with pay_type 1.
		show.findViewById(R.id.messageshow_radio_dj).performClick();
		show.findViewById(R.id.marryfreedom_tv_confirm).performClick();
		pay = shadowOf(show).getNextStartedActivity();
		assertEquals(1, pay.getIntExtra("pay_type", 0));
		assertEquals(1176, pay.getIntExtra("counts", 0));
	}
}

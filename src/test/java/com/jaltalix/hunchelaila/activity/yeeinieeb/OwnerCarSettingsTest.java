/*
 * Robolectric tests that walk an owner through setting up one car against StubServer: rent,
 * description, pictures, documents, blocked dates, drivers and the owner's help pages. setUp
 * starts the server, logs a member in through OwnerCarTest and makes sure the ImageLoader
 * singleton is ready; tearDown stops the server. Each test builds a screen with
 * Robolectric.buildActivity, acts on its views, waits with StubServer.waitFor for the asynchronous
 * answer, then checks a toast, the screen's text or the car record read back through
 * OwnerCarTest.car. Robolectric records a started activity but does not open it, so each test
 * builds the next screen itself after checking the recorded intent.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.my.CarAuthentication;
import com.jaltalix.hunchelaila.activity.my.OwnerCarTest;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** An owner's car: rent, description, dates not for rent, drivers, owner's notes. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCarSettingsTest {
	/**
	 * Application context for the current test, assigned in setUp; the is_login preferences read
	 * and written through it hold the logged-in member that the screens act for.
	 */
	private Context app;

	/**
	 * Runs after every test, so each test is paired with the StubServer.start in setUp.
	 */
	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Taken from RuntimeEnvironment because the login helper and the tests' preference edits
		// need a context before any activity exists.
		app = RuntimeEnvironment.getApplication();
		OwnerCarTest.login(app);
		// The ImageLoader singleton survives from one test to the next in the same process, so it
		// is initialised only the first time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
	}

	/**
	 * Casts to TextView, which also covers EditText fields; an id that is missing or not a text
	 * view fails with a runtime exception rather than an assertion.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText fires the field's TextWatchers just as typing does, so screens that derive one field
	 * from another update at once (the rent test relies on this for the whole-day price).
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns only after the title has been filled, so the status views the callers read next come
	 * from the server's answer and not from the layout's defaults.
	 */
	private CarAuthentication certification() throws Exception {
		CarAuthentication auth = Robolectric.buildActivity(CarAuthentication.class).setup().get();
		StubServer.waitFor(() -> text(auth, R.id.car_my_main_carname).equals("车主认证")); // set once My/car answers
		return auth;
	}

	@Test
	public void rentAndDescriptionThenPicturesAndDocumentsCertifyTheCar() throws Exception {
		// The new car has only its plate, which is why the certification screen starts out showing
		// it as under review.
		int id = OwnerCarTest.addCar(app, "苏E66666");
		CarAuthentication auth = certification();
		assertEquals("审核中", text(auth, R.id.car_my_main_tianjiacheliang));
		assertEquals(View.VISIBLE, auth.findViewById(R.id.car_my_main_tv_clsh).getVisibility());

		YeelAddCarManage manage = Robolectric.buildActivity(YeelAddCarManage.class).setup().get();
		StubServer.waitFor(() -> text(manage, R.id.advancedserch_activity_tvName).equals("苏E66666"));
		manage.findViewById(R.id.addcarmanage_cz_price).performClick();
		// The tap only records the intent; the price screen is built separately on the next line
		// with no extras, so it reads the car from shared state.
		assertEquals(YeelAddCarChuZuPrice.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		YeelAddCarChuZuPrice rent = Robolectric.buildActivity(YeelAddCarChuZuPrice.class).setup().get();
		// The freshly added car starts at a half-day rent of 300.
		assertEquals("￥300/半天", text(rent, R.id.addcarchuprice_main_tvprice));
		type(rent, R.id.add_chucarprice, "400");
		// The whole-day rent is 1.6 times the half-day one: 400 × 1.6 = 640, recomputed as soon as
		// the field changes.
		assertEquals("640", text(rent, R.id.addcarchuprice_tv_quantian));
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		// Saving is asynchronous; the screen finishes only after the server accepts, so the toast
		// and the stored rent are checked afterwards.
		StubServer.waitFor(rent::isFinishing);
		assertEquals("价格保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject car = OwnerCarTest.car(id);
		assertEquals(400, car.getInt("rent"));
		assertEquals(640, car.getInt("day_rent"));

		manage.findViewById(R.id.addcarmanage_relative_clms).performClick();
		YeelAddCarDescribe describe = Robolectric.buildActivity(YeelAddCarDescribe.class).setup().get();
		describe.findViewById(R.id.addcar_tv_baocun).performClick();
		// An empty description is refused on the screen itself, before any request is sent.
		assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
		type(describe, R.id.add_car_edittext, "黑色奔驰，含彩带花车装饰");
		describe.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(describe::isFinishing);
		assertEquals("黑色奔驰，含彩带花车装饰", OwnerCarTest.car(id).getString("description"));
		// After rent and description the car is still under review; it moves to success only once
		// pictures and documents are in.
		assertEquals("process", OwnerCarTest.car(id).getString("status"));

		// The pic extra is an empty JSON array, so the picture screen opens with no pictures
		// already stored.
		AddCarImg pics = Robolectric.buildActivity(AddCarImg.class, new Intent(app, AddCarImg.class).putExtra("pic", "[]"))
				.setup().get();
		OwnerCarTest.pickPhoto(pics, R.id.addcarimg_fm);
		YeelAddCarRenZhengZiLiao docs = Robolectric.buildActivity(YeelAddCarRenZhengZiLiao.class).setup().get();
		OwnerCarTest.pickPhoto(docs, R.id.renzhengziliao_img1);
		// The documents screen writes this preference only when its driving-licence upload
		// returns, so the next pick starts after the first one has finished.
		StubServer.waitFor(() -> !app.getSharedPreferences("is_login", 0).getString("rzpicjia", "").isEmpty());
		OwnerCarTest.pickPhoto(docs, R.id.renzhengziliao_relative_jsz); // a second driving licence replaces the first
		OwnerCarTest.pickPhoto(docs, R.id.renzhengziliao_main_xingsz);
		StubServer.waitFor(() -> !app.getSharedPreferences("is_login", 0).getString("rzpicxing", "").isEmpty());
		// the pictures' upload may still be on its way
		StubServer.waitFor(() -> OwnerCarTest.carHas(id, "status", "success"));
		// Three picks on the documents screen leave two stored documents for the car: one driving
		// licence and one vehicle licence. The key is the car id turned into a string.
		assertEquals(2, StubServer.state().getJSONObject("car_idents").getJSONArray(id + "").length());

		CarAuthentication done = certification();
		// A certified car shows its certification section, and the entry below leads to the
		// owner's home.
		assertEquals(View.VISIBLE, done.findViewById(R.id.car_my_main_linear_carrenzheng).getVisibility());
		done.findViewById(R.id.car_my_main_tv_jqzq).performClick();
		assertEquals(YeelNieebActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rentMustBeSetAndNotFarAboveTheReferencePrice() throws Exception {
		OwnerCarTest.addCar(app, "浙A00001");
		// Seeds the values the price screen reads when it opens: a market price of 300, a current
		// rent of 350 and a head-car price of 525.
		app.getSharedPreferences("is_login", 0).edit().putInt("market_price", 300).putString("price", "350")
				.putString("header_price", "525").commit();
		YeelAddCarChuZuPrice rent = Robolectric.buildActivity(YeelAddCarChuZuPrice.class).setup().get();
		assertEquals("350", text(rent, R.id.add_chucarprice));
		assertEquals("￥525/次", text(rent, R.id.addcarchuprice_heard));
		type(rent, R.id.add_chucarprice, "");
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("出租价格不能为空！", ShadowToast.getTextOfLatestToast());
		type(rent, R.id.add_chucarprice, "0");
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("租金不能小于0！", ShadowToast.getTextOfLatestToast());
		// With a market price of 300, 1501 is refused as far above it while 1500 is accepted
		// below, so the limit falls between those two values.
		type(rent, R.id.add_chucarprice, "1501");
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("设置的出租价已远高于市场价，建议您重新设置!", ShadowToast.getTextOfLatestToast());
		type(rent, R.id.add_chucarprice, "1500");
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(rent::isFinishing);
		// On success the accepted rent is also written back to the login preferences, as a string.
		assertEquals("1500", app.getSharedPreferences("is_login", 0).getString("price", ""));
	}

	@Test
	public void datesNotForRentKeepTheGivenOnesAndAddWeekends() throws Exception {
		int id = OwnerCarTest.addCar(app, "鲁B12121");
		CustomDate today = new CustomDate();
		// The 15th of next month, which falls on the pager's second calendar page.
		String given = new CustomDate(today.year, today.month + 1, 15).toString();
		// The Schedule extra is a JSON array of blocked dates; this one carries only the given
		// date.
		Intent intent = new Intent(app, YeelAuctionDate.class)
				.putExtra("Schedule", "[{\"invalid_date\":\"" + given + "\",\"type\":0}]");
		ActivityController<YeelAuctionDate> c = Robolectric.buildActivity(YeelAuctionDate.class, intent).setup();
		YeelAuctionDate dates = c.get();
		ViewPager pager = dates.findViewById(R.id.viewpager);
		// The adapter's item type is known only from how the screen builds it, hence the unchecked
		// cast.
		@SuppressWarnings("unchecked")
		CalendarView next = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getAllItems()[1];
		assertTrue(next.getSettingData().contains(given));
		((CheckBox) dates.findViewById(R.id.usersex_radio_nan)).setChecked(true);
		dates.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(() -> "保存日期成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray schedule = OwnerCarTest.car(id).getJSONArray("schedule");
		// Every stored date must be either the given one or a Saturday or Sunday, and the given
		// one must survive the save.
		boolean hasGiven = false;
		for (int i = 0; i < schedule.length(); i++) {
			String d = schedule.getJSONObject(i).getString("invalid_date");
			hasGiven |= d.equals(given);
			Calendar day = Calendar.getInstance();
			// SimpleDateFormat and Calendar both use the default time zone, so the weekday is read
			// for the same calendar day that was stored.
			day.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(d));
			int w = day.get(Calendar.DAY_OF_WEEK);
			assertTrue(d, d.equals(given) || w == Calendar.SATURDAY || w == Calendar.SUNDAY);
		}
		// More than 8 entries proves that weekends were added; the single given date alone would
		// fail this check.
		assertTrue(hasGiven && schedule.length() > 8);

		// another member's car: the stand-in refuses and the screen shows why
		app.getSharedPreferences("is_login", 0).edit().putInt("memberid", 8).commit();
		// The save now goes out for member 8, who does not own the car, and the server answers
		// with a refusal that the screen shows as a toast.
		dates.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void driversAreCheckedAddedAndListed() throws Exception {
		int id = OwnerCarTest.addCar(app, "川A99999");
		// The controller is kept so the list screen can be paused and resumed later, which makes
		// it reload its drivers.
		ActivityController<YeelDriverManage> mc = Robolectric.buildActivity(YeelDriverManage.class).setup();
		YeelDriverManage manage = mc.get();
		manage.findViewById(R.id.driver_img).performClick();
		assertEquals(YeelAddDrivers.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());

		YeelAddDrivers add = Robolectric.buildActivity(YeelAddDrivers.class).setup().get();
		// Each row is a name, a phone number and the toast expected on save: a name of four
		// characters, a Latin name, an empty phone and a five-digit phone are all refused before
		// anything is sent.
		String[][] refused = { { "欧阳小明", "13800138000", "驾驶员姓名必须小于4位！" }, { "Tom", "13800138000", "请输入驾驶员真实名字！" },
				{ "张三", "", "请输入驾驶员手机号" }, { "张三", "12345", "您输入的手机号码有误" } };
		for (String[] r : refused) {
			type(add, R.id.yeeladddriver_name, r[0]);
			type(add, R.id.yeeladddriver_edphone, r[1]);
			add.findViewById(R.id.addcar_tv_baocun).performClick();
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		// Once a licence photo is picked, its picker view is hidden.
		OwnerCarTest.pickPhoto(add, R.id.renzhengziliao_relative_jsz);
		assertEquals(View.GONE, add.findViewById(R.id.renzhengziliao_relative_jsz).getVisibility());
		// Only the phone is retyped; the name is still the one left by the last refused row, which
		// is the name later found on the car.
		type(add, R.id.yeeladddriver_edphone, "13800138000");
		add.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(add::isFinishing);
		JSONObject driver = StubServer.state().getJSONArray("drivers").getJSONObject(0);
		assertEquals(id, driver.getInt("carid"));
		// The licence field holds the address the upload returned rather than a local path, so the
		// photo was uploaded before the driver was saved.
		assertTrue(driver.getString("license").startsWith("http://upload.carrental.example/files/"));
		assertEquals("张三", OwnerCarTest.car(id).getJSONObject("driver").getString("name"));

		// Pausing and resuming the list screen makes it fetch the drivers again, so the new one
		// appears without rebuilding the screen.
		mc.pause().resume();
		ListView list = manage.findViewById(R.id.yeeinieeb_main_dricer_listview);
		StubServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13800138000", ((TextView) row.findViewById(R.id.driver_item_phone)).getText().toString());
		// The driver's certification mark is shown because a licence was uploaded with him.
		assertEquals(View.VISIBLE, row.findViewById(R.id.driver_item_imgrz).getVisibility());
	}

	@Test
	public void ownersNotesShowTheTwoHelpPages() throws Exception {
		YeelCarZhuActivity notes = Robolectric.buildActivity(YeelCarZhuActivity.class).setup().get();
		assertEquals("接亲赚钱", text(notes, R.id.zukeshuoming_name));
		WebView secrets = notes.findViewById(R.id.zukeplatfrom_webviews);
		// The first tab loads its page into one WebView; the second tab uses a separate WebView.
		assertEquals(ConstantValue.CZMJ, shadowOf(secrets).getLastLoadedUrl());
		notes.findViewById(R.id.zukeshuoming_radio_xz).performClick();
		// The tab switch is posted to the main looper, so it is run before the second WebView is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		WebView rules = notes.findViewById(R.id.zukeplatfrom_webview);
		assertEquals(ConstantValue.CZXZ, shadowOf(rules).getLastLoadedUrl());
		// The title doubles as a back button that finishes the screen.
		notes.findViewById(R.id.zukeshuoming_name).performClick();
		assertTrue(notes.isFinishing());
	}

	/** Join with the owner's orders: from the certification screen's 接亲赚钱 the owner's home lists his cars (My/car), and
	 * a certified one opens its back office. */
	@Test
	public void ownersHomeListsHisCarsAndACertifiedOneOpensItsBackOffice() throws Exception {
		// Switches the login to another member, so the certification screen and the owner's home
		// load that member's cars.
		app.getSharedPreferences("is_login", 0).edit().putInt("memberid", 901).commit(); // owner of four certified seed cars
		CarAuthentication auth = certification();
		auth.findViewById(R.id.car_my_main_tv_jqzq).performClick();
		// Built from the intent the certification screen recorded, so any extras it passes reach
		// the home screen unchanged.
		YeelNieebActivity home = Robolectric.buildActivity(YeelNieebActivity.class, shadowOf(auth).getNextStartedActivity())
				.setup().get();
		ListView cars = (ListView) home.findViewById(R.id.yeeinieeb_main_listview);
		// The adapter may still be unset until the car list answers; headers and footers are
		// subtracted so that only car rows are counted.
		StubServer.waitFor(() -> cars.getAdapter() != null
				&& cars.getAdapter().getCount() - cars.getHeaderViewsCount() - cars.getFooterViewsCount() == 4);
		// Adapter positions include the list's header views; this is the row the test expects for
		// the first car.
		View row = cars.getAdapter().getView(1, null, cars);
		assertEquals("奔驰 S级 2014", ((TextView) row.findViewById(R.id.listview_item_tvCar_name)).getText().toString());
		cars.performItemClick(row, 1, 1);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(YeelOwnerBackstage.class.getName(), next.getComponent().getClassName());
		YeelOwnerBackstage backOffice = Robolectric.buildActivity(YeelOwnerBackstage.class, next).setup().get();
		// The back office loads the chosen car and shows its plate in the title once the server
		// answers.
		StubServer.waitFor(() -> text(backOffice, R.id.advancedserch_activity_tvName).equals("京A10137"));
	}
}

/*
 * Opens the car details screen, CarParticulars, with the exact intent the car list produces:
 * fromList goes through CarBrowseTest.openList, so setUp stores the same map city. The tests
 * follow the screen out to the site map, share, call, comments page and schedule. They also follow
 * favourites and the fleet cart into the member's favourites and cart screens. A member logs in
 * either through the sign-in screen's SMS flow, reading the code from StubServer state, or by
 * writing preferences directly. Calendar pages are laid out by hand and tapped with synthetic
 * touches at computed cell centres.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.my.MyEnshrineActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCar;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Car details (pictures, price, owner, comments summary, favourite, fleet, share), its comments and schedule; the
 * favourite and the fleet joined to the member's favourites and the fleet cart. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {
	/**
	 * The application, used for shared preferences.
	 */
	private Context app;

	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// The same city CarBrowseTest's setUp stores, since fromList waits for a full page of that
		// city's cars.
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", "北京").commit();
		// The details and list screens load pictures through the image loader, which has to be set
		// up first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	/** The details screen as the car list opens it for the car in list row `row` (1 = 奔驰S级, 2 = 劳斯莱斯幻影). */
	private Intent fromList(int row) throws Exception {
		// Builds a fresh list screen for every call.
		MarryCarActivity list = CarBrowseTest.openList().get();
		// Position 0 is the header, so row 1 is the first car.
		shadowOf((ListView) list.findViewById(R.id.marrycar_activity_listview)).performItemClick(row);
		// Returns the recorded intent without starting it, so a test can change its CarModel extra
		// first.
		return shadowOf(list).getNextStartedActivity();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(View v, float x, float y) {
		// Uses the current uptime so the view's gesture timing sees a fresh event; down and up
		// land on the same point 50 ms apart, which counts as a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void detailsShowCarOwnerAndCommentsAndLeadToMapShareAndCall() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		// The title joins the name and the year with two spaces.
		assertEquals("奔驰S级  2014", text(car, R.id.advancedserch_activity_tvName));
		assertEquals("1500", text(car, R.id.carparticulars_car_price));
		assertEquals("￥2800/全天", text(car, R.id.car_particulars_dayprice));
		assertEquals(2, ((ViewPager) car.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals("张师傅", text(car, R.id.carparticulars_main_tvuser_name));
		assertEquals("接单率：98%", text(car, R.id.carparticulars_main_tvjdl));
		// The comment count is shown in brackets.
		assertEquals("( 2 )", text(car, R.id.carparticulars_num));
		assertEquals("刘小姐", text(car, R.id.carparticulars_yhplx_tvname));
		assertEquals("陈先生", text(car, R.id.carparticulars_yhplx_tvname1));

		car.findViewById(R.id.carparticulars_main_cardidian).performClick();
		Intent site = shadowOf(car).getNextStartedActivity();
		// The site screen gets the car's coordinates as extras.
		assertEquals(39.9087, site.getDoubleExtra("x", 0), 1e-6);
		CarSiteActivity siteScreen = Robolectric.buildActivity(CarSiteActivity.class, site).setup().get();
		assertEquals("车辆地点", text(siteScreen, R.id.advancedserch_activity_tvName));
		assertEquals(1, ((MapView) siteScreen.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());

		car.findViewById(R.id.car_fenxiang).performClick();
		// Sharing starts a chooser; the share intent itself is inside it as EXTRA_INTENT.
		Intent share = shadowOf(car).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the car's detail path for car id 1.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/car/detail/car_id/1"));

		car.findViewById(R.id.carparticulars_rela_call).performClick();
		// Calling dials a fixed service number through a tel: URI.
		assertEquals("tel:4006000000", shadowOf(car).getNextStartedActivity().getDataString());
	}

	@Test
	public void carWithoutCommentsSaysSoAndGuestIsSentToLogin() throws Exception {
		// nor pictures: the details show all the same
		Intent open = fromList(2);
		CarModel model = (CarModel) open.getSerializableExtra("car");
		// Empties the pictures in the extra before the screen is built, so the pager has no pages.
		model.setPic("");
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, open.putExtra("car", model)).setup().get();
		assertEquals("劳斯莱斯幻影  2013", text(car, R.id.advancedserch_activity_tvName));
		assertEquals(0, ((ViewPager) car.findViewById(R.id.vp)).getAdapter().getCount());
		// With no comments, the empty-comments view shows and the more-comments link hides.
		assertEquals(View.VISIBLE, car.findViewById(R.id.carparticulars_main_zanwupingl).getVisibility());
		assertEquals(View.GONE, car.findViewById(R.id.carparticulars_yhpl_gdpl).getVisibility());
		// A guest tapping favourite, join-fleet or cart is sent to RegisterActivity; each check
		// takes one recorded start.
		for (int id : new int[] { R.id.carparticulars_main_shoucang, R.id.carparticulars_main_jrcd, R.id.carparticulars_main_gouwuche }) {
			car.findViewById(id).performClick();
			assertEquals(RegisterActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The names of the cars the member's favourites screen lists. */
	private static List<String> favourites() throws Exception {
		// Builds a new favourites screen each time, so it reads the server's current list.
		MyEnshrineActivity favs = Robolectric.buildActivity(MyEnshrineActivity.class).setup().get();
		ListView list = favs.findViewById(R.id.mycar_activity_listview);
		StubServer.waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh, with no convertView.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listview_item_tvCar_name)).getText().toString());
		}
		return names;
	}

	private static int icon(ImageView v) {
		// The id of the resource the drawable was made from, which tells which heart icon is
		// shown.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouriteOnAndOffShowsInAndLeavesTheMembersFavourites() throws Exception {
		// member 904 signs in with an SMS code on the sign-in screen
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((TextView) reg.findViewById(R.id.registreet_account_phone)).setText("13800000904");
		// Asks for the code; the toast confirms the server recorded it.
		reg.findViewById(R.id.register_btn).performClick();
		StubServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) reg.findViewById(R.id.register_et_password)).setText(StubServer.state().getJSONObject("sms")
				.getJSONObject("13800000904").getString("code"));
		reg.findViewById(R.id.registerbtn_but).performClick();
		// The sign-in screen finishes once it has logged in, so the favourite below belongs to
		// this member.
		StubServer.waitFor(reg::isFinishing);

		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		ImageView heart = car.findViewById(R.id.carparticulars_main_shoucang);
		heart.performClick();
		StubServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Favouriting switches the heart icon and adds the car to the member's list.
		assertEquals(R.drawable.img_bg_sccgs, icon(heart));
		assertEquals(List.of("奔驰S级"), favourites());

		heart.performClick();
		StubServer.waitFor(() -> "收藏已取消".equals(ShadowToast.getTextOfLatestToast()));
		// A second tap removes it again.
		assertEquals(R.drawable.img_bg_shoucangs, icon(heart));
		assertEquals(List.of(), favourites());
	}

	@Test
	public void memberAddsTheCarToTheFleetOnAFreeDayAndTheCartListsIt() throws Exception {
		// Logs member 904 in by writing the is_login preferences directly.
		app.getSharedPreferences("is_login", 0).edit().putBoolean("login", true).putInt("memberid", 904).commit();
		Intent open = fromList(1);
		CarModel model = (CarModel) open.getSerializableExtra("car");
		CustomDate tomorrow = new CustomDate(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay() + 1);
		CustomDate later = new CustomDate(tomorrow.year, tomorrow.month, tomorrow.day + 1);
		// The car's schedule marks tomorrow as booked, so picking it has to be refused.
		model.setSchedule("[{\"invalid_date\":\"" + tomorrow + "\"}]"); // tomorrow is booked
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, open.putExtra("car", model)).setup().get();

		// the fleet icon: nothing in the cart yet
		car.findViewById(R.id.carparticulars_main_gouwuche).performClick();
		// With an empty cart the cart icon only shows a toast.
		assertEquals("您还没选择车辆", ShadowToast.getTextOfLatestToast());

		car.findViewById(R.id.carparticulars_main_jrcd).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		@SuppressWarnings("unchecked")
		CalendarView[] pages = ((CustomViewPagerAdapter<CalendarView>) ((ViewPager) popup.findViewById(R.id.viewpager)).getAdapter()).getAllItems();
		for (CustomDate day : new CustomDate[] { tomorrow, later }) {
			// The page index is the number of months from the current month: a day in this month
			// uses page 0, one in next month page 1.
			CalendarView page = pages[(day.year * 12 + day.month) - (DateUtil.getYear() * 12 + DateUtil.getMonth())];
			// A 700 by 600 layout makes every cell 100 px square in 7 columns.
			page.layout(0, 0, 700, 600);
			// The weekday of the month's first day plus day - 1 gives the cell; with a first
			// weekday of 3 and day 10 that is cell 12, column 5, row 1, tapped at (550, 150).
			int cell = DateUtil.getWeekDayFromDate(day.year, day.month) + day.day - 1;
			tap(page, cell % 7 * 100 + 50, cell / 7 * 100 + 50);
			assertEquals(List.of(day.toString()), page.getSettingDataUpdate());
			// Confirming the booked day shows a toast and keeps the popup, so the day is tapped
			// again to unpick it before the next day.
			popup.findViewById(R.id.advancedsarch_confirm).performClick();
			if (day == tomorrow) {
				assertEquals("选中日期已预订！", ShadowToast.getTextOfLatestToast());
				tap(page, cell % 7 * 100 + 50, cell / 7 * 100 + 50); // unpick it
			}
		}
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The cart opens only after the server answers, so this waits with peek, which leaves the
		// start for the next line to take.
		StubServer.waitFor(() -> shadowOf(car).peekNextStartedActivity() != null);
		Intent toCart = shadowOf(car).getNextStartedActivity();
		assertEquals(JourneyShoppingCar.class.getName(), toCart.getComponent().getClassName());

		// the fleet cart lists the car as the stand-in keeps it
		JourneyShoppingCar cart = Robolectric.buildActivity(JourneyShoppingCar.class, toCart).setup().get();
		ListView rows = cart.findViewById(R.id.journeyshoppingcar_activity_listview);
		StubServer.waitFor(() -> rows.getAdapter() != null);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("奔驰S级", ((TextView) row.findViewById(R.id.journey_listview_item_tvCar_name)).getText().toString());
		assertEquals("￥1500/半天", ((TextView) row.findViewById(R.id.journey_listview_item_tvCar_jia)).getText().toString());
		assertEquals("京A10137", ((TextView) row.findViewById(R.id.journey_listview_item_tvCar_number)).getText().toString());
		assertEquals("http://www.carrental.example/img/car1_1.png",
				((List<MyMotorcade>) ReflectionHelpers.getField(cart, "list")).get(0).getPic());
		// The cart shows the confirmed date, the later of the two.
		assertEquals("接亲日期：" + later, text(cart, R.id.journeyshoppingcar_tv_jqrq));
		assertEquals("1500", text(cart, R.id.journeyshoppingcar_price));

		// the details screen, opened again, reads the fleet and its icon opens the cart
		CarParticulars again = Robolectric.buildActivity(CarParticulars.class, fromList(2)).setup().get();
		// Waits until the screen has loaded a non-zero fleet count in its counts field; after that
		// the cart icon opens the cart instead of showing the toast.
		StubServer.waitFor(() -> (int) ReflectionHelpers.getField(again, "counts") > 0);
		again.findViewById(R.id.carparticulars_main_gouwuche).performClick();
		assertEquals(JourneyShoppingCar.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentsScreenShowsScoresAndEveryComment() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		car.findViewById(R.id.carparticulars_yhpl_gdpl).performClick();
		Intent open = shadowOf(car).getNextStartedActivity();
		// The comments page gets the car id, 1 for the first car.
		assertEquals(1, open.getIntExtra("car_id", 0));
		CarCommentActivity comments = Robolectric.buildActivity(CarCommentActivity.class, open).setup().get();
		ListView list = comments.findViewById(R.id.car_comment_main_listview);
		// Four items: a header row, the two comments and a footer row.
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // header, 2, footer
		assertEquals("2", text(comments, R.id.car_comment_main_pingjiashu));
		assertEquals("5.0", text(comments, R.id.ca_comment_main_zdss_ds));    // 准点守时 5, 5
		assertEquals("5.0", text(comments, R.id.ca_comment_main_msxf_sl));    // 描述相符 5, 5
		assertEquals("4.0", text(comments, R.id.ca_comment_main_jsfw_ds));    // 驾驶服务 5, 4
		// Row 1 is the first comment, after the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("刘小姐", ((TextView) first.findViewById(R.id.carparticulars_yhplx_tvname)).getText().toString());
		assertEquals("整体满意，车内可以再干净些。", ((TextView) first.findViewById(R.id.carparticulars_yhpl_nr1)).getText().toString());
	}

	@Test
	public void scheduleScreenMarksTheCarsBookedDays() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		car.findViewById(R.id.carparticulars_rili).performClick();
		Intent open = shadowOf(car).getNextStartedActivity();
		// The schedule screen gets the booked days as a string list in the clendar extra.
		assertEquals(List.of("2016-05-01", "2016-05-02"), open.getStringArrayListExtra("clendar"));

		// booked days this month and next month land on their own month pages
		CustomDate today = new CustomDate(), next = new CustomDate(today.year, today.month + 1, 3);
		// Replaces the extra with today, the 3rd of next month, and a day outside the shown
		// months.
		ArrayList<String> days = new ArrayList<String>(List.of(today.toString(), next.toString(), "2016-05-01"));
		CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, open.putStringArrayListExtra("clendar", days)).setup().get();
		assertEquals("车辆档期", text(cal, R.id.advancedserch_activity_tvName));
		assertEquals(today.month + "月", text(cal, R.id.show_month_view));
		@SuppressWarnings("unchecked")
		CalendarView[] pages = ((CustomViewPagerAdapter<CalendarView>) ((ViewPager) cal.findViewById(R.id.viewpager)).getAdapter()).getAllItems();
		// Each booked day is listed on its own month's page; the day outside those months is on
		// neither.
		assertEquals(List.of(today.toString()), pages[0].getSettingData());
		assertEquals(List.of(next.toString()), pages[1].getSettingData());
		// the owner's schedule is only shown here: a tap picks nothing
		pages[0].layout(0, 0, 700, 600);
		// Same cell arithmetic as in the fleet test, for today's cell.
		int cell = DateUtil.getWeekDayFromDate(today.year, today.month) + today.day - 1;
		tap(pages[0], cell % 7 * 100 + 50, cell / 7 * 100 + 50);
		// A tap picks nothing, so this screen is read-only.
		assertTrue(pages[0].getSettingDataUpdate().isEmpty());
	}
}

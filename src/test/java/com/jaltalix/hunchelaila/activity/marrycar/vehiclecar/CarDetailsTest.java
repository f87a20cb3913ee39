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
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Car details (pictures, price, owner, comments summary, favourite, fleet, share), its comments and schedule. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", "北京").commit();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	/** The details screen as the car list opens it for the car in list row `row` (1 = 奔驰S级, 2 = 劳斯莱斯幻影). */
	private Intent fromList(int row) throws Exception {
		MarryCarActivity list = CarBrowseTest.openList().get();
		shadowOf((ListView) list.findViewById(R.id.marrycar_activity_listview)).performItemClick(row);
		return shadowOf(list).getNextStartedActivity();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How many requests for this route the stand-in has logged. */
	private static long requests(String key) throws Exception {
		return Files.readAllLines(Paths.get("target/stub-server.log")).stream().filter(l -> l.contains("key=" + key + " ")).count();
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void detailsShowCarOwnerAndCommentsAndLeadToMapShareAndCall() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		assertEquals("奔驰S级  2014", text(car, R.id.advancedserch_activity_tvName));
		assertEquals("1500", text(car, R.id.carparticulars_car_price));
		assertEquals("￥2800/全天", text(car, R.id.car_particulars_dayprice));
		assertEquals(2, ((ViewPager) car.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals("张师傅", text(car, R.id.carparticulars_main_tvuser_name));
		assertEquals("接单率：98%", text(car, R.id.carparticulars_main_tvjdl));
		assertEquals("( 2 )", text(car, R.id.carparticulars_num));
		assertEquals("刘小姐", text(car, R.id.carparticulars_yhplx_tvname));
		assertEquals("陈先生", text(car, R.id.carparticulars_yhplx_tvname1));

		car.findViewById(R.id.carparticulars_main_cardidian).performClick();
		Intent site = shadowOf(car).getNextStartedActivity();
		assertEquals(39.9087, site.getDoubleExtra("x", 0), 1e-6);
		CarSiteActivity siteScreen = Robolectric.buildActivity(CarSiteActivity.class, site).setup().get();
		assertEquals("车辆地点", text(siteScreen, R.id.advancedserch_activity_tvName));
		assertEquals(1, ((MapView) siteScreen.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());

		car.findViewById(R.id.car_fenxiang).performClick();
		Intent share = shadowOf(car).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/car/detail/car_id/1"));

		car.findViewById(R.id.carparticulars_rela_call).performClick();
		assertEquals("tel:4006000000", shadowOf(car).getNextStartedActivity().getDataString());
	}

	@Test
	public void carWithoutCommentsSaysSoAndGuestIsSentToLogin() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(2)).setup().get();
		assertEquals(View.VISIBLE, car.findViewById(R.id.carparticulars_main_zanwupingl).getVisibility());
		assertEquals(View.GONE, car.findViewById(R.id.carparticulars_yhpl_gdpl).getVisibility());
		for (int id : new int[] { R.id.carparticulars_main_shoucang, R.id.carparticulars_main_jrcd, R.id.carparticulars_main_gouwuche }) {
			car.findViewById(id).performClick();
			assertEquals(RegisterActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void memberFavouritesAndAddsTheCarToTheFleetOnAFreeDay() throws Exception {
		app.getSharedPreferences("is_login", 0).edit().putBoolean("login", true).putInt("memberid", 904).commit();
		Intent open = fromList(1);
		CarModel model = (CarModel) open.getSerializableExtra("car");
		CustomDate tomorrow = new CustomDate(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay() + 1);
		CustomDate later = new CustomDate(tomorrow.year, tomorrow.month, tomorrow.day + 1);
		model.setSchedule("[{\"invalid_date\":\"" + tomorrow + "\"}]"); // tomorrow is booked
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, open.putExtra("car", model)).setup().get();

		// Favourite/add and cart/add belong to other areas: here the requests are seen to go out
		long fav = requests("favorite/add");
		car.findViewById(R.id.carparticulars_main_shoucang).performClick();
		StubServer.waitFor(() -> {
			try {
				return requests("favorite/add") == fav + 1;
			} catch (Exception e) {
				return false;
			}
		});

		// the fleet icon: nothing in the cart yet
		car.findViewById(R.id.carparticulars_main_gouwuche).performClick();
		assertEquals("您还没选择车辆", ShadowToast.getTextOfLatestToast());

		car.findViewById(R.id.carparticulars_main_jrcd).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		@SuppressWarnings("unchecked")
		CalendarView[] pages = ((CustomViewPagerAdapter<CalendarView>) ((ViewPager) popup.findViewById(R.id.viewpager)).getAdapter()).getAllItems();
		long cart = requests("cart/add");
		for (CustomDate day : new CustomDate[] { tomorrow, later }) {
			CalendarView page = pages[(day.year * 12 + day.month) - (DateUtil.getYear() * 12 + DateUtil.getMonth())];
			page.layout(0, 0, 700, 600);
			int cell = DateUtil.getWeekDayFromDate(day.year, day.month) + day.day - 1;
			tap(page, cell % 7 * 100 + 50, cell / 7 * 100 + 50);
			assertEquals(List.of(day.toString()), page.getSettingDataUpdate());
			popup.findViewById(R.id.advancedsarch_confirm).performClick();
			if (day == tomorrow) {
				assertEquals("选中日期已预订！", ShadowToast.getTextOfLatestToast());
				tap(page, cell % 7 * 100 + 50, cell / 7 * 100 + 50); // unpick it
			}
		}
		StubServer.waitFor(() -> {
			try {
				return requests("cart/add") == cart + 1;
			} catch (Exception e) {
				return false;
			}
		});
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void commentsScreenShowsScoresAndEveryComment() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		car.findViewById(R.id.carparticulars_yhpl_gdpl).performClick();
		Intent open = shadowOf(car).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("car_id", 0));
		CarCommentActivity comments = Robolectric.buildActivity(CarCommentActivity.class, open).setup().get();
		ListView list = comments.findViewById(R.id.car_comment_main_listview);
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // header, 2, footer
		assertEquals("2", text(comments, R.id.car_comment_main_pingjiashu));
		assertEquals("5.0", text(comments, R.id.ca_comment_main_zdss_ds));    // 准点守时 5, 5
		assertEquals("5.0", text(comments, R.id.ca_comment_main_msxf_sl));    // 描述相符 5, 5
		assertEquals("4.0", text(comments, R.id.ca_comment_main_jsfw_ds));    // 驾驶服务 5, 4
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("刘小姐", ((TextView) first.findViewById(R.id.carparticulars_yhplx_tvname)).getText().toString());
		assertEquals("整体满意，车内可以再干净些。", ((TextView) first.findViewById(R.id.carparticulars_yhpl_nr1)).getText().toString());
	}

	@Test
	public void scheduleScreenMarksTheCarsBookedDays() throws Exception {
		CarParticulars car = Robolectric.buildActivity(CarParticulars.class, fromList(1)).setup().get();
		car.findViewById(R.id.carparticulars_rili).performClick();
		Intent open = shadowOf(car).getNextStartedActivity();
		assertEquals(List.of("2016-05-01", "2016-05-02"), open.getStringArrayListExtra("clendar"));

		// booked days this month and next month land on their own month pages
		CustomDate today = new CustomDate(), next = new CustomDate(today.year, today.month + 1, 3);
		ArrayList<String> days = new ArrayList<String>(List.of(today.toString(), next.toString(), "2016-05-01"));
		CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, open.putStringArrayListExtra("clendar", days)).setup().get();
		assertEquals("车辆档期", text(cal, R.id.advancedserch_activity_tvName));
		assertEquals(today.month + "月", text(cal, R.id.show_month_view));
		@SuppressWarnings("unchecked")
		CalendarView[] pages = ((CustomViewPagerAdapter<CalendarView>) ((ViewPager) cal.findViewById(R.id.viewpager)).getAdapter()).getAllItems();
		assertEquals(List.of(today.toString()), pages[0].getSettingData());
		assertEquals(List.of(next.toString()), pages[1].getSettingData());
		// the owner's schedule is only shown here: a tap picks nothing
		pages[0].layout(0, 0, 700, 600);
		int cell = DateUtil.getWeekDayFromDate(today.year, today.month) + today.day - 1;
		tap(pages[0], cell % 7 * 100 + 50, cell / 7 * 100 + 50);
		assertTrue(pages[0].getSettingDataUpdate().isEmpty());
	}
}

/*
 * Drives the car list (MarryCarActivity), advanced search with its brand, series and option
 * pickers, and the car map against StubServer. setUp stores the map city, switches on real spinner
 * selection, resets the shared row view and prepares the image loader. names() reads the visible
 * car names from the adapter and is the condition most waits poll. Menus work in the same order
 * each time: setSelection, then idle() so the selection callback runs, then waitFor the server's
 * answer. openList and names are package-visible and CarDetailsTest uses them, so it needs the
 * same preferences.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyTest;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.utils.XListView;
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
import org.robolectric.android.controller.ActivityController;

/** Car list (paging, refresh, sort and filter menus, ads), advanced search, cars on a map. */
@RunWith(RobolectricTestRunner.class)
public class CarBrowseTest {
	/**
	 * The application, used for shared preferences.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// a menu pick calls back once, from the layout, as on a device (not also from setSelection)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// row is static, so it is cleared here to keep a view from the previous test's activity
		// out of names().
		row = null;
		app = RuntimeEnvironment.getApplication();
		// Every screen here lists the cars of the stored map city; the extra car records added
		// below use the same city so they are included.
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", "北京").commit();
		// the home screen sets the image loader up before any car screen opens
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	@After
	public void tearDown() throws Exception {
		// System properties outlive a test class, so this is cleared to keep the setting from
		// spreading to later classes in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		StubServer.finish();
	}

	static void idle() {
		// Runs what is queued on the main looper, such as a spinner's selection callback.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A single convertView that names() hands back to the adapter each time.
	 */
	private static View row;

	/** The cars the list shows, by name (the header and footer rows left out; one row view reused). */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter gives an empty list, so waits can poll before the first answer arrives.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Only items of type Integer are car rows; the header and footer items are skipped.
			if (a.getItem(i) instanceof Integer) {
				// Reusing one view means the adapter rebinds it each time, so the name is read at
				// once, before the next row overwrites it.
				row = a.getView(i, row, list);
				out.add(((TextView) row.findViewById(R.id.listview_item_tvCar_name)).getText().toString());
			}
		}
		return out;
	}

	static ActivityController<MarryCarActivity> openList() throws Exception {
		// Returns the controller, not the activity, so tests can call pause() and resume() on it
		// later.
		ActivityController<MarryCarActivity> c = Robolectric.buildActivity(MarryCarActivity.class).setup();
		XListView list = c.get().findViewById(R.id.marrycar_activity_listview);
		// Ten names is a full first page.
		StubServer.waitFor(() -> names(list).size() == 10);
		return c;
	}

	private static void pull(View list, float dy) {
		// A down, move and up drag from y 10 to y 10 + dy at 0, 5 and 9 ms; pull(list, 200) drags
		// 200 px down from the top, which the tests use to refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	@Test
	public void homeOpensCarListThatPagesRefreshesAndOpensACar() throws Exception {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("start", 1)).setup().get();
		tabs.findViewById(R.id.marrycar_activity_sousuo).performClick();
		// Robolectric only records the start, so openList builds the list screen itself.
		assertEquals(MarryCarActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

		// a car on record without brand, series, skylight or pictures is listed as well
		StubServer.put("cars", "{\"car_id\": 99, \"memberid\": \"901\", \"status\": \"success\", \"city\": \"北京\", "
				+ "\"car_name\": \"新车\", \"rent\": 300, \"pic\": \"\"}");
		MarryCarActivity act = openList().get();
		XListView list = act.findViewById(R.id.marrycar_activity_listview);
		// recommended cars first; the ads strip gets the stand-in's ads
		assertEquals("奔驰S级", names(list).get(0));
		StubServer.waitFor(() -> ((android.support.v4.view.ViewPager) act.findViewById(R.id.vp)).getAdapter() != null);
		// The ads pager fills on its own request, so it is waited for separately from the list.
		assertEquals(2, ((android.support.v4.view.ViewPager) act.findViewById(R.id.vp)).getAdapter().getCount());

		// "查看更多" loads page 2 (the 11th and 12th Beijing cars) below page 1
		ListAdapter a = list.getAdapter();
		// The last adapter item is the footer that loads the next page.
		a.getView(a.getCount() - 1, null, list).performClick();
		StubServer.waitFor(() -> names(list).size() == 12);
		// The added car is the twelfth name, index 11, at the end of page 2.
		assertEquals("新车", names(list).get(11));

		// a sort after "查看更多" starts again at page 1; 综合排序 then loads the list once
		Spinner sort = act.findViewById(R.id.marrycar_activity_zhpx);
		sort.setSelection(2); // 价格最低
		idle();
		// Sorting restarts at page 1: ten names, with the lowest price first.
		StubServer.waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("奥迪A6L"));
		// The added car's rent of 300 puts it second in this order.
		assertEquals("新车", names(list).get(1));
		sort.setSelection(0);
		idle();
		StubServer.waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("奔驰S级"));
		// Waiting for all answers shows the default sort leaves ten names, with no second load
		// appending another page.
		StubServer.waitForAnswers();
		assertEquals(10, names(list).size());

		// pull to refresh starts again at page 1
		pull(list, 200);
		StubServer.waitFor(() -> names(list).size() == 10);

		// Position 1 is the first car because position 0 is the header.
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(CarParticulars.class.getName(), open.getComponent().getClassName());
		// The details screen gets the whole CarModel as a serializable extra.
		assertEquals("奔驰S级", ((CarModel) open.getSerializableExtra("car")).getCar_name());

		act.findViewById(R.id.marraycar_activity_linear_map).performClick();
		assertEquals(MarryCarMapActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sortAndFilterMenusNarrowTheList() throws Exception {
		MarryCarActivity act = openList().get();
		XListView list = act.findViewById(R.id.marrycar_activity_listview);
		((Spinner) act.findViewById(R.id.marrycar_activity_jiage)).setSelection(2); // 300-600元
		idle();
		// Price option 2 leaves two cars.
		StubServer.waitFor(() -> names(list).size() == 2);
		((Spinner) act.findViewById(R.id.marrycar_activity_zhpx)).setSelection(3); // 价格最高
		idle();
		// The sort applies on top of the price filter and orders the two cars by price from
		// highest.
		StubServer.waitFor(() -> names(list).equals(List.of("奔驰E级", "宝马5系")));

		((Spinner) act.findViewById(R.id.marrycar_activity_chexing)).setSelection(6); // 跑车: none in that price range
		idle();
		// The empty-result view appears when no car matches.
		StubServer.waitFor(() -> act.findViewById(R.id.marrycar_activity_linear_yc).getVisibility() == View.VISIBLE);
		assertTrue(names(list).isEmpty());

		// back to all prices and all types: the sports car alone
		((Spinner) act.findViewById(R.id.marrycar_activity_jiage)).setSelection(0);
		idle();
		// Price goes back to all but the type filter stays, so only the one car of that type is
		// left.
		StubServer.waitFor(() -> names(list).equals(List.of("保时捷Panamera")));
		// The empty-result view hides again when cars are shown.
		assertEquals(View.GONE, act.findViewById(R.id.marrycar_activity_linear_yc).getVisibility());
	}

	@Test
	public void advancedSearchPicksBrandSeriesColourAndNarrowsTheList() throws Exception {
		ActivityController<MarryCarActivity> c = openList();
		MarryCarActivity list = c.get();
		list.findViewById(R.id.marrycar_activity_sousuo).performClick();
		// The click is only recorded; the search screen is built on the next line.
		assertEquals(AdvancedSearch.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		AdvancedSearch search = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
		search.findViewById(R.id.advancedsearch_activity_main_pingpai).performClick();
		assertEquals(BrandCarActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		// brands come sorted by the first letter of their pinyin, one letter header per group
		BrandCarActivity brands = Robolectric.buildActivity(BrandCarActivity.class).setup().get();
		ListView lv = brands.findViewById(R.id.country_lvcountry);
		// Six rows, one per brand.
		StubServer.waitFor(() -> lv.getAdapter().getCount() == 6);
		List<String> got = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			TextView cat = row.findViewById(R.id.catalog);
			// A row shows its letter header only when it is the first of its group, so the entries
			// read "A:name" or just "name".
			got.add((cat.getVisibility() == View.VISIBLE ? cat.getText() + ":" : "") + ((TextView) row.findViewById(R.id.title)).getText());
		}
		assertEquals("A:奥迪", got.get(0));
		assertTrue(got.get(1).startsWith("B:") && got.get(5).equals("L:劳斯莱斯"));
		shadowOf(lv).performItemClick(0);
		Intent toSeries = shadowOf(brands).getNextStartedActivity();
		// Picking a brand opens the series screen and closes the brand screen.
		assertTrue(brands.isFinishing());

		CarXiActivity seriesScreen = Robolectric.buildActivity(CarXiActivity.class, toSeries).setup().get();
		ListView sl = seriesScreen.findViewById(R.id.carxi_main_listview);
		// Row 0 is the all-series entry, so position 1 is the first real series.
		StubServer.waitFor(() -> sl.getAdapter() != null && sl.getAdapter().getCount() == 3); // 全部车系, A8L, A6L
		shadowOf(sl).performItemClick(1);
		assertTrue(seriesScreen.isFinishing());

		// car_xuan 2 makes AdvancedCarType list the six options whose first is picked as the
		// colour.
		app.getSharedPreferences("price", 0).edit().putInt("car_xuan", 2).commit();
		AdvancedCarType colours = Robolectric.buildActivity(AdvancedCarType.class).setup().get();
		ListView cl = colours.findViewById(R.id.advanced_car_listview);
		StubServer.waitFor(() -> cl.getAdapter() != null && cl.getAdapter().getCount() == 6);
		shadowOf(cl).performItemClick(0); // 黑色
		assertTrue(colours.isFinishing());

		search = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
		// A new search screen built without extras shows the brand, series and colour, so the
		// picks are stored outside the screens.
		assertEquals("奥迪A8L", ((TextView) search.findViewById(R.id.advancedsearch_activity_main_brand)).getText().toString());
		assertEquals("黑色", ((TextView) search.findViewById(R.id.advancedsearch_activity_main_color)).getText().toString());
		search.findViewById(R.id.advancedsearch_activity_main_but).performClick();
		assertTrue(search.isFinishing());

		// the list screen applies the stored search when it comes back
		c.pause().resume();
		StubServer.waitFor(() -> names((ListView) list.findViewById(R.id.marrycar_activity_listview)).equals(List.of("奥迪A8L")));
	}

	@Test
	public void searchByDateRentAndSkylightSkipsBookedCarsAndRefreshDropsIt() throws Exception {
		ActivityController<MarryCarActivity> c = openList();
		XListView list = c.get().findViewById(R.id.marrycar_activity_listview);
		// The skylight option is stored directly instead of being picked on its screen.
		app.getSharedPreferences("price", 0).edit().putString("tianchuang", "全景天窗").commit();
		AdvancedSearch search = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
		search.findViewById(R.id.advancedsearch_activity_time).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((android.widget.DatePicker) popup.findViewById(R.id.dpPicker)).updateDate(2016, 4, 1); // 奔驰S级 is booked then
		popup.findViewById(R.id.advancedsarch_confirm).performClick();
		assertEquals("2016-05-01", ((TextView) search.findViewById(R.id.advancedsearch_activity_main_tvtime)).getText().toString());
		((TextView) search.findViewById(R.id.advancedsearch_activity_main_edit_one)).setText("1000");
		((TextView) search.findViewById(R.id.advancedsearch_activity_main_edit_two)).setText("1500");
		search.findViewById(R.id.advancedsearch_activity_main_but).performClick();

		c.pause().resume();
		// Date, rent and skylight together leave two cars, the car booked that day among those
		// left out.
		StubServer.waitFor(() -> names(list).equals(List.of("宝马7系", "保时捷Cayenne")));
		pull(list, 200);
		StubServer.waitFor(() -> names(list).size() == 10);
		// The refresh drops the search: a full page comes back and the base64 preferences are left
		// empty, so the search is not applied again.
		assertTrue(app.getSharedPreferences("base64", 0).getAll().isEmpty());
	}

	@Test
	public void mapShowsTheCityCarsAndOpensOneFromItsInfoWindow() throws Exception {
		// the first car's owner names its driver
		assertEquals("yes", JourneyTest.api("Driver/add", "carid", "1", "memberid", "901", "name", "Wang", "mobile", "13901010001")
				.getString("status"));
		// a car on record without brand, series, skylight or pictures is shown as well
		StubServer.put("cars", "{\"car_id\": 99, \"memberid\": \"901\", \"status\": \"success\", \"city\": \"北京\", "
				+ "\"latitude\": 39.95, \"longtitude\": 116.4, \"pic\": \"\"}");
		// The record has coordinates but no name, brand or pictures, and it still gets a marker:
		// 12 in all.
		MarryCarMapActivity map = Robolectric.buildActivity(MarryCarMapActivity.class).setup().get();
		MapView mv = map.findViewById(R.id.marrycarmap_map);
		StubServer.waitFor(() -> mv.getMap().getMapScreenMarkers().size() == 12);
		Marker marker = mv.getMap().getMapScreenMarkers().get(0);
		// The info window comes from the activity's adapter for the first marker.
		View info = map.getInfoWindow(marker);
		String name = ((TextView) info.findViewById(R.id.map_item_tvname)).getText().toString();
		info.findViewById(R.id.map_item_lin).performClick();
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals(CarParticulars.class.getName(), open.getComponent().getClassName());
		assertEquals(name, ((CarModel) open.getSerializableExtra("car")).getCar_name());
		assertEquals("奔驰S级", name);
		// The driver registered above travels in the CarModel extra.
		assertEquals("13901010001", ((CarModel) open.getSerializableExtra("car")).getDriver_mobile());

		// the type menu narrows the markers
		((Spinner) map.findViewById(R.id.marrycar_activity_chexing)).setSelection(4); // SUV
		idle();
		// Type option 4 leaves one marker.
		StubServer.waitFor(() -> mv.getMap().getMapScreenMarkers().size() == 1);
	}
}

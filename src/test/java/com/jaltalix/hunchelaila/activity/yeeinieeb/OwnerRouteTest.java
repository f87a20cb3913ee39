/*
 * Drives the wedding-route screens under Robolectric, with StubServer started before and finished
 * after each test. The first test clicks each of the three place rows on YeelNieebPathMap and
 * checks that each opens GatherSite with its own path_stats number. It then stores the chosen
 * places in the map_xy preferences and rebuilds the map screen, which now shows them. Its enabled
 * route button leads into RouteActivity, whose route search ends in a toast. The second test
 * checks the toasts and hidden views when RouteActivity has no places and when GatherSite searches
 * with no keyword.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.map.GatherSite;
import com.jaltalix.hunchelaila.map.RouteActivity;
import com.jaltalix.hunchelaila.map.YeelNieebPathMap;
import com.jaltalix.hunchelaila.merchant.marry.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wedding route: meeting place, way point and end chosen on the map, then the driving route between them. */
@RunWith(RobolectricTestRunner.class)
public class OwnerRouteTest {
	private Context app;

	@After
	public void tearDown() throws Exception {
		// Pairs with StubServer.start() in setUp; JUnit runs it after every test, even one that
		// fails.
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads a TextView's current text; an id that names another kind of view throws
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Activity start(Class<? extends Activity> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before the caller touches them.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private int pathStats(Activity from, int row) {
		from.findViewById(row).performClick();
		// getNextStartedActivity takes the oldest recorded intent off the shadow's list, so each
		// call checks the intent of its own click.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(GatherSite.class.getName(), next.getComponent().getClassName());
		// A missing extra gives 0, which none of the row assertions accept.
		return next.getIntExtra("path_stats", 0);
	}

	@Test
	public void theRouteCanBeViewedOnceItsThreePlacesAreChosen() throws Exception {
		YeelNieebPathMap path = (YeelNieebPathMap) start(YeelNieebPathMap.class, new Intent(app, YeelNieebPathMap.class));
		// With no places stored yet, the route button must not be clickable.
		assertFalse(path.findViewById(R.id.map_but_lookpath).isClickable());
		assertEquals(1, pathStats(path, R.id.map_yeelgathersite));
		assertEquals(2, pathStats(path, R.id.path_tjd));
		assertEquals(3, pathStats(path, R.id.path_yczd));

		// what GatherSite stores for each chosen place
		app.getSharedPreferences("map_xy", 0).edit().putString("gathersite", "王府井")
				.putString("gathersite_latitude", "39.91").putString("gathersite_longitude", "116.41")
				.putString("way_points", "天安门").putString("car_end", "国贸饭店")
				.putString("car_end_latitude", "39.90").putString("car_end_longitude", "116.46").commit();
		// The preferences are written with commit() before a fresh map screen is built, so its
		// setup can show the stored way point and enable the route button.
		path = (YeelNieebPathMap) start(YeelNieebPathMap.class, new Intent(app, YeelNieebPathMap.class));
		assertEquals("天安门", text(path, R.id.path_tv_way_points));
		assertTrue(path.findViewById(R.id.map_but_lookpath).isClickable());
		path.findViewById(R.id.map_but_lookpath).performClick();
		Intent next = shadowOf(path).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());

		// The captured intent is replayed to build RouteActivity, so it gets exactly the extras
		// the map screen sent.
		Activity route = start(RouteActivity.class, next);
		assertEquals("集合地点：王府井", text(route, R.id.tv_gathersite));
		assertEquals("用车终点：国贸饭店", text(route, R.id.tv_car_end));
		// AMap's route service is not reachable here: the search ends with its "no route" answer
		StubServer.waitFor(() -> "没有搜索到相关路线".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void placesAndRouteNeedWhatTheyAreBuiltFrom() throws Exception {
		Activity route = start(RouteActivity.class, new Intent(app, RouteActivity.class));
		assertEquals("请先选择集合地点和用车终点", ShadowToast.getTextOfLatestToast());
		// isShown() is false if this view or any of its ancestors is not visible.
		assertFalse(route.findViewById(R.id.firstline).isShown());

		// path_stats 2 is the number the way-point row sent in the first test, so the title is the
		// one for that row.
		Activity site = start(GatherSite.class, new Intent(app, GatherSite.class).putExtra("path_stats", 2));
		assertEquals("途经点", text(site, R.id.title_middle_textview));
		site.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertFalse(site.findViewById(R.id.poi_detail).isShown());
	}
}

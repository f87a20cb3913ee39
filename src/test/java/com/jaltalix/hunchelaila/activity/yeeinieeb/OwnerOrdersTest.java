/*
 * Robolectric tests for a car owner's order screens. The first six tests seed StubServer's orders
 * list with JSON records through the order helper and then open the order management
 * (YeelDingDanGuanLi), a details screen or the back office. The lists keep only orders whose
 * owner_id and carid match the logged-in member and his chosen car, which are set in setUp. Checks
 * wait on the server with StubServer.waitFor, run posted main-thread work with idle, and read back
 * stored records by order number. The last test places real orders through the renter's endpoints
 * with JourneyTest.api and turns the payment result on only around a single payment.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.myjourney.JourneyTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.my.OwnerCarTest;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyPaySuccess;
import com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivity;
import com.jaltalix.hunchelaila.activity.myjourney.MyOrdersTest;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.PaymentService;

/** A car owner's orders: the owner's home, the four order lists, the details and the owner's actions on an order. */
@RunWith(RobolectricTestRunner.class)
public class OwnerOrdersTest {
	/**
	 * Application context for the current test; setUp writes the owner's login into its is_login
	 * preferences.
	 */
	private Context app;

	@After
	public void tearDown() throws Exception {
		// Runs after every test, so each test is paired with the StubServer.start in setUp.
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The preferences written next make every screen act as member 7, with car 5 chosen; the
		// seeded orders are filtered against these two values.
		app = RuntimeEnvironment.getApplication();
		// the owner (member 7) is logged in and has chosen his car 5 on the owner's home
		app.getSharedPreferences("is_login", 0).edit().putBoolean("login", true).putInt("memberid", 7)
				.putString("access_token", "t7").putInt("carid", 5).commit();
	}

	/** An order renter 8 placed on a car of an owner, as the renter side stores it. */
	private static void order(String sn, int status, String owner, String carid) throws Exception {
		// Passes a null comment; org.json's put with a null value leaves the key out, so such an
		// order has no comment at all and counts as not rated.
		order(sn, status, owner, carid, null);
	}

	/**
	 * Every seeded order comes from renter 8, with the same date, venue, rent 800, deposit 200 and
	 * route. Only the order number, status, owner and car change, and the creation time ends with
	 * the order number so each record gets its own time.
	 */
	private static void order(String sn, int status, String owner, String carid, JSONObject comment) throws Exception {
		JSONObject renter = new JSONObject().put("id", "8").put("realname", "李四").put("mobile", "13900000008");
		StubServer.put("orders", new JSONObject().put("order_sn", sn).put("status", status).put("owner_id", owner)
				.put("carid", carid).put("memberid", "8").put("renter", renter).put("comment", comment).put("use_date", "2027-05-01").put("use_time", "08:00")
				.put("use_selection", "1").put("venue", "王府井大街1号").put("rent", 800).put("deposit_price", 200)
				.put("out_time_price", "60").put("out_miles_price", "5").put("about_km", "40").put("is_header_car", "1")
				.put("way_points", "天安门").put("car_end", "国贸饭店").put("createtime", "2027-04-01 " + sn).toString());
	}

	/**
	 * Linear search of the server's stored orders by order_sn; it returns null when none matches,
	 * so a direct getInt on the result throws, which the waiting loop in the last test catches.
	 */
	private static JSONObject stored(String sn) throws Exception {
		JSONArray orders = StubServer.state().getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("order_sn").equals(sn)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as the fragment switch a tab click posts,
		// so the views they create can be found afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows of a list, less its header and footer. */
	private static int rows(ListView list) {
		// Gives -1 while the list has no adapter, so a wait for 0 rows does not succeed before the
		// list has been filled.
		ListAdapter a = list.getAdapter();
		return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume; a null intent is allowed.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the order management and waits for the list of the tab shown. */
	private YeelDingDanGuanLi orders(int tab, int listId, int count) throws Exception {
		// The pending tab is shown when the screen opens, so it is clicked only when another tab
		// is wanted.
		YeelDingDanGuanLi a = Robolectric.buildActivity(YeelDingDanGuanLi.class).setup().get();
		if (tab != R.id.yeel_radio_dcl) {
			a.findViewById(tab).performClick();
			idle();
		}
		ListView list = (ListView) a.findViewById(listId);
		// Waits for the exact count, so a list that shows too many or too few orders makes the
		// wait fail rather than pass early.
		StubServer.waitFor(() -> rows(list) == count);
		return a;
	}

	/** Taps the first order of a list and returns the screen it opens, started as the app starts it. */
	private static Activity openFirst(Activity from, int listId, Class<? extends Activity> cls) {
		// Clicks position 1 with id 1 and no view, so only the position and id reach the list's
		// click listener; Robolectric records the started intent, which is then used to build the
		// target screen.
		ListView list = (ListView) from.findViewById(listId);
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	@Test
	public void ownerHomeOpensOrderManagementWhoseTabsListTheOrdersByState() throws Exception {
		YeelOwnerBackstage home = start(YeelOwnerBackstage.class, new Intent(app, YeelOwnerBackstage.class));
		// The back office row at date_view is built with seven child entries.
		assertEquals(7, ((LinearLayout) home.findViewById(R.id.date_view)).getChildCount());
		home.findViewById(R.id.yeelownerbackstage_relative_ddgl).performClick();
		assertEquals(YeelDingDanGuanLi.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Status 2 is pending, 4 and 5 are under way and 9 is finished. X2 is on the owner's other
		// car and X3 belongs to another owner, so the tabs show 1, 2, 1 and 0 orders.
		order("P1", 2, "7", "5");
		order("J1", 4, "7", "5");
		order("J2", 5, "7", "5");
		order("F1", 9, "7", "5");
		order("X2", 2, "7", "6");   // the owner's other car
		order("X3", 2, "9", "5");   // another owner's order
		YeelDingDanGuanLi a = orders(R.id.yeel_radio_dcl, R.id.yeelpending_fragment_listview, 1);
		ListView pending = (ListView) a.findViewById(R.id.yeelpending_fragment_listview);
		// Position 1 is read because position 0 of the adapter is the list's header.
		View row = pending.getAdapter().getView(1, null, pending);
		assertEquals("集合地点：王府井大街1号", ((TextView) row.findViewById(R.id.yeelpending_listview_tv_jhdd)).getText().toString());
		assertEquals("800元", ((TextView) row.findViewById(R.id.yeelpending_listview_item_tv_price)).getText().toString());
		assertEquals("等待车主支付保证金", ((TextView) row.findViewById(R.id.yeelpending_listview_item_tv_type)).getText().toString());

		a.findViewById(R.id.yeel_radio_jxz).performClick();
		idle();
		StubServer.waitFor(() -> rows((ListView) a.findViewById(R.id.yeeljxz_fragment_listview)) == 2);
		a.findViewById(R.id.yeel_radio_ywc).performClick();
		idle();
		StubServer.waitFor(() -> rows((ListView) a.findViewById(R.id.yeelaccomplish_fragment_listview)) == 1);
		a.findViewById(R.id.yeel_radio_yqx).performClick();
		idle();
		// The cancelled tab has no orders here, so it shows its empty-state text instead.
		StubServer.waitFor(() -> a.findViewById(R.id.yeelcancei_fragment_tv).isShown());
		assertEquals(0, rows((ListView) a.findViewById(R.id.yeelcancei_fragment_listview)));
	}

	@Test
	public void ownerRefusesAPendingOrderWhichThenShowsAsCancelled() throws Exception {
		order("P1", 2, "7", "5");
		Activity details = openFirst(orders(R.id.yeel_radio_dcl, R.id.yeelpending_fragment_listview, 1),
				R.id.yeelpending_fragment_listview, YeelOrderParticulars.class);
		StubServer.waitFor(() -> text(details, R.id.yeelorderparticulars_main_tvName).equals("李四"));
		assertEquals("P1", text(details, R.id.yeelorderparticulars_main_dingdanhao));

		// Refusing asks for confirmation first; only the dialog's OK sends the request.
		details.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.cancelbtn_ok).performClick();
		StubServer.waitFor(details::isFinishing);
		assertEquals("已拒绝该订单", ShadowToast.getTextOfLatestToast());
		// The server stores the refused order with status 10, and the cancelled tab then lists it.
		assertEquals(10, stored("P1").getInt("status"));

		Activity cancelled = openFirst(orders(R.id.yeel_radio_yqx, R.id.yeelcancei_fragment_listview, 1),
				R.id.yeelcancei_fragment_listview, YeelCancelParticulars.class);
		StubServer.waitFor(() -> text(cancelled, R.id.yeelorderparticulars_main_tvName).equals("李四"));
		// A cancelled order shows a single stage.
		assertEquals(1, ((ExpandableListView) cancelled.findViewById(R.id.journeyorderPaticulars_expandableListView))
				.getExpandableListAdapter().getGroupCount());

		// the reasons for refusing: one is chosen at a time
		cancelled.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		Activity reasons = start(YeelRefuse.class, shadowOf(cancelled).getNextStartedActivity());
		ListView list = (ListView) reasons.findViewById(R.id.yeelrefuse_activity_listview);
		// The reasons screen offers four choices, counted without the list's header.
		assertEquals(4, rows(list));
		// Child 3 is the third reason row because child 0 is the header; after the click only that
		// row's box is checked.
		list.performItemClick(list.getChildAt(3), 3, 3);
		idle();
		for (int i = 1; i <= 4; i++) {
			assertEquals(i == 3, ((CheckBox) list.getChildAt(i).findViewById(R.id.yeel_listview_item_radiobut)).isChecked());
		}
	}

	@Test
	public void ownerChangesTheRentOfAPendingOrderFromItsAcceptStage() throws Exception {
		order("P1", 2, "7", "5");
		Activity details = openFirst(orders(R.id.yeel_radio_dcl, R.id.yeelpending_fragment_listview, 1),
				R.id.yeelpending_fragment_listview, YeelOrderParticulars.class);
		// the pending order opens on its accept stage: deposit to pay, rent, the accept button
		ExpandableListView stages = (ExpandableListView) details.findViewById(R.id.journeyorderPaticulars_expandableListView);
		// Group 1 is the accept stage; a pending order opens with it expanded.
		assertTrue(stages.isGroupExpanded(1));
		// The child view is asked for directly from the adapter instead of being looked up in the
		// list, so it shows the seeded deposit of 200 and rent of 800.
		View accept = stages.getExpandableListAdapter().getChildView(1, 0, true, null, stages);
		assertEquals("200元", ((TextView) accept.findViewById(R.id.yeelcarorder_tv_yfbzj)).getText().toString());
		assertEquals("800元", ((TextView) accept.findViewById(R.id.yeelcarorder_tv_clzj)).getText().toString());
		accept.findViewById(R.id.yeelcarorder_b_relatviewlayout).performClick();
		Intent change = shadowOf(details).getNextStartedActivity();
		assertEquals(YeelModificationRent.class.getName(), change.getComponent().getClassName());

		YeelModificationRent rent = start(YeelModificationRent.class, change);
		EditText price = (EditText) rent.findViewById(R.id.yeelmodificarionrentadvancedsearch_carprice);
		// The change screen is filled in from the order's current rent.
		assertEquals("800", price.getText().toString());
		price.setText("950");
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		// Saving also asks for confirmation, and the dialog's OK sends the new rent.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		StubServer.waitFor(rent::isFinishing);
		assertEquals(950, stored("P1").getInt("rent"));
		// Besides the stored order, the new rent is kept in the carrent preferences as
		// total_rents.
		assertEquals(950, app.getSharedPreferences("carrent", 0).getInt("total_rents", 0));
	}

	/** Saves the rent typed on the change screen opened for an order. */
	private static YeelModificationRent changeRent(Context app, String sn, String price) {
		// Builds the intent as the order details do: the current rent and the order number. The
		// method confirms the save but does not wait for the answer.
		Intent intent = new Intent(app, YeelModificationRent.class).putExtra("pending_price", 800).putExtra("Order_sn", sn);
		YeelModificationRent rent = start(YeelModificationRent.class, intent);
		((EditText) rent.findViewById(R.id.yeelmodificarionrentadvancedsearch_carprice)).setText(price);
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		return rent;
	}

	@Test
	public void theServerRefusesAnEmptyRentAndActionsOnOrdersNoLongerPending() throws Exception {
		order("P1", 2, "7", "5");
		order("J1", 4, "7", "5");
		// The empty rent reaches the server, which refuses it; the screen stays open and shows the
		// reason.
		YeelModificationRent empty = changeRent(app, "P1", "");
		StubServer.waitFor(() -> "请输入正确的租金".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(empty.isFinishing());
		// J1 has status 4, so it is no longer pending and the server refuses to change its rent.
		YeelModificationRent late = changeRent(app, "J1", "900");
		StubServer.waitFor(() -> "订单不存在或已处理".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(late.isFinishing());
		assertEquals(800, stored("P1").getInt("rent"));
		// Neither refusal changes a stored rent; both stay at the seeded 800.
		assertEquals(800, stored("J1").getInt("rent"));
	}

	@Test
	public void ordersUnderWayAndFinishedOpenOnTheirStageWithTheOrderAndRouteDetails() throws Exception {
		order("J1", 5, "7", "5");
		Activity jxz = openFirst(orders(R.id.yeel_radio_jxz, R.id.yeeljxz_fragment_listview, 1),
				R.id.yeeljxz_fragment_listview, YeelJXZOrderParticulars.class);
		StubServer.waitFor(() -> text(jxz, R.id.yeelorderparticulars_main_tvName).equals("李四"));
		ExpandableListView stages = (ExpandableListView) jxz.findViewById(R.id.journeyorderPaticulars_expandableListView);
		assertTrue(stages.isGroupExpanded(3));   // 等待用车
		// Stages later than the order's current one cannot be expanded.
		stages.expandGroup(5);                    // a later stage does not open
		assertFalse(stages.isGroupExpanded(5));

		jxz.findViewById(R.id.yeelorderparticulars_main_tvckxq).performClick();
		Activity details = start(YeelParticulars.class, shadowOf(jxz).getNextStartedActivity());
		// The details screen fills its fields from the server's answer, so the renter's mobile is
		// waited for before the other fields are read.
		StubServer.waitFor(() -> text(details, R.id.yeelparticulars_main_tvmobile).equals("13900000008"));
		// Built from the seeded about_km of 40.
		assertEquals("大约40公里", text(details, R.id.yeelparticulars_main_tvjqlx));
		// Shown because the seed marks the car as the head car.
		assertEquals("头车", text(details, R.id.yeelparticulars_main_tv_heard));
		assertEquals("800元", text(details, R.id.yeelparticulars_main_tvprice));
		assertEquals("10小时120公里", text(details, R.id.yeelparticulars_main_tvycsd));
		details.findViewById(R.id.yeelparticulars_main_jqlx).performClick();
		Activity path = start(YeelPathParticulars.class, shadowOf(details).getNextStartedActivity());
		assertEquals("接亲路线", text(path, R.id.advancedserch_activity_tvName));
		assertEquals("天安门", text(path, R.id.particularspage_tv_context));
		assertEquals("国贸饭店", text(path, R.id.particularspage_tv_car_end));
		// The seed has no contact for the route, so the screen shows its placeholder text.
		assertEquals("无", text(path, R.id.particularspage_tv_jjlxr_name));

		order("F1", 9, "7", "5");
		Activity ywc = openFirst(orders(R.id.yeel_radio_ywc, R.id.yeelaccomplish_fragment_listview, 1),
				R.id.yeelaccomplish_fragment_listview, YeelYWCOrderParticulars.class);
		// A finished order (status 9) opens on stage 6.
		assertTrue(((ExpandableListView) ywc.findViewById(R.id.journeyorderPaticulars_expandableListView)).isGroupExpanded(6));
	}

	/**
	 * Builds a renter's rating with four scores and a text, as stored on an order.
	 */
	private static JSONObject comment(int des, int time, int drive, int clean, String content) throws Exception {
		return new JSONObject().put("des_score", des).put("time_score", time).put("drive_score", drive)
				.put("clean_score", clean).put("content", content);
	}

	@Test
	public void ownerSeesTheRentersCommentsOnHisCar() throws Exception {
		// F1 and F2 are on car 5 and rated, F3 is on the other car and F4 has no comment key, so
		// only two comments count.
		order("F1", 9, "7", "5", comment(5, 4, 5, 4, "车很新"));
		order("F2", 9, "7", "5", comment(3, 3, 3, 3, "一般"));
		order("F3", 9, "7", "6", comment(1, 1, 1, 1, "另一辆车"));
		order("F4", 9, "7", "5");   // not rated
		YeelOwnerBackstage home = start(YeelOwnerBackstage.class, new Intent(app, YeelOwnerBackstage.class));
		home.findViewById(R.id.yeelownerbackstage_relative_pjgl).performClick();
		Activity comments = start(YeelTenantEvaluate.class, shadowOf(home).getNextStartedActivity());
		StubServer.waitFor(() -> text(comments, R.id.tenantevaluate_jnums).equals("(2)"));
		// The average of all eight scores of the two counted comments: (5+4+5+4+3+3+3+3) / 8 = 30
		// / 8 = 3.75, shown as 3.8.
		assertEquals("3.8", text(comments, R.id.tenantevaluate_zhpjnums));
		ListView list = (ListView) comments.findViewById(R.id.tenantevaluate_listview);
		idle();
		// The child count includes the list's header view.
		assertEquals(3, list.getChildCount());   // the header and both comments are shown
		View first = list.getChildAt(1);
		assertEquals("车很新", ((TextView) first.findViewById(R.id.tenantevaluatea_yhpl_nr1)).getText().toString());
	}

	@Test
	public void ownerHomeInvitesToJoinWhenLoggedOutAndTheCarScreenShowsTheCarsData() throws Exception {
		// Clearing the login preferences logs the owner out, so the home screen shows the join
		// view instead of the car list.
		app.getSharedPreferences("is_login", 0).edit().clear().commit();
		YeelNieebActivity home = start(YeelNieebActivity.class, new Intent(app, YeelNieebActivity.class));
		assertTrue(home.findViewById(R.id.yeeinieeb_main_relative).isShown());
		assertFalse(home.findViewById(R.id.yeeinieeb_main_listview).isShown());
		home.findViewById(R.id.yeeinieeb_main_lijizhaohunche).performClick();
		assertEquals("com.jaltalix.hunchelaila.activity.my.RegisterActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The car screen reads brand, series, plate, year and market price from the price
		// preferences: brand and series are joined, the year gets a year suffix and the price a
		// ten-thousands suffix.
		app.getSharedPreferences("price", 0).edit().putString("carpai", "奔驰").putString("carxi", "S级")
				.putString("number", "京A12345").putInt("year_name", 2015).putInt("market_price", 120).commit();
		Activity car = start(YeelShowMessage.class, new Intent(app, YeelShowMessage.class));
		assertEquals("奔驰S级", text(car, R.id.yeeladdcar_main_carpx));
		assertEquals("京A12345", text(car, R.id.yeeladdcar_main_carpai));
		assertEquals("2015年", text(car, R.id.yeelcar_main_cartype_zhucenianfen));
		assertEquals("120万", text(car, R.id.yeeladdcar_main_tvprices));
		// The call button starts a dial intent with a tel: address.
		car.findViewById(R.id.yeelcarparticulars_rela_call).performClick();
		assertEquals("tel:4000000000", shadowOf(car).getNextStartedActivity().getData().toString());
	}

	/** Join with the renter's orders and the owner's money: the owner accepts orders renter 8 placed on his car. The first
	 * bond is paid on the payment screen and stays frozen in his account, so the next order is accepted at once; both
	 * are then in progress in the owner's lists and the renter's. */
	@Test
	public void ownerAcceptsPlacedOrdersWhichThenAreInProgressForBothSides() throws Exception {
		// addCar returns the car id as an int; adding an empty string turns it into the text the
		// api calls take.
		String car = OwnerCarTest.addCar(app, "京A77777") + "";
		for (int i = 0; i < 2; i++) {
			// Each pass places a fresh order from renter 8 on the owner's new car and pays its
			// deposit, so the pending list holds exactly one order each time: the earlier one is
			// already under way.
			api("cart/add", "memberid", "8", "carid", car, "usedate", "2099-06-01");
			String code = api("order/add", "memberid", "8", "use_selection", "2", "member[realname]", "李四").getString("order_sn");
			api("pay/payDing", "memberid", "8", "order_sn", code);
			Activity details = openFirst(orders(R.id.yeel_radio_dcl, R.id.yeelpending_fragment_listview, 1),
					R.id.yeelpending_fragment_listview, YeelOrderParticulars.class);
			// The accept stage's child view is asked for directly, and its take button accepts the
			// order.
			ExpandableListView stages = (ExpandableListView) details.findViewById(R.id.journeyorderPaticulars_expandableListView);
			stages.getExpandableListAdapter().getChildView(1, 0, true, null, stages).findViewById(R.id.yeelcarorder_b_takeBut)
					.performClick();
			// Accepting is asynchronous; the next screen is recorded only after the server
			// answers.
			StubServer.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
			Intent next = shadowOf(details).getNextStartedActivity();
			if (i == 0) {
				assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
				// The first acceptance needs a bond of 100 from the owner, so it goes to the
				// payment screen.
				assertEquals(100, next.getIntExtra("counts", 0));
				// The payment result is set to paid only for this one click and reset right after,
				// so no later payment is affected.
				PaymentService.setPaidForTest(true);
				start(WXPayEntryActivity.class, next).findViewById(R.id.journeypaysubscription_main_submit).performClick();
				PaymentService.setPaidForTest(false);
			} else {
				// The owner's bond is already frozen, so the second order is accepted without
				// another payment.
				assertEquals(JourneyPaySuccess.class.getName(), next.getComponent().getClassName());
			}
			// The stored order number is the placed code followed by 01; stored returns null until
			// that record exists, and the exception is caught so the wait simply goes on.
			StubServer.waitFor(() -> {
				try {
					return stored(code + "01").getInt("status") == 4;
				} catch (Exception e) {
					return false;
				}
			});
		}
		// Only one bond of 100 is frozen for the two accepted orders.
		assertEquals(100, StubServer.state().getJSONObject("accounts").getJSONObject("7").getInt("frozen_deposit"));
		orders(R.id.yeel_radio_jxz, R.id.yeeljxz_fragment_listview, 2);

		// Switches the login to renter 8 to check the same orders from the renter's side.
		app.getSharedPreferences("is_login", 0).edit().putInt("memberid", 8).commit();
		MyJourneyActivity renter = start(MyJourneyActivity.class, new Intent(app, MyJourneyActivity.class));
		// The renter's list in tab 1 is filled from the server, so it is waited for before its
		// rows are read.
		StubServer.waitFor(() -> rows(MyOrdersTest.rows(renter, 1)) == 2);
		idle();
		// Child 1 is the first order row after the list's header.
		assertEquals("等待支付租金", ((TextView) MyOrdersTest.rows(renter, 1).getChildAt(1)
				.findViewById(R.id.journeyreservefragment_listview_tv_type)).getText().toString());
	}
}

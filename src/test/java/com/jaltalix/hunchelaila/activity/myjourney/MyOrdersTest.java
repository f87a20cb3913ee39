package com.jaltalix.hunchelaila.activity.myjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.my.MyAccount;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarCommentActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelDingDanGuanLi;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTenantEvaluate;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelYWCOrderParticulars;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The renter's orders: the list from the "mine" tab, an order's details, cancelling, paying the rent, the notes. */
public class MyOrdersTest extends JourneyTest {
	/**
	 * A far-off day keeps the order before the wedding day; the settling test uses a past day
	 * instead.
	 */
	static final String DATE = "2099-06-01";

	/** Opens "my orders" from the mine tab and the rent orders tab; returns the screen. */
	MyJourneyActivity myOrders() throws Exception {
		MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("start", 2));
		click(tabs, R.id.my_main_linear_order);
		Intent intent = next(tabs);
		assertScreen(MyJourneyActivity.class, intent);
		MyJourneyActivity orders = start(MyJourneyActivity.class, intent);
		// tv_guid2 selects the rent orders tab, page 1 of the pager.
		click(orders, R.id.tv_guid2);
		StubServer.waitForAnswers();
		return orders;
	}

	/** The order's details, opened from the first row of the rent orders tab. */
	JourneyParticulars details(MyJourneyActivity orders) throws Exception {
		// The first order is child 1 and position 1, so at least two children must be drawn.
		until(() -> rows(orders, 1).getChildCount() > 1);
		ListView rows = rows(orders, 1);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent intent = next(orders);
		assertScreen(JourneyParticulars.class, intent);
		JourneyParticulars d = start(JourneyParticulars.class, intent);
		until(() -> ((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildCount() > 0);
		return d;
	}

	/** The fragment of a tab. */
	static Fragment tab(MyJourneyActivity orders, int page) {
		// getView() is null until the tab's fragment has been created.
		return ((MyFragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpagers)).getAdapter()).getItem(page);
	}

	static View page(MyJourneyActivity orders, int page) {
		return tab(orders, page).getView();
	}

	public static ListView rows(MyJourneyActivity orders, int page) {
		return (ListView) page(orders, page).findViewById(R.id.journeyreserve_activity_listview);
	}

	/** The placed order is listed, its details and route show, and cancelling moves it to the cancelled tab. */
	@Test
	public void ordersListDetailsAndCancel() throws Exception {
		placeOrder(DATE, 1, 2);
		MyJourneyActivity orders = myOrders();
		// package orders are kept by the packages area: none here, and the first tab's loading box closes
		assertTrue(page(orders, 0).findViewById(R.id.journeymotorcadefragment_tv_nocar).isShown());
		assertFalse(((Dialog) ReflectionHelpers.getField(tab(orders, 0), "dialog")).isShowing());
		until(() -> rows(orders, 1).getChildCount() > 1);
		View row = rows(orders, 1).getChildAt(1);
		// Cars 1 and 2 total 1500 + 600 = 2100元.
		assertEquals("2台", text(row, R.id.journeyreservefragment_listview_tv_counts));
		assertEquals("2100元", text(row, R.id.journeyreservefragment_listview_tv_price));
		assertEquals("等待支付订金", text(row, R.id.journeyreservefragment_listview_tv_type));

		JourneyParticulars d = details(orders);
		assertEquals("5小时60公里", text(d, R.id.journeyparticulars_tv_ycsd));
		// The deposit is 100 per car: 2 cars, 2x100 = ￥200.
		assertEquals("2x100", text(d, R.id.journeyparticulars_main_tv_carnum));
		assertEquals("￥200", text(d, R.id.journeyparticulars_main_tv_carprice));
		assertEquals("支付订金", text(d, R.id.journeyparticulars_but));
		click(d, R.id.journeyreserve_jqlx);
		ParticularsPageActivity route = start(ParticularsPageActivity.class, next(d));
		assertEquals("新郎家", text(route, R.id.particularspage_tv_context));
		assertEquals("20公里", text(route, R.id.particularspage_tv_gls));

		click(d, R.id.addcar_tv_quxiaodingdan);
		dialogClick(R.id.cancelbtn_ok);
		until(() -> "订单已取消".equals(toast()));
		// Cancelling sets status 10 on each car's order.
		assertEquals(10, orders().get(0).getInt("status"));
		assertEquals(10, orders().get(1).getInt("status"));
		MyJourneyActivity after = myOrders();
		click(after, R.id.tv_guid3);
		until(() -> rows(after, 2).getChildCount() > 1);
		assertEquals("已取消", text(rows(after, 2).getChildAt(1), R.id.journeyreservefragment_listview_tv_type));

		// With "is_login" cleared, the orders entry leads to registration.
		app.getSharedPreferences("is_login", 0).edit().clear().commit();
		MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("start", 2));
		click(tabs, R.id.my_main_linear_order);
		assertScreen(RegisterActivity.class, next(tabs));
	}

	/** A reserved order can't be cancelled online once its deposit is paid. */
	@Test
	public void paidDepositKeepsTheOrder() throws Exception {
		placeOrder(DATE, 1);
		// The deposit is paid on the big order code; afterwards each car's order is at status 2.
		api("pay/payding", "order_sn", orders().get(0).getString("order_code_big"), "memberid", RENTER);
		JourneyParticulars d = details(myOrders());
		assertEquals("等待车主支付保证金", text(d.findViewById(R.id.journeyreserve_activity_listview),
				R.id.journeyreserve_listview_item_tvtype));
		assertEquals(View.GONE, d.findViewById(R.id.journeyparticulars_but).getVisibility());
		// the car's details open on its step (the owner's bond), and that step is marked
		((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildAt(0).performClick();
		ExpandableListView steps = steps(start(JourneyOrderParticulars.class, next(d)));
		// Group 2 is the owner's bond step, opened and marked red.
		assertTrue(steps.isGroupExpanded(2));
		View bond = steps.getExpandableListAdapter().getGroupView(2, true, null, steps);
		assertEquals(Color.RED, ((ColorDrawable) bond.findViewById(R.id.my_list_item_bg).getBackground()).getColor());
		// cancelling then goes through customer service
		click(d, R.id.addcar_tv_quxiaodingdan);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// After the deposit, cancelling dials customer service and the order stays at 2.
		assertEquals("tel:" + ConstantValue.PHONE_KF, next(d).getDataString());
		assertEquals(2, orders().get(0).getInt("status"));
	}

	/** Once the owner paid the bonds, the renter pays the rent of the checked cars only. */
	@Test
	public void rentIsPaidForTheCheckedCars() throws Exception {
		placeOrder(DATE, 1, 2);
		api("pay/payding", "order_sn", orders().get(0).getString("order_code_big"), "memberid", RENTER);
		// the owner pays each car's bond on the payment screen, as the owner's order details open it
		login(OWNER);
		for (int i = 0; i < 2; i++) {
			// type 2 is the owner's bond, counts 100 per car, paid on each car's own order_sn;
			// each order then reaches status 4.
			WXPayEntryActivity bond = pay(new Intent(app, WXPayEntryActivity.class).putExtra("type", 2).putExtra("counts", 100)
					.putExtra("order_sn", orders().get(i).getString("order_sn")), true);
			final int car = i;
			until(() -> orders().get(car).getInt("status") == 4 && peek(bond) != null);
			assertScreen(JourneyPaySuccess.class, next(bond));
		}
		login(RENTER);
		JourneyParticulars d = details(myOrders());
		assertEquals("去结算", text(d, R.id.journeyparticulars_but));
		click(d, R.id.journeyparticulars_but);
		// With no car checked, settling only shows a toast.
		assertEquals("请勾选结算车辆", toast());
		View first = ((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildAt(0);
		((CheckBox) first.findViewById(R.id.journey_listview_item_radiobuts)).setChecked(true);
		// Checking car 1 alone makes the price its rent, ￥1500, so payment type 3 carries 1500.
		assertEquals("￥1500", text(d, R.id.journeyparticulars_main_tv_carprice));
		click(d, R.id.journeyparticulars_but);
		until(() -> peek(d) != null);
		Intent toPay = next(d);
		assertScreen(WXPayEntryActivity.class, toPay);
		assertEquals(3, toPay.getIntExtra("type", 0));
		assertEquals(1500, toPay.getIntExtra("counts", 0));

		pay(toPay, true);
		// Only the checked car moves on to 5; car 2 stays at 4.
		until(() -> orders().get(0).getInt("status") == 5);
		assertEquals(4, orders().get(1).getInt("status"));
	}

	/** A car's order details show its step; the renter's notes open on the notice. */
	@Test
	public void carOrderDetailsAndRentersNotes() throws Exception {
		placeOrder(DATE, 1);
		api("pay/payding", "order_sn", orders().get(0).getString("order_code_big"), "memberid", RENTER);
		// With deposit and bond paid, the rent step (group 3) is the open one.
		api("pay/paybao", "order_sn", orders().get(0).getString("order_sn"), "memberid", OWNER);
		JourneyParticulars d = details(myOrders());
		((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildAt(0).performClick();
		Intent intent = next(d);
		assertScreen(JourneyOrderParticulars.class, intent);
		JourneyOrderParticulars car = start(JourneyOrderParticulars.class, intent);
		assertEquals("奔驰S级  京A10137", text(car, R.id.journeyorderpaticulars_main_tvname));
		ExpandableListView steps = (ExpandableListView) car.findViewById(R.id.journeyorderPaticulars_expandableListView);
		assertTrue(steps.isGroupExpanded(3));
		// Each of the 8 steps is drawn once; only an exception would fail here.
		for (int step = 0; step < 8; step++) {
			steps.getExpandableListAdapter().getChildView(step, 0, true, null, steps);
		}
		// the rent step (as the list draws it) offers to pay the car's rent
		View payRent = steps.getExpandableListAdapter().getChildView(3, 0, true, null, steps)
				.findViewById(R.id.journey_child_list_item_d_ddtj);
		assertEquals(View.VISIBLE, payRent.getVisibility());
		payRent.performClick();
		until(() -> peek(car) != null);
		Intent toPay = next(car);
		// From a car's details the rent is paid as type 4, for that car's 1500 alone.
		assertEquals(4, toPay.getIntExtra("type", 0));
		assertEquals(1500, toPay.getIntExtra("counts", 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(car, R.id.journeyorderpaticulars_linear_ynwt);
		JourneZuKeShuoMing notes = start(JourneZuKeShuoMing.class, next(car));
		assertEquals("我的行程", text(notes, R.id.zukeshuoming_name));
		// The notes open on the notice tab (radio_xz, loading ZKSM); radio_mj loads ZKMJ into the
		// other web view.
		assertTrue(((RadioButton) notes.findViewById(R.id.zukeshuoming_radio_xz)).isChecked());
		assertEquals(ConstantValue.ZKSM,
				shadowOf((WebView) notes.findViewById(R.id.zukefragment_webviewss)).getLastLoadedUrl());
		notes.findViewById(R.id.zukeshuoming_radio_mj).performClick();
		idle();
		assertEquals(ConstantValue.ZKMJ,
				shadowOf((WebView) notes.findViewById(R.id.zukeplatfrom_webview)).getLastLoadedUrl());
	}

	/** Join with the packages area: a package order the renter placed is listed, its details show it, it is cancelled there. */
	@Test
	public void packageOrderIsListedOpenedAndCancelled() throws Exception {
		// Package orders are placed through the packages API; its order_code is what the details
		// screen must show.
		String code = api("PackageOrder/addOrder", "package_id", "1", "uid", RENTER, "use_date", DATE).getJSONObject("data")
				.getString("order_code");
		MyJourneyActivity orders = myOrders();
		until(() -> rows(orders, 0).getChildCount() > 1);
		View row = rows(orders, 0).getChildAt(1);
		assertEquals("6台", text(row, R.id.journeyreservefragment_listview_tv_counts));
		assertEquals("等待支付", text(row, R.id.journeyreservefragment_listview_tv_type));
		rows(orders, 0).performItemClick(row, 1, 0);
		Intent intent = next(orders);
		assertScreen(JourneyComboParticulars.class, intent);
		JourneyComboParticulars d = start(JourneyComboParticulars.class, intent);
		until(() -> text(d, R.id.marrycarsuitreserve_tv_orderid).equals(code));
		assertEquals("浪漫奔驰套餐", text(d, R.id.marrycarsuitreserve_tv_select));
		click(d, R.id.addcar_tv_quxiaodingdan);
		dialogClick(R.id.cancelbtn_ok);
		until(() -> "订单已取消".equals(toast()));
		assertEquals("901", StubServer.state().getJSONArray("package_orders").getJSONObject(0).getString("status"));
	}

	/** The renter's order on car 501 at a later step, with the keys order/add stores: after the wedding day the
	 * platform settles the fees (no screen of the app moves an order on from "waiting for the day"). */
	static void orderAt(int status) throws Exception {
		JSONObject o = new JSONObject().put("id", 1).put("order_id", "1").put("order_code_big", "S1").put("order_sn", "S101")
				.put("memberid", RENTER).put("owner_id", OWNER).put("carid", "501").put("status", status).put("use_date", DATE)
				.put("renter", new JSONObject().put("id", RENTER).put("realname", "张三")).put("car_name", "奔驰S级")
				.put("number", "京A501").put("use_selection", "2").put("rent", 500).put("total_price", 500).put("total_rent", 500)
				.put("is_header_car", 0).put("header_price", 0).put("out_time_price", 100).put("out_miles_price", 5)
				.put("deposit_price", 100);
		// Text keys are stored empty so the screens find every key that order/add stores.
		for (String k : new String[] { "order_code_rent", "realname", "mobile", "sex", "img_url", "create_time", "use_time",
				"venue", "way_points", "approach_point", "car_end", "about_km", "emergency_name", "emergency_mobile",
				"info_remarks" }) {
			o.put(k, "");
		}
		StubServer.put("orders", o.toString());
	}

	/** The car's order details, from my orders and the order's details. */
	JourneyOrderParticulars carOrder() throws Exception {
		JourneyParticulars d = details(myOrders());
		((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildAt(0).performClick();
		return start(JourneyOrderParticulars.class, next(d));
	}

	static View step(ExpandableListView steps, int group) {
		return steps.getExpandableListAdapter().getChildView(group, 0, true, null, steps);
	}

	static ExpandableListView steps(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.journeyorderPaticulars_expandableListView);
	}

	/** Rates the car on the rating step: 5 described, 4 on time, 3 driving, 2 clean. */
	void rate() throws Exception {
		// Group 6 is the rating step. The bars get 5, 4, 3, 2 in the order of ids, and a stored
		// rating sets status 9.
		View rating = step(steps(carOrder()), 6);
		int[] ids = { R.id.journey_child_list_item_msxf, R.id.journey_child_list_item_zssd, R.id.journey_child_list_item_jsfw,
				R.id.journey_child_list_item_clqj };
		for (int i = 0; i < 4; i++) {
			((RatingBar) rating.findViewById(ids[i])).setRating(5 - i);
		}
		((TextView) rating.findViewById(R.id.journey_child_list_item_edittext)).setText("准时，车很干净");
		rating.findViewById(R.id.journey_child_list_item_but_sb).performClick();
		until(() -> "评论成功".equals(toast()));
		assertEquals(9, orders().get(0).getInt("status"));
	}

	/** An order on car 1 (￥1500) of the owner, for the day, that renter and owner have gone through up to the paid rent. */
	void paidOrder(String day) throws Exception {
		cart(day, 1);
		// order/add answers the big code; the first car's order is that code + "01", and its rent
		// has its own code from makerentordercode.
		String code = api("order/add", "memberid", RENTER, "use_selection", "2").getString("order_sn");
		api("pay/payding", "order_sn", code, "memberid", RENTER);
		api("pay/paybao", "order_sn", code + "01", "memberid", OWNER);
		String rent = api("order/makerentordercode", "order_code_small", code + "01").getJSONObject("data")
				.getString("order_code_rent");
		api("pay/payzu", "order_sn", rent, "memberid", RENTER);
	}

	/** The owner's money overview, once it shows the frozen rent. */
	MyAccount ownersMoney(String frozenRent) throws Exception {
		login(OWNER);
		MyAccount money = start(MyAccount.class, null);
		// The layout shows 0 before the answer; without this wait ownersMoney("0") would pass on
		// the placeholder.
		StubServer.waitForAnswers(); // the layout shows 0 before the answer
		until(() -> text(money, R.id.my_account_djje).equals(frozenRent));
		login(RENTER);
		return money;
	}

	/** Join with the owner's orders and money: the paid rent is frozen for the owner; once the wedding day is over the
	 * fees are settled, the renter agrees to them and rates the car, the finished order shows the rating and the rent
	 * reaches the owner's balance. */
	@Test
	public void settledOrderIsAgreedRatedAndShowsTheRating() throws Exception {
		// A past wedding day lets the platform settle the fees, so the fee step (group 5) is open.
		paidOrder("2020-06-01");
		ownersMoney("1500");
		ExpandableListView steps = steps(carOrder());
		assertTrue(steps.isGroupExpanded(5));
		step(steps, 5).findViewById(R.id.journey_child_list_ty).performClick();
		// Agreeing to the fees sets status 6, which the rating step needs.
		until(() -> orders().get(0).getInt("status") == 6);
		assertEquals("已确认费用", toast());
		rate();
		View done = step(steps(carOrder()), 6);
		until(() -> ((RatingBar) done.findViewById(R.id.journey_child_list_item_jsfw)).getRating() == 3);
		assertEquals(2, ((RatingBar) done.findViewById(R.id.journey_child_list_item_clqj)).getRating(), 0);
		assertEquals("准时，车很干净", text(done, R.id.journey_child_list_item_edittext));
		assertEquals(View.GONE, done.findViewById(R.id.journey_child_list_item_but_sb).getVisibility());
		// the owner can now withdraw it
		ListView money = (ListView) ownersMoney("0").findViewById(R.id.car_my_main_pingtaibangzhu);
		money.performItemClick(money.getChildAt(1), 1, 1);
		assertEquals(1500, next((Activity) money.getContext()).getIntExtra("price", -1));
	}

	/** Join with the owner's orders: the renter's rating shows in the owner's comments and on the owner's finished order. */
	@Test
	public void ratingShowsInTheOwnersComments() throws Exception {
		// Status 6 is an order with agreed fees, ready to be rated.
		orderAt(6);
		rate();
		login(OWNER);
		// The comments screen reads the owner's car from "is_login"; 501 is the car of orderAt.
		app.getSharedPreferences("is_login", 0).edit().putInt("carid", 501).commit();
		YeelTenantEvaluate comments = start(YeelTenantEvaluate.class, null);
		until(() -> text(comments, R.id.tenantevaluate_jnums).equals("(1)"));
		// The overall score is the mean of the four bars: (5 + 4 + 3 + 2) / 4 = 3.5.
		assertEquals("3.5", text(comments, R.id.tenantevaluate_zhpjnums));
		YeelDingDanGuanLi owner = start(YeelDingDanGuanLi.class, null);
		click(owner, R.id.yeel_radio_ywc);
		ListView finished = (ListView) owner.findViewById(R.id.yeelaccomplish_fragment_listview);
		// Header and footer views are left out of the count, so exactly one finished order must be
		// listed.
		until(() -> finished.getAdapter().getCount() - finished.getHeaderViewsCount() - finished.getFooterViewsCount() == 1);
		finished.performItemClick(null, 1, 1);
		View rating = step(steps(start(YeelYWCOrderParticulars.class, next(owner))), 5);
		until(() -> ((RatingBar) rating.findViewById(R.id.yeelcarorder_f_jsfw)).getRating() == 3);
		assertEquals(2, ((RatingBar) rating.findViewById(R.id.yeelcarorder_f_clqj)).getRating(), 0);
		// and renters see it among the car's comments
		CarCommentActivity carComments = start(CarCommentActivity.class,
				new Intent(app, CarCommentActivity.class).putExtra("car_id", 501));
		until(() -> text(carComments, R.id.car_comment_main_pingjiashu).equals("1"));
		assertEquals("4.0", text(carComments, R.id.ca_comment_main_zdss_ds));
	}
}

package com.jaltalix.hunchelaila.activity.myjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The renter's orders: the list from the "mine" tab, an order's details, cancelling, paying the rent, the notes. */
public class MyOrdersTest extends JourneyTest {
	static final String DATE = "2099-06-01";

	/** Opens "my orders" from the mine tab and the rent orders tab; returns the screen. */
	MyJourneyActivity myOrders() throws Exception {
		MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("start", 2));
		click(tabs, R.id.my_main_linear_order);
		Intent intent = next(tabs);
		assertScreen(MyJourneyActivity.class, intent);
		MyJourneyActivity orders = start(MyJourneyActivity.class, intent);
		click(orders, R.id.tv_guid2);
		return orders;
	}

	/** The order's details, opened from the first row of the rent orders tab. */
	JourneyParticulars details(MyJourneyActivity orders) throws Exception {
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
		return ((MyFragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpagers)).getAdapter()).getItem(page);
	}

	static View page(MyJourneyActivity orders, int page) {
		return tab(orders, page).getView();
	}

	static ListView rows(MyJourneyActivity orders, int page) {
		return (ListView) page(orders, page).findViewById(R.id.journeyreserve_activity_listview);
	}

	/** Job 4: the placed order is listed, its details and route show, and cancelling moves it to the cancelled tab. */
	@Test
	public void ordersListDetailsAndCancel() throws Exception {
		placeOrder(DATE, 1, 2);
		MyJourneyActivity orders = myOrders();
		// package orders are kept by the packages area: none here, and the first tab's loading box closes
		assertTrue(page(orders, 0).findViewById(R.id.journeymotorcadefragment_tv_nocar).isShown());
		assertFalse(((Dialog) ReflectionHelpers.getField(tab(orders, 0), "dialog")).isShowing());
		until(() -> rows(orders, 1).getChildCount() > 1);
		View row = rows(orders, 1).getChildAt(1);
		assertEquals("2台", text(row, R.id.journeyreservefragment_listview_tv_counts));
		assertEquals("2100元", text(row, R.id.journeyreservefragment_listview_tv_price));
		assertEquals("等待支付订金", text(row, R.id.journeyreservefragment_listview_tv_type));

		JourneyParticulars d = details(orders);
		assertEquals("5小时60公里", text(d, R.id.journeyparticulars_tv_ycsd));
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
		assertEquals(10, orders().get(0).getInt("status"));
		assertEquals(10, orders().get(1).getInt("status"));
		MyJourneyActivity after = myOrders();
		click(after, R.id.tv_guid3);
		until(() -> rows(after, 2).getChildCount() > 1);
		assertEquals("已取消", text(rows(after, 2).getChildAt(1), R.id.journeyreservefragment_listview_tv_type));

		app.getSharedPreferences("is_login", 0).edit().clear().commit();
		MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("start", 2));
		click(tabs, R.id.my_main_linear_order);
		assertScreen(RegisterActivity.class, next(tabs));
	}

	/** A reserved order can't be cancelled online once its deposit is paid. */
	@Test
	public void paidDepositKeepsTheOrder() throws Exception {
		placeOrder(DATE, 1);
		api("pay/payding", "order_sn", orders().get(0).getString("order_code_big"), "memberid", RENTER);
		JourneyParticulars d = details(myOrders());
		assertEquals("等待车主支付保证金", text(d.findViewById(R.id.journeyreserve_activity_listview),
				R.id.journeyreserve_listview_item_tvtype));
		assertEquals(View.GONE, d.findViewById(R.id.journeyparticulars_but).getVisibility());
		assertEquals("no", api("order/ordercancel", "orderid", orders().get(0).getString("order_id"), "memberid", RENTER)
				.getString("status"));
	}

	/** Once the owner paid the bonds, the renter pays the rent of the checked cars only. */
	@Test
	public void rentIsPaidForTheCheckedCars() throws Exception {
		placeOrder(DATE, 1, 2);
		api("pay/payding", "order_sn", orders().get(0).getString("order_code_big"), "memberid", RENTER);
		// the owner pays each car's bond on the payment screen, as the owner's order details open it
		login(OWNER);
		for (int i = 0; i < 2; i++) {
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
		assertEquals("请勾选结算车辆", toast());
		View first = ((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildAt(0);
		((CheckBox) first.findViewById(R.id.journey_listview_item_radiobuts)).setChecked(true);
		assertEquals("￥1500", text(d, R.id.journeyparticulars_main_tv_carprice));
		click(d, R.id.journeyparticulars_but);
		until(() -> peek(d) != null);
		Intent toPay = next(d);
		assertScreen(WXPayEntryActivity.class, toPay);
		assertEquals(3, toPay.getIntExtra("type", 0));
		assertEquals(1500, toPay.getIntExtra("counts", 0));

		pay(toPay, true);
		until(() -> orders().get(0).getInt("status") == 5);
		assertEquals(4, orders().get(1).getInt("status"));
	}

	/** Job 4 and job 6: a car's order details show its step; the renter's notes open on the notice. */
	@Test
	public void carOrderDetailsAndRentersNotes() throws Exception {
		placeOrder(DATE, 1);
		api("pay/payding", "order_sn", orders().get(0).getString("order_code_big"), "memberid", RENTER);
		api("pay/paybao", "order_sn", orders().get(0).getString("order_sn"), "memberid", OWNER);
		JourneyParticulars d = details(myOrders());
		((LinearLayout) d.findViewById(R.id.journeyreserve_activity_listview)).getChildAt(0).performClick();
		Intent intent = next(d);
		assertScreen(JourneyOrderParticulars.class, intent);
		JourneyOrderParticulars car = start(JourneyOrderParticulars.class, intent);
		assertEquals("奔驰S级  京A10137", text(car, R.id.journeyorderpaticulars_main_tvname));
		ExpandableListView steps = (ExpandableListView) car.findViewById(R.id.journeyorderPaticulars_expandableListView);
		assertTrue(steps.isGroupExpanded(3));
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
		assertEquals(4, toPay.getIntExtra("type", 0));
		assertEquals(1500, toPay.getIntExtra("counts", 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(car, R.id.journeyorderpaticulars_linear_ynwt);
		JourneZuKeShuoMing notes = start(JourneZuKeShuoMing.class, next(car));
		assertEquals("我的行程", text(notes, R.id.zukeshuoming_name));
		assertTrue(((RadioButton) notes.findViewById(R.id.zukeshuoming_radio_xz)).isChecked());
		assertEquals(ConstantValue.ZKSM,
				shadowOf((WebView) notes.findViewById(R.id.zukefragment_webviewss)).getLastLoadedUrl());
		notes.findViewById(R.id.zukeshuoming_radio_mj).performClick();
		idle();
		assertEquals(ConstantValue.ZKMJ,
				shadowOf((WebView) notes.findViewById(R.id.zukeplatfrom_webview)).getLastLoadedUrl());
	}
}

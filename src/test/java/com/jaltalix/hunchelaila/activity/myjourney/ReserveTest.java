package com.jaltalix.hunchelaila.activity.myjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.merchant.marry.wxapi.WXPayEntryActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The renter's way from the fleet cart to a placed and paid order. */
public class ReserveTest extends JourneyTest {
	static final String DATE = "2099-05-20";

	/** The fleet cart lists the cars; a tap makes a car the head car, the delete text removes one. */
	@Test
	public void cartSetsTheHeadCarAndDeletesACar() throws Exception {
		cart(DATE, 1, 2);
		// the car details' cart button opens the cart without extras
		JourneyShoppingCar cart = start(JourneyShoppingCar.class, null);
		until(() -> text(cart, R.id.journeyshoppingcar_price).equals("2100"));
		assertEquals("接亲日期：" + DATE, text(cart, R.id.journeyshoppingcar_tv_jqrq));
		ListView list = (ListView) cart.findViewById(R.id.journeyshoppingcar_activity_listview);
		assertEquals(2, list.getChildCount());
		assertEquals("￥1500/半天", text(list.getChildAt(0), R.id.journey_listview_item_tvCar_jia));

		list.performItemClick(list.getChildAt(1), 1, 1);
		until(() -> text(cart, R.id.journeyshoppingcar_price).equals("2300"));
		assertEquals("包含头车费200元", text(cart, R.id.journeyshoppingcar_tv_hearderprice));
		assertEquals(1, cartState().getJSONArray("cars").getJSONObject(1).getInt("is_header_car"));

		list.getChildAt(0).findViewById(R.id.journey_listview_item_tvdelete).performClick();
		dialogClick(R.id.cancelbtn_ok);
		// the other car stays listed, still the head car
		until(() -> text(cart, R.id.journeyshoppingcar_price).equals("800"));
		assertEquals(1, list.getChildCount());
		assertEquals(1, cartState().getJSONArray("cars").length());
		assertFalse(cart.isFinishing());

		// a refused delete says why and keeps the screen
		api("cart/del", "carid", "2", "memberid", RENTER);
		list.getChildAt(0).findViewById(R.id.journey_listview_item_tvdelete).performClick();
		dialogClick(R.id.cancelbtn_ok);
		until(() -> "车队中没有该车辆".equals(toast()));
		assertFalse(cart.isFinishing());
	}

	/** Booking asks first when no car is the head car and refuses a past wedding date; back empties the cart. */
	@Test
	public void cartBooksOnlyForAComingDate() throws Exception {
		cart(DATE, 1);
		JourneyShoppingCar cart = start(JourneyShoppingCar.class, null);
		until(() -> text(cart, R.id.journeyshoppingcar_price).equals("1500"));
		click(cart, R.id.journeyshoppingcar_ljyd);
		dialogClick(R.id.btn_ok);
		assertScreen(Journeyreserve.class, next(cart));

		api("cart/del", "carid", "1", "memberid", RENTER);
		cart("2000-01-01", 2);
		JourneyShoppingCar old = start(JourneyShoppingCar.class, null);
		until(() -> text(old, R.id.journeyshoppingcar_price).equals("600"));
		click(old, R.id.journeyshoppingcar_ljyd);
		dialogClick(R.id.btn_ok);
		assertEquals("接亲日期已过", toast());
		assertNoScreen(old);
		// the title's back empties the fleet
		click(old, R.id.car_returnname);
		until(() -> cartState().getJSONArray("cars").length() == 0 && old.isFinishing());
	}

	/** Slot, time, meeting place on the map and route, then the order is placed. */
	@Test
	public void reservePlacesTheOrder() throws Exception {
		cart(DATE, 1, 2);
		api("cart/header", "carid", "1", "memberid", RENTER, "header", "1");
		Journeyreserve r = start(Journeyreserve.class, null);
		until(() -> text(r, R.id.journeyreserve_tv_carprice).equals("2600元"));
		assertEquals(DATE, text(r, R.id.journeyreserve_tv_jieqinriqi));

		pickSlot(r, 1);
		// the whole day costs 1.6 times the half day: 2400 + 960, plus the head car's 500
		assertEquals("3860元", text(r, R.id.journeyreserve_tv_carprice));
		pickTime(r);
		assertTrue(text(r, R.id.journeyreserve_tv_jhsj).matches("\\d+:\\d+0?"));

		click(r, R.id.journeyreserve_jhdd);
		Intent toMap = next(r);
		assertScreen(JourneyMapJhdd.class, toMap);
		JourneyMapJhdd map = start(JourneyMapJhdd.class, toMap);
		map.onMapClick(new LatLng(39.9, 116.4));
		// the map's address lookup answers (AMap's service is not reachable here)
		RegeocodeAddress address = new RegeocodeAddress();
		address.setFormatAddress("北京市朝阳区建国路88号");
		map.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(39.9, 116.4), 50, GeocodeSearch.AMAP), address), 1000);
		click(map, R.id.addcarmap_main_qd);
		assertTrue(map.isFinishing());
		assertEquals("北京市朝阳区建国路", text(r, R.id.journeyreserve_tv_jhdd));

		click(r, R.id.journeyreservecar_ljyd);
		assertEquals("请填写接亲路线！", toast());
		route("35");
		r.onPause();
		r.onResume();
		assertEquals("大约35公里", text(r, R.id.journeyreserve_tv_jqlx));
		click(r, R.id.journeyreservecar_ljyd);
		until(() -> peek(r) != null);
		Intent toOrder = next(r);
		assertScreen(JourneOrderActivity.class, toOrder);
		List<JSONObject> orders = orders();
		assertEquals(2, orders.size());
		JSONObject head = orders.get(0);
		assertEquals(head.getString("order_code_big"), toOrder.getStringExtra("order_sn"));
		assertEquals(200, toOrder.getIntExtra("counts", 0));
		assertEquals(RENTER, head.getString("memberid"));
		assertEquals(OWNER, head.getString("owner_id"));
		assertEquals(1, head.getInt("status"));
		assertEquals(3860, head.getInt("total_rent"));
		assertEquals(2900, head.getInt("total_price"));
		assertEquals("北京市朝阳区建国路88号", head.getString("venue"));
		assertEquals("1", head.getString("use_selection"));
		assertEquals(0, cartState().getJSONArray("cars").length());
	}

	/** The route form needs waypoint 1, the end and the distance; the meeting place details show the venue. */
	@Test
	public void routeIsSavedOnlyWhenComplete() throws Exception {
		JourneRidiculousMap m = start(JourneRidiculousMap.class, null);
		((EditText) m.findViewById(R.id.ridiculousmap_my_edittext)).setText("新郎家");
		click(m, R.id.addcar_tv_baocun);
		assertEquals("用车终点必填！", toast());
		((EditText) m.findViewById(R.id.ridiculousmap_my_edittext3)).setText("酒店");
		((EditText) m.findViewById(R.id.ridiculousmap_my_edittext_gls)).setText("42");
		click(m, R.id.addcar_tv_baocun);
		assertTrue(m.isFinishing());
		assertEquals("42", app.getSharedPreferences("routes_myjourney", 0).getString("gls", ""));

		JourneyMapJhddds venue = start(JourneyMapJhddds.class,
				new Intent(app, JourneyMapJhddds.class).putExtra("Venue", "北京市朝阳区建国路88号"));
		assertEquals("北京市朝阳区建国路88号", text(venue, R.id.textView1));
	}

	/** The submitted order goes to payment; unpaid keeps it reserved, paid marks the deposit paid. */
	@Test
	public void depositIsPaidOnlyOnAPaidAnswer() throws Exception {
		Intent toOrder = placeOrder(DATE, 1, 2);
		// the half-day slot is sent as half day, so the order costs what the screen showed
		assertEquals("2", orders().get(0).getString("use_selection"));
		assertEquals(2100, orders().get(0).getInt("total_rent"));
		String code = orders().get(0).getString("order_code_big");

		JourneOrderActivity order = start(JourneOrderActivity.class, toOrder);
		click(order, R.id.order_main_submit);
		Intent toPay = next(order);
		assertScreen(WXPayEntryActivity.class, toPay);

		WXPayEntryActivity unpaid = pay(toPay, false);
		assertEquals("租车订金", text(unpaid, R.id.journeypay_tv_zucardingj));
		assertEquals("订单号：" + code, text(unpaid, R.id.journeypaysubscription_statement));
		assertEquals("￥200", text(unpaid, R.id.journeypaysubscription_dingjing));
		assertEquals("支付未成功，请重新支付", toast());
		assertNoScreen(unpaid);
		assertEquals(1, orders().get(0).getInt("status"));

		WXPayEntryActivity paid = pay(toPay, true);
		Intent toSuccess = next(paid);
		assertScreen(JourneyPaySuccess.class, toSuccess);
		until(() -> orders().get(0).getInt("status") == 2 && orders().get(1).getInt("status") == 2);
		JourneyPaySuccess success = start(JourneyPaySuccess.class, toSuccess);
		assertEquals("恭喜您，订金支付成功", text(success, R.id.journeypaysuccess_main_dingdantype));
		View examine = success.findViewById(R.id.journeypaysuccess_examine_but);
		examine.performClick();
		assertEquals(2, next(success).getIntExtra("start", 0));

		// back from the order-placed screen opens the main tabs on the "mine" tab
		click(order, R.id.car_returnname);
		Intent back = next(order);
		assertScreen(MainTabActivity.class, back);
		assertTrue(start(MainTabActivity.class, back).findViewById(R.id.my_main_linear_order).isShown());
	}
}

/*
 * Walks an owner's car through its screens in Robolectric against StubServer: the add/edit form
 * and the pickers it opens, certification documents, photo slots, rent price and description, then
 * the renter's list and the owner's block toggle. Screens exchange picks through the "price"
 * preferences and the current car through "is_login"; the tests either drive the picker screens or
 * write those preference keys directly, then pause and resume the form so it reloads them.
 * Robolectric does not launch started intents, so each test builds the next screen itself,
 * sometimes from the intent the previous one started. Server effects are checked in
 * StubServer.state() after waiting on a visible sign of the answer.
 */
package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarXiActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarActivity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.AddCarImg;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelAddCarChuZuPrice;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelAddCarDescribe;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelAddCarManage;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelAddCarRenZhengZiLiao;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelOwnerBackstage;
import com.jaltalix.hunchelaila.bean.SortModel;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.view.MyProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An owner's car: add it, edit it, certify it, its pictures; the add-car pickers on the browsing
 * lists, and a completed car listed to renters. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCarTest {
	private Context app;
	/**
	 * The "price" preferences through which the picker screens, the map and the form exchange the
	 * choices made.
	 */
	private SharedPreferences price;

	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		login(app);
		price = app.getSharedPreferences("price", 0);
		if (!ImageLoader.getInstance().isInited()) { // the home tab does this when the app starts
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
	}

	/**
	 * Logs in member 7 with token "t7". The static helpers below assume this member, for example
	 * ownCars counts memberid "7".
	 */
	public static void login(Context app) {
		app.getSharedPreferences("is_login", 0).edit().putBoolean("login", true).putInt("memberid", 7)
				.putString("access_token", "t7").commit();
	}

	/** A car of member 7 through the stand-in's Car/setInfo; its id lands in "is_login" as AddCarActivity puts it. */
	public static int addCar(Context app, String number) throws Exception {
		// A form-encoded body in which bracketed keys such as brand[id] are percent-encoded and
		// Chinese values go through URLEncoder. It sends the same fields a finished form would, so
		// a car exists without driving the screens.
		String body = "memberid=7&number=" + URLEncoder.encode(number, "UTF-8") + "&brand%5Bid%5D=1&brand%5Bname%5D="
				+ URLEncoder.encode("奔驰", "UTF-8") + "&series%5Bid%5D=11&series%5Bname%5D=S&color=black"
				+ "&market_price=30&seats=5&registered_year=2015&latitude=39.9&longitude=116.4&skylight=1&displacement=3.0-5.0";
		// setDoOutput(true) makes HttpURLConnection send the body as a POST.
		HttpURLConnection c = (HttpURLConnection) new URL("http://v4.api.carrental.example/v3/Car/setInfo").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Reads the whole JSON reply and takes its carid. A non-success reply makes getInputStream
		// throw, so the test fails here.
		int id = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("carid");
		app.getSharedPreferences("is_login", 0).edit().putInt("carid", id).commit();
		return id;
	}

	/**
	 * Linear scan of StubServer's "cars" by car_id. It returns null when no car matches and throws
	 * when there is no "cars" array at all.
	 */
	public static JSONObject car(int id) throws Exception {
		JSONArray cars = StubServer.state().getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			if (cars.getJSONObject(i).getInt("car_id") == id) {
				return cars.getJSONObject(i);
			}
		}
		return null;
	}

	/** How many cars member 7 owns in the stand-in. */
	static int ownCars() throws Exception {
		// optJSONArray returns null before any car exists, and the loop condition turns that into
		// a count of 0.
		JSONArray cars = StubServer.state().optJSONArray("cars");
		int n = 0;
		for (int i = 0; cars != null && i < cars.length(); i++) {
			n += cars.getJSONObject(i).optString("memberid").equals("7") ? 1 : 0;
		}
		return n;
	}

	/** Taps a photo slot, picks a picture from the gallery in the photo dialog; the screen uploads it. */
	public static void pickPhoto(Activity screen, int slot) throws Exception {
		screen.findViewById(slot).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_phone_photo).performClick();
		// The photo dialog's gallery choice must start an ACTION_PICK for a result; the same
		// intent is answered below.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A small temporary file with a .png suffix stands as the gallery's answer. Its file Uri
		// comes back with RESULT_OK, and that is what triggers the screen's upload.
		File png = File.createTempFile("car", ".png");
		Files.write(png.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void addCarFromTheMineTabReachesTheCertificationScreen() throws Exception {
		// Extra "start" = 1 is given to the tab screen before the fourth tab is tapped.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(app, MainTabActivity.class)
				.putExtra("start", 1)).setup().get();
		tabs.findViewById(R.id.lin_test_four).performClick();
		// Idles the main looper so the tab switch takes effect before the owner-certification
		// entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.my_main_linear_chezhurenzheng).performClick();
		assertEquals(CarAuthentication.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		// Built fresh because the intent started above is only recorded, not launched.
		CarAuthentication auth = Robolectric.buildActivity(CarAuthentication.class).setup().get();
		// The view may not exist until the server's answer is bound, so the null check comes
		// first.
		StubServer.waitFor(() -> auth.findViewById(R.id.car_my_main_tianjiacheliang) != null
				&& text(auth, R.id.car_my_main_tianjiacheliang).equals("添加车辆"));
		auth.findViewById(R.id.car_my_main_relatvie_cheliangrenzhen).performClick();
		assertEquals(AddCarActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());

		// The controller is kept so the form can later be paused and resumed to reload the picks
		// stored in "price".
		ActivityController<AddCarActivity> formc = Robolectric.buildActivity(AddCarActivity.class).setup();
		AddCarActivity form = formc.get();
		// plate prefix on the wheel dialog (its 5th province is preselected), then the registration
		form.findViewById(R.id.btn_select).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		assertEquals("冀A", text(form, R.id.edittext));
		((TextView) form.findViewById(R.id.et_account_registers)).setText("12345");
		((TextView) form.findViewById(R.id.advancedsearch_carprice)).setText("30");
		// displacement on its own list screen
		form.findViewById(R.id.my_main_relative_pail).performClick();
		assertEquals(AddPaiLiangActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		AddPaiLiangActivity pail = Robolectric.buildActivity(AddPaiLiangActivity.class).setup().get();
		ListView list = pail.findViewById(R.id.add_listview);
		// Row 1 of the displacement list is the choice that later appears on the car as "2.1-2.5",
		// and picking it closes the list screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(pail.isFinishing());
		// the car's place on the map: the device's position and the geocoder's answer are host matters, handed in here
		form.findViewById(R.id.my_main_relative_cldd).performClick();
		assertEquals(AddCarMap.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		AddCarMap map = Robolectric.buildActivity(AddCarMap.class).setup().get();
		AMapLocation here = new AMapLocation("gps");
		here.setLatitude(39.91);
		here.setLongitude(116.46);
		here.setAddress("北京市朝阳区建国路1号");
		map.onLocationChanged(here);
		// The camera is moved away from the location fix, and the saved longitude, 116.47 not
		// 116.46, shows that the camera's final position is what the form gets.
		CameraPosition moved = new CameraPosition(new LatLng(39.92, 116.47), 19, 0, 0);
		map.onCameraChange(moved);
		map.onCameraChangeFinish(moved);
		RegeocodeAddress address = new RegeocodeAddress();
		address.setFormatAddress("北京市朝阳区建国路2号");
		address.setProvince("北京市");
		address.setCity("");
		// The reverse-geocode result has an empty city but a province, which is why "city" ends up
		// holding the province.
		map.onRegeocodeSearched(new RegeocodeResult(null, address), AMapException.CODE_AMAP_SUCCESS);
		// The confirm button lives in the marker's info window, and tapping it finishes the map
		// screen after storing its picks.
		map.getInfoWindow(map.marker).findViewById(R.id.addcarmap_main_qd).performClick();
		assertTrue(map.isFinishing());
		assertEquals("北京市", price.getString("city", ""));
		// brand and series (BrandCarActivity/CarXiActivity), colour, seats, sunroof (AdvancedCarType) and the year
		// (AddYearActivity) are stored by their screens the same way
		price.edit().putInt("carpai_id", 1).putString("carpai", "奔驰").putInt("carxi_id", 11).putString("carxi", "S级")
				.putString("color", "黑色").putString("zairen", "5").putString("tianchuang", "全景天窗")
				.putInt("year_id", 6).putInt("year_name", 2015).commit();
		// Pausing and resuming makes the form re-read "price". The place shown is the geocoder's
		// formatted address without its leading province part.
		formc.pause().resume();
		assertEquals("奔驰S级", text(form, R.id.addcar_main_carpx));
		assertEquals("朝阳区建国路2号", text(form, R.id.addcar_main_cartype));

		form.findViewById(R.id.addcar_tv_baocun).performClick();
		// peek does not consume the intent, so the next line can still take it and check its
		// target.
		StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(YeelAddCarManage.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		int id = app.getSharedPreferences("is_login", 0).getInt("carid", 0);
		JSONObject car = car(id);
		assertEquals("冀A12345", car.getString("number"));
		assertEquals("7", car.getString("memberid"));
		// A newly added car starts in status "process".
		assertEquals("process", car.getString("status"));
		assertEquals("2.1-2.5", car.getString("displacement"));
		// The sunroof picked by name is stored as an object whose id is 2.
		assertEquals(2, car.getJSONObject("skylight").getInt("id"));
		assertEquals(116.47, car.getDouble("longtitude"), 1e-9);
		// A purchase price of 30 is stored with ref_price 300.
		assertEquals(300, car.getInt("ref_price"));

		// the same plate can't be listed twice: the server's message is shown
		AddCarActivity again = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		// The second form needs a location and a displacement before it reaches the server; the
		// plate repeats the first car's.
		price.edit().putString("latitude", "1").putString("longitude", "1").putString("pailiang", "5.0以上").commit();
		((TextView) again.findViewById(R.id.edittext)).setText("冀A");
		((TextView) again.findViewById(R.id.et_account_registers)).setText("12345");
		((TextView) again.findViewById(R.id.advancedsearch_carprice)).setText("30");
		again.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(() -> "该车牌号已登记".equals(ShadowToast.getTextOfLatestToast()));
		// The refused duplicate leaves member 7 with the single car added above.
		assertEquals(1, ownCars());
	}

	@Test
	public void addCarChecksEachFieldInTurn() throws Exception {
		AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		// the browsing screens' pickers are told which list to show and whom to return to through "price"
		form.findViewById(R.id.my_main_linear_brand).performClick();
		assertEquals(BrandCarActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// Opening the brand picker first stores addcartype 1, and opening seats stores car_xuan 5,
		// which tell those shared screens what to list.
		assertEquals(1, price.getInt("addcartype", 0));
		form.findViewById(R.id.my_main_relative_kzrs).performClick();
		assertEquals(AdvancedCarType.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, price.getInt("car_xuan", 0));
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		// The checks run in a fixed order and each save stops at the first failure: plate, brand
		// and series, purchase price, location, displacement.
		assertEquals("车牌号不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.edittext)).setText("京B");
		((TextView) form.findViewById(R.id.et_account_registers)).setText("1ab");
		// The upper-casing of the typed letters is only seen after the main looper is advanced by
		// 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("1AB", text(form, R.id.et_account_registers)); // a typed letter goes upper case
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("品牌与车系不能为空！", ShadowToast.getTextOfLatestToast());
		// Brand, series and colour are written straight into "price", as the pickers would store
		// them.
		price.edit().putString("carpai", "奔驰").putString("carxi", "S级").putString("color", "白色").commit();
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("购车价格不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.advancedsearch_carprice)).setText("50");
		price.edit().putString("zairen", "5").putInt("year_name", 2016).commit();
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("请选择车辆地点！", ShadowToast.getTextOfLatestToast());
		price.edit().putString("latitude", "30").putString("longitude", "120").putString("tianchuang", "无天窗").commit();
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("排量不能为空！", ShadowToast.getTextOfLatestToast());
		// Every attempt was refused on the form, so member 7 still owns no car.
		assertEquals(0, ownCars());
	}

	@Test
	public void certificationProgressCountsEachSectionAndEditKeepsThePlate() throws Exception {
		// The car is created over HTTP, which also stores its id under "carid" for the car's
		// screen to load.
		int id = addCar(app, "沪C54321");
		ActivityController<YeelAddCarManage> managec = Robolectric.buildActivity(YeelAddCarManage.class).setup();
		YeelAddCarManage manage = managec.get();
		StubServer.waitFor(() -> text(manage, R.id.advancedserch_activity_tvName).equals("沪C54321"));
		MyProgressBar bar = manage.findViewById(R.id.progressBar1);
		// A fresh car's progress bar shows 20 once its data arrives.
		StubServer.waitFor(() -> bar.getProgress() == 20);

		// documents: driving licence and vehicle licence
		manage.findViewById(R.id.addcarmanage_rengzzl).performClick();
		assertEquals(YeelAddCarRenZhengZiLiao.class.getName(),
				shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		YeelAddCarRenZhengZiLiao docs = Robolectric.buildActivity(YeelAddCarRenZhengZiLiao.class).setup().get();
		SharedPreferences login = app.getSharedPreferences("is_login", 0);
		pickPhoto(docs, R.id.renzhengziliao_relative_jsz);
		// The licence upload stores the returned file URL in "is_login" under rzpicjia; the second
		// upload fills rzpicxing.
		StubServer.waitFor(() -> login.getString("rzpicjia", "").startsWith("http://upload.carrental.example/files/"));
		pickPhoto(docs, R.id.renzhengziliao_img2);
		StubServer.waitFor(() -> !login.getString("rzpicxing", "").isEmpty());
		// Once the second document is uploaded, its placeholder hint is hidden.
		assertEquals(View.GONE, docs.findViewById(R.id.renzhengziliao_main_xingsz).getVisibility());
		// Uploaded documents are recorded per car id, as a string key, in the order they were
		// uploaded.
		JSONArray idents = StubServer.state().getJSONObject("car_idents").getJSONArray(id + "");
		assertEquals("驾驶证", idents.getJSONObject(0).getString("type"));
		assertEquals("行驶证", idents.getJSONObject(1).getString("type"));

		// Resuming the screen fetches the car again, and with both documents the progress rises
		// from 20 to 40.
		managec.pause().resume();
		StubServer.waitFor(() -> bar.getProgress() == 40);
		assertEquals(View.VISIBLE, manage.findViewById(R.id.add_car_main_clrz).getVisibility());
		assertEquals(View.VISIBLE, manage.findViewById(R.id.add_car_main_price_right).getVisibility());

		// car info opens the form in edit mode with the stored plate split back into its two fields
		manage.findViewById(R.id.addcarmanage_relative_clxx).performClick();
		// Opening car info from this screen sets style_type 1 in "price", which the form reads as
		// edit mode.
		assertEquals(1, price.getInt("style_type", 0));
		AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		// In edit mode the stored plate is split into its prefix and its number.
		assertEquals("沪C", text(edit, R.id.edittext));
		assertEquals("54321", text(edit, R.id.et_account_registers));
		assertEquals("30", text(edit, R.id.advancedsearch_carprice));
		price.edit().putString("color", "红色").putString("latitude", "31.2").putString("longitude", "121.5")
				.putString("tianchuang", "敞篷").commit();
		edit.findViewById(R.id.addcar_tv_baocun).performClick();
		// A successful edit finishes the form, so waiting for that is waiting for the server's
		// answer.
		StubServer.waitFor(edit::isFinishing);
		JSONObject car = car(id);
		assertEquals("红色", car.getString("color"));
		assertEquals("沪C54321", car.getString("number"));
		// The edit updated the same car: the colour changed, the plate was kept and no second car
		// was added.
		assertEquals(1, ownCars());
	}

	@Test
	public void picturesUploadIntoTheirSlots() throws Exception {
		int id = addCar(app, "粤B88888");
		// "[]" opens the photo screen with no stored pictures.
		AddCarImg pics = Robolectric.buildActivity(AddCarImg.class, new Intent(app, AddCarImg.class).putExtra("pic", "[]"))
				.setup().get();
		assertEquals("车辆照片", text(pics, R.id.advancedserch_activity_tvName));
		pickPhoto(pics, R.id.addcarimg_add_car_img_zhong);
		// A slot's add prompt hides once its picture has been uploaded.
		StubServer.waitFor(() -> pics.findViewById(R.id.addcarimg_add_car_img_zhong).getVisibility() == View.GONE);
		pickPhoto(pics, R.id.addcarimg_linear_qh);
		StubServer.waitFor(() -> pics.findViewById(R.id.addcarimg_linear_qh).getVisibility() == View.GONE);
		// renters see the uploaded pictures, in slot order
		JSONObject car = car(id);
		JSONArray stored = car.getJSONArray("pic");
		assertEquals(2, stored.length());
		assertEquals("前45度", stored.getJSONObject(0).getString("type"));
		assertEquals("后45度", stored.getJSONObject(1).getString("type"));
		// The pictures are kept in the order they were uploaded, and the car's thumbnail is the
		// first of them.
		assertEquals(stored.getJSONObject(0).getString("img_url"), car.getString("thumb_url"));

		// the car's screen opens the photos again with one entry per slot, so each picture comes back into its own slot
		YeelAddCarManage manage = Robolectric.buildActivity(YeelAddCarManage.class).setup().get();
		StubServer.waitFor(() -> text(manage, R.id.advancedserch_activity_tvName).equals("粤B88888"));
		manage.findViewById(R.id.addcarmanage_add_car_img).performClick();
		Intent open = shadowOf(manage).getNextStartedActivity();
		JSONArray slots = new JSONArray(open.getStringExtra("pic"));
		// The car screen rebuilds the extra with one entry per slot. Slot 0 is empty and slot 1
		// holds the first upload, so pictures return to the slots they were taken in.
		assertEquals("", slots.getJSONObject(0).getString("img_url"));
		assertEquals(stored.getJSONObject(0).getString("img_url"), slots.getJSONObject(1).getString("img_url"));
		AddCarImg again = Robolectric.buildActivity(AddCarImg.class, open).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.addcarimg_add_car_img_zhong).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.addcarimg_hp_relative).getVisibility());
	}

	/**
	 * Waits until the list has an adapter with at least one row, meaning the server's answer has
	 * been bound.
	 */
	private static ListView list(Activity a, int id) throws Exception {
		ListView list = a.findViewById(id);
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void addCarPickersListTheBrowsingAnswersAndTheFormSavesThePicks() throws Exception {
		ActivityController<AddCarActivity> formc = Robolectric.buildActivity(AddCarActivity.class).setup();
		AddCarActivity form = formc.get();
		form.findViewById(R.id.my_main_linear_brand).performClick();
		// Each picker is built from the intent the previous screen actually started, so its extras
		// are the ones being tested.
		BrandCarActivity brands = Robolectric.buildActivity(BrandCarActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		ListView rows = list(brands, R.id.country_lvcountry);
		assertEquals(6, rows.getAdapter().getCount());
		int benz = 0;
		// Searches for the brand by name because the list's order is decided by the screen, not by
		// this test.
		while (!((SortModel) rows.getAdapter().getItem(benz)).getName().equals("奔驰")) {
			benz++;
		}
		shadowOf(rows).performItemClick(benz);
		CarXiActivity series = Robolectric.buildActivity(CarXiActivity.class, shadowOf(brands).getNextStartedActivity()).setup().get();
		rows = list(series, R.id.carxi_main_listview);
		assertEquals("S级", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.marry_car_city_item)).getText());
		assertEquals(3, rows.getAdapter().getCount()); // 全部车系, S级, E级
		// Picking a series finishes the series screen; the form only shows the result after it
		// resumes.
		shadowOf(rows).performItemClick(1);
		assertTrue(series.isFinishing());

		form.findViewById(R.id.my_main_relative_color).performClick();
		AdvancedCarType colors = Robolectric.buildActivity(AdvancedCarType.class, shadowOf(form).getNextStartedActivity()).setup().get();
		rows = list(colors, R.id.advanced_car_listview);
		assertEquals(6, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(4); // 香槟色
		form.findViewById(R.id.my_main_relativezhucenianfen).performClick();
		AddYearActivity years = Robolectric.buildActivity(AddYearActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		rows = list(years, R.id.addyer_main_listview);
		shadowOf(rows).performItemClick(6); // below the list's header: 2015
		assertTrue(years.isFinishing());

		// Resume makes the form read the picks that brand, series, colour and year stored in
		// "price".
		formc.pause().resume();
		assertEquals("奔驰S级", text(form, R.id.addcar_main_carpx));
		assertEquals("香槟色", text(form, R.id.addcar_main_cartype_color));
		assertEquals("2015", text(form, R.id.addcar_main_cartype_zhucenianfen));
		((TextView) form.findViewById(R.id.edittext)).setText("京B");
		((TextView) form.findViewById(R.id.et_account_registers)).setText("20150");
		((TextView) form.findViewById(R.id.advancedsearch_carprice)).setText("120");
		price.edit().putString("zairen", "5").putString("tianchuang", "全景天窗").putString("pailiang", "2.1-2.5")
				.putString("latitude", "39.9").putString("longitude", "116.4").commit();
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		JSONObject car = car(app.getSharedPreferences("is_login", 0).getInt("carid", 0));
		// Brand and series are saved as id and name pairs taken from the pickers' choices.
		assertEquals("{\"id\":1,\"name\":\"奔驰\"}", car.getJSONObject("brand").toString());
		assertEquals("{\"id\":11,\"name\":\"S级\"}", car.getJSONObject("series").toString());
		assertEquals("香槟色", car.getString("color"));
		assertEquals(2015, car.getInt("registered_year"));
	}

	/**
	 * Returns false on any exception, including a car not yet created, so it can be polled inside
	 * waitFor.
	 */
	public static boolean carHas(int id, String key, String value) {
		try {
			return car(id).getString(key).equals(value);
		} catch (Exception e) {
			return false;
		}
	}

	/** The names of the cars the renter's car list shows, in its order. */
	private static List<String> listed() throws Exception {
		// Car rows are the adapter items that are Integers; other items are skipped. Waiting until
		// item 1 is an Integer makes sure at least one car row has loaded.
		MarryCarActivity screen = Robolectric.buildActivity(MarryCarActivity.class).setup().get();
		ListView rows = list(screen, R.id.marrycar_activity_listview);
		StubServer.waitFor(() -> rows.getAdapter().getItem(1) instanceof Integer);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (rows.getAdapter().getItem(i) instanceof Integer) {
				View row = rows.getAdapter().getView(i, null, rows);
				names.add(((TextView) row.findViewById(R.id.listview_item_tvCar_name)).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void aCompletedCarIsListedToRentersWithItsOwnerUntilItIsBlocked() throws Exception {
		app.getSharedPreferences("is_login", 0).edit().putInt("memberid", 901).commit(); // owner 张师傅
		app.getSharedPreferences("map_xy", 0).edit().putString("map_city", "上海").commit(); // the renter's city: 宾利飞驰
		AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		((TextView) form.findViewById(R.id.edittext)).setText("沪A");
		((TextView) form.findViewById(R.id.et_account_registers)).setText("99999");
		((TextView) form.findViewById(R.id.advancedsearch_carprice)).setText("50");
		// the pickers' and the map's picks, as they store them (the map names a municipality's city "上海市")
		price.edit().putInt("carpai_id", 1).putString("carpai", "奔驰").putInt("carxi_id", 11).putString("carxi", "S级")
				.putString("color", "黑色").putString("zairen", "5").putInt("year_name", 2015).putString("tianchuang", "敞篷")
				.putString("pailiang", "2.1-2.5").putString("latitude", "31.23").putString("longitude", "121.47")
				.putString("city", "上海市").putString("province", "上海市").putString("address", "上海市黄浦区南京东路1号").commit();
		form.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		int id = app.getSharedPreferences("is_login", 0).getInt("carid", 0);
		assertEquals(List.of("宾利飞驰"), listed()); // not listed while it is filled in

		// The car screen is built from the form's started intent, so it loads the car that was
		// just saved.
		YeelAddCarManage manage = Robolectric.buildActivity(YeelAddCarManage.class, shadowOf(form).getNextStartedActivity()).setup().get();
		StubServer.waitFor(() -> text(manage, R.id.advancedserch_activity_tvName).equals("沪A99999"));
		manage.findViewById(R.id.addcarmanage_cz_price).performClick();
		// The rent price is set on its own screen, which finishes once it is saved.
		YeelAddCarChuZuPrice rent = Robolectric.buildActivity(YeelAddCarChuZuPrice.class).setup().get();
		((TextView) rent.findViewById(R.id.add_chucarprice)).setText("400");
		rent.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(rent::isFinishing);
		manage.findViewById(R.id.addcarmanage_relative_clms).performClick();
		YeelAddCarDescribe describe = Robolectric.buildActivity(YeelAddCarDescribe.class).setup().get();
		((TextView) describe.findViewById(R.id.add_car_edittext)).setText("黑色奔驰S级敞篷");
		describe.findViewById(R.id.addcar_tv_baocun).performClick();
		StubServer.waitFor(describe::isFinishing);
		// The cover photo comes from a separate photo screen with no prior pictures; uploading the
		// two documents completes the car.
		pickPhoto(Robolectric.buildActivity(AddCarImg.class, new Intent(app, AddCarImg.class).putExtra("pic", "[]")).setup().get(),
				R.id.addcarimg_fm);
		YeelAddCarRenZhengZiLiao docs = Robolectric.buildActivity(YeelAddCarRenZhengZiLiao.class).setup().get();
		pickPhoto(docs, R.id.renzhengziliao_relative_jsz);
		pickPhoto(docs, R.id.renzhengziliao_img2);
		// The car's status turns to "success" only after all the sections above have been sent.
		StubServer.waitFor(() -> carHas(id, "status", "success"));

		assertEquals(List.of("宾利飞驰", "奔驰S级"), listed());
		MarryCarActivity renter = Robolectric.buildActivity(MarryCarActivity.class).setup().get();
		ListView rows = list(renter, R.id.marrycar_activity_listview);
		// Item 2 is the second car row, which is the new car.
		StubServer.waitFor(() -> rows.getAdapter().getItem(2) instanceof Integer);
		shadowOf(rows).performItemClick(2);
		CarParticulars details = Robolectric.buildActivity(CarParticulars.class, shadowOf(renter).getNextStartedActivity()).setup().get();
		// The details title joins the brand and series with the registration year.
		assertEquals("奔驰S级  2015", text(details, R.id.advancedserch_activity_tvName));
		assertEquals("400", text(details, R.id.carparticulars_car_price));
		assertEquals("张师傅", text(details, R.id.carparticulars_main_tvuser_name));
		assertEquals("接单率：98%", text(details, R.id.carparticulars_main_tvjdl));

		// the owner takes the car off the shelf on the owner's home
		YeelOwnerBackstage home = Robolectric.buildActivity(YeelOwnerBackstage.class).setup().get();
		StubServer.waitFor(() -> text(home, R.id.advancedserch_activity_tvName).equals("沪A99999"));
		// The toggle on the owner's home blocks the car, stored as isblock "1". A blocked car
		// drops off the renter's list again.
		home.findViewById(R.id.toggleButton1).performClick();
		StubServer.waitFor(() -> carHas(id, "isblock", "1"));
		assertEquals(List.of("宾利飞驰"), listed());
	}
}

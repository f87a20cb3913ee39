/*
 * Drives the owner's money screens in Robolectric against StubServer, whose JSON state the
 * assertions read afterwards. Each test starts StubServer, logs member 1 in through the "is_login"
 * preferences, and then either starts a screen directly with hand-built extras or follows the
 * intents that the account overview (MyAccount) fires. The overview's list rows lead to the
 * withdrawal screen (MyApplyCash) and the deposit screen (GuaranteeCash), and the withdrawal
 * screen leads to the bank-card form (MyAddAccount). Work triggered by a click finishes
 * asynchronously, so the tests wait on StubServer.waitFor for a toast, a dialog or a text before
 * checking the server's records.
 */
package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.bean.MyAccountMolde;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.view.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** An owner's money: account overview, payout bank card, withdrawal and deposit release. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	/**
	 * Application context used only to reach SharedPreferences.
	 */
	private Context app;

	/**
	 * Stops StubServer after every test so that the next test's start() begins from its own state.
	 */
	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		// StubServer is started and the member logged in before any screen is built, because
		// screens may ask the server as soon as they are created.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		login(1);
	}

	/**
	 * Writes the login flag, memberid and access token "t"+memberid into "is_login". commit()
	 * writes synchronously, so a screen built right afterwards already sees the new member, which
	 * is what the mid-test switch to member 2 relies on.
	 */
	private void login(int memberid) {
		app.getSharedPreferences("is_login", 0).edit().putBoolean("login", true).putInt("memberid", memberid)
				.putString("access_token", "t" + memberid).commit();
	}

	/**
	 * Looks up a member's account in StubServer's JSON state by member id as a string key.
	 * getJSONObject throws if either "accounts" or that id is absent.
	 */
	private static JSONObject account(String memberid) throws Exception {
		return StubServer.state().getJSONObject("accounts").getJSONObject(memberid);
	}

	/**
	 * setup() runs the activity through create, start and resume. Idling the main looper
	 * afterwards lets work posted during those steps run before the caller asserts; null extras
	 * leave the intent bare.
	 */
	private static <T extends Activity> T start(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Compares with the expected text on the left, so a missing toast (null) reads as "not yet"
	 * instead of throwing inside the wait.
	 */
	private static void waitToast(String text) throws Exception {
		StubServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The overview once the stand-in answered, with its list rows (0 is the list's header). */
	private static MyAccount overview() throws Exception {
		// The deposit-amount field reading "300" is taken as the sign that the server's account
		// answer has been bound; until then the list rows carry no amounts.
		MyAccount a = start(MyAccount.class, null);
		StubServer.waitFor(() -> text(a, R.id.my_account_djje).equals("300"));
		return a;
	}

	/**
	 * getChildAt(position) indexes the visible children, so position 0 is the header and 1 and 2
	 * are the first two rows. getNextStartedActivity consumes the intent, so each call returns
	 * only what this click started.
	 */
	private static Intent clickRow(MyAccount a, int position) {
		ListView list = (ListView) a.findViewById(R.id.car_my_main_pingtaibangzhu);
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The intents prove which values the overview hands on: 1200 as the withdrawable "price",
	 * has_card "no" for member 1 without a card, and the account bean whose frozen deposit is
	 * 2000.
	 */
	@Test
	public void overviewShowsFrozenRentAndOpensWithdrawalDepositAndRules() throws Exception {
		MyAccount a = overview();
		ListView list = (ListView) a.findViewById(R.id.car_my_main_pingtaibangzhu);
		assertEquals("提现", ((TextView) list.getChildAt(1).findViewById(R.id.my_account_list_tvName)).getText().toString());
		Intent cash = clickRow(a, 1);
		assertEquals(MyApplyCash.class.getName(), cash.getComponent().getClassName());
		assertEquals(1200, cash.getIntExtra("price", -1));
		assertEquals("no", cash.getStringExtra("has_card"));
		Intent deposit = clickRow(a, 2);
		assertEquals(GuaranteeCash.class.getName(), deposit.getComponent().getClassName());
		assertEquals(2000, ((MyAccountMolde) deposit.getSerializableExtra("bzjprice")).getFrozen_deposit());
		// The two rule links open pages whose intent data must equal the URLs kept in
		// ConstantValue.
		a.findViewById(R.id.guaranteecash_main_zjjs).performClick();
		assertEquals(ConstantValue.ZJJSGZ, shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.guaranteecash_main_bzjsm).performClick();
		assertEquals(ConstantValue.BZJGZ, shadowOf(a).getNextStartedActivity().getDataString());
	}

	/** Drags the wheel up by whole rows, slowly, past the touch slop first. */
	private static void drag(WheelView wheel, int rows) {
		// h is one row's height on the wheel. For example, a 300 px tall wheel showing 5 items
		// gives h = 60, and x is the horizontal centre.
		float h = wheel.getHeight() / (float) wheel.getVisibleItems(), x = wheel.getWidth() / 2f;
		// The first move lands one pixel beyond the touch slop above the DOWN point at mid-height,
		// so the gesture counts as a drag from its first move on.
		float y = wheel.getHeight() / 2f - ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - 1;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, wheel.getHeight() / 2f, 0));
		// rows*4+1 moves in quarter-row steps, each 200 ms later than the one before. For rows = 1
		// they go from y to y - h in five events; for rows = 0 there is a single move at y.
		for (int i = 0; i <= rows * 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 200, MotionEvent.ACTION_MOVE, x, y - i * h / 4, 0));
		}
		// The UP comes 500 ms after the last move, at exactly rows*h above the start, and the
		// looper is idled so the wheel can settle on that row.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - rows * h, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * bank < 0 never opens the wheel, and bank 0 opens and confirms it without dragging. The toast
	 * is reset just before saving, so the latest toast afterwards belongs to this save.
	 */
	private static MyAddAccount fillCard(Bundle extras, String name, int bank, String number) {
		MyAddAccount a = start(MyAddAccount.class, extras);
		type(a, R.id.my_addaccount_edittext, name);
		type(a, R.id.myaddaccount_ed_counnty, number);
		if (bank >= 0) {
			a.findViewById(R.id.myaddaccount_relativelayout_khyh).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// The wheel inside the bank popup has the id R.id.empty in that layout.
			WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.empty);
			ShadowLooper.idleMainLooper();
			drag(wheel, bank);
			popup.getContentView().findViewById(R.id.advancedsarch_confirm).performClick();
			// Confirming the pick must also close the popup; otherwise the save button click below
			// would go to a screen hidden behind it.
			assertFalse(popup.isShowing());
		}
		ShadowToast.reset();
		a.findViewById(R.id.addcar_tv_baocun).performClick();
		return a;
	}

	@Test
	public void bankCardIsAddedFromTheWithdrawalScreenThenChanged() throws Exception {
		// The withdrawal screen is started with the exact extras the overview's row 1 sent, so
		// has_card is "no" here.
		MyApplyCash cash = start(MyApplyCash.class, clickRow(overview(), 1).getExtras());
		// With no card, this button leads to the card form instead of saving anything.
		cash.findViewById(R.id.addcar_tv_baocun).performClick();
		Intent add = shadowOf(cash).getNextStartedActivity();
		assertEquals(MyAddAccount.class.getName(), add.getComponent().getClassName());
		// Dragging by 1 row picks the bank the next assertion names, and the title shows add mode
		// because has_card was "no".
		MyAddAccount a = fillCard(add.getExtras(), "张三", 1, "6222020200112233");
		assertEquals("添加银行卡", text(a, R.id.advancedserch_activity_tvName));
		assertEquals("建设银行", text(a, R.id.myaddaccount_main_tvName));
		waitToast("保存成功");
		// The card object in the account is only checked after the save toast appears, since the
		// save is answered asynchronously.
		JSONObject card = account("1").getJSONObject("card");
		assertEquals("建设银行", card.getString("bank"));
		assertEquals("6222020200112233", card.getString("cardnumber"));

		// the overview now knows the card, and the same way leads to changing it
		Bundle edit = clickRow(overview(), 1).getExtras();
		// A second overview now reports has_card "yes" and a cardid, which puts the form into
		// change mode.
		assertEquals("yes", edit.getString("has_card"));
		a = fillCard(edit, "李四", 14, "6222020200112233445");
		assertEquals("修改银行卡", text(a, R.id.advancedserch_activity_tvName));
		waitToast("保存成功");
		card = account("1").getJSONObject("card");
		// The change keeps the card id sent in the extras, so the card is updated in place, not
		// added as a second one.
		assertEquals(edit.getString("cardid"), card.getString("id"));
		assertEquals("李四 广发银行 6222020200112233445",
				card.getString("cardholder") + " " + card.getString("bank") + " " + card.getString("cardnumber"));
	}

	@Test
	public void bankCardFormRejectsBadInputAndTheStandInRejectsAMissingBank() throws Exception {
		// Extras for the form in add mode, built by hand instead of taken from the overview.
		Bundle add = new Bundle();
		add.putString("has_card", "no");
		// Each row holds a name, a card number and the toast expected. The rows cover an empty
		// name, a name of five characters, a Latin name, an empty number and a 14-digit number.
		String[][] cases = { { "", "6222020200112233", "持卡人姓名不能为空！" },
				{ "欧阳娜娜娜", "6222020200112233", "姓名必须少于4位！" }, { "Tom", "6222020200112233", "请输入中文姓名！" },
				{ "张三", "", "银行卡号不正确" }, { "张三", "62220202001122", "银行卡号格式不正确" } };
		for (String[] c : cases) {
			// These refusals are expected synchronously from the form's own checks, so the toast
			// is read right after the click without waiting.
			fillCard(add, c[0], 0, c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// no bank picked on the wheel: the empty label is sent, and the stand-in refuses it
		fillCard(add, "张三", -1, "6222020200112233");
		waitToast("请选择开户银行");
		// After the refusal the account's card is still JSON null, so nothing was stored.
		assertEquals(JSONObject.NULL, account("1").get("card"));
	}

	/**
	 * Builds the withdrawal extras directly. A status of 0 leaves the apply button usable, and
	 * price is the withdrawable amount the screen checks against.
	 */
	private static MyApplyCash cashScreen(int price, int status) {
		Bundle b = new Bundle();
		b.putInt("price", price);
		b.putInt("frozen_cash_status", status);
		return start(MyApplyCash.class, b);
	}

	/**
	 * Fills name, account and amount, then resets toasts before clicking apply, so the latest
	 * toast is the result of this attempt.
	 */
	private static void applyCash(MyApplyCash a, String name, String account, String amount) {
		type(a, R.id.myapplycash_edit_zfb, name);
		type(a, R.id.myapplycash_edit_zfb_account, account);
		type(a, R.id.myapplycash_edit_price, amount);
		ShadowToast.reset();
		a.findViewById(R.id.myapplycash_but_i).performClick();
	}

	@Test
	public void withdrawalToAlipayMovesTheMoneyIntoAPendingRequest() throws Exception {
		MyApplyCash a = cashScreen(1200, 0);
		// The withdrawable amount from the extras is shown with a currency suffix.
		assertEquals("1200元", text(a, R.id.myapplycash_tv_price));
		applyCash(a, "张三", "zhangsan@example.com", "500");
		// The success dialog is recognised by its hint view, because a dialog may exist before the
		// server answers.
		StubServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.my_counnt_text_hine) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("提现申请已提交，500元将在3个工作日内到账",
				((TextView) done.findViewById(R.id.my_counnt_text_hine)).getText().toString());
		JSONObject acc = account("1");
		// The request moves the amount out of the usable balance: 1200 - 500 = 700, and the
		// account's frozen_cash_status becomes 1.
		assertEquals(700, acc.getInt("useful_money"));
		assertEquals(1, acc.getInt("frozen_cash_status"));
		JSONObject req = StubServer.state().getJSONArray("cash_requests").getJSONObject(0);
		// The stored request keeps the amount, the withdrawal type "2", the method label and the
		// account typed in.
		assertEquals("500 2 支付宝 zhangsan@example.com", req.getInt("amount") + " " + req.getString("type") + " "
				+ req.getString("bank") + " " + req.getString("cardnumber"));
		done.findViewById(R.id.btn_ok).performClick();
		// Confirming the dialog finishes the withdrawal screen.
		assertTrue(a.isFinishing());

		// the overview and the withdrawal screen now show the request as pending
		Intent again = clickRow(overview(), 1);
		// A fresh overview passes status 1, and a screen opened with it shows the pending label on
		// a button that cannot be clicked.
		assertEquals(1, again.getIntExtra("frozen_cash_status", -1));
		MyApplyCash pending = start(MyApplyCash.class, again.getExtras());
		assertEquals("申请处理中...", text(pending, R.id.myapplycash_but_i));
		assertFalse(pending.findViewById(R.id.myapplycash_but_i).isClickable());
	}

	@Test
	public void withdrawalRulesAndRefusals() throws Exception {
		MyApplyCash a = cashScreen(1200, 0);
		// Rows are name, account, amount and expected toast. 99 is below the minimum, and 1201 is
		// one more than the 1200 passed in the extras.
		String[][] cases = { { "", "acc", "500", "姓名不能为空" }, { "张三", "", "500", "账号不正确" },
				{ "张三", "acc", "", "请输入提现金额" }, { "张三", "acc", "99", "金额必须大于100" },
				{ "张三", "acc", "1201", "提现金额大于可提取金额" } };
		for (String[] c : cases) {
			applyCash(a, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// bank card: the bank must be picked, and its row shows only for this way
		a.findViewById(R.id.radio_yhk).performClick();
		ShadowLooper.idleMainLooper();
		// The bank row only becomes shown after the bank-card radio is picked and the looper has
		// run.
		assertTrue(a.findViewById(R.id.myaddaccount_relativelayout_khyh).isShown());
		applyCash(a, "张三", "6222020200112233", "500");
		assertEquals("选择开户行", ShadowToast.getTextOfLatestToast());

		// a member whose balance the screen overstates: the stand-in refuses, and no request is kept
		login(2);
		// The extras still say 1200, but member 2's balance in StubServer is smaller, so only the
		// server can refuse this request.
		MyApplyCash b = cashScreen(1200, 0);
		b.findViewById(R.id.radio_yhk).performClick();
		ShadowLooper.idleMainLooper();
		// Switching to bank card and back leaves the screen set to the first method before
		// applying.
		b.findViewById(R.id.radio_zfb).performClick();
		applyCash(b, "张三", "acc", "500");
		waitToast("提现金额大于可提取金额");
		// The refusal leaves member 2's status at 0 and never creates the "cash_requests" array.
		assertEquals(0, account("2").getInt("frozen_cash_status"));
		assertFalse(StubServer.state().has("cash_requests"));
		// turning to bank card after that still asks for the bank
		b.findViewById(R.id.radio_yhk).performClick();
		ShadowLooper.idleMainLooper();
		applyCash(b, "张三", "6222020200112233", "500");
		assertEquals("选择开户行", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void depositReleaseIsAskedOnceConfirmed() throws Exception {
		// The deposit screen is opened with the bean the overview's row 2 passed, so it shows
		// 2000.
		GuaranteeCash a = start(GuaranteeCash.class, clickRow(overview(), 2).getExtras());
		assertEquals("2000元", text(a, R.id.guaranteecash_tv_price));
		a.findViewById(R.id.guaranteecash_main_buts).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Cancelling the confirmation dialog sends nothing, so the deposit status stays 0.
		ask.findViewById(R.id.cancelbtn_cancel).performClick();
		assertEquals(0, account("1").getInt("frozen_deposit_status"));

		a.findViewById(R.id.guaranteecash_main_buts).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// After OK, the status label changing to the pending text marks the server's answer. From
		// then on the release button is no longer clickable.
		StubServer.waitFor(() -> text(a, R.id.guaranteecash_teecv_type).equals("解冻申请中..."));
		assertFalse(a.findViewById(R.id.guaranteecash_main_buts).isClickable());
		assertEquals(1, account("1").getInt("frozen_deposit_status"));
		// The server now holds deposit status 1 and one request for the whole 2000.
		assertEquals(2000, StubServer.state().getJSONArray("deposit_requests").getJSONObject(0).getInt("amount"));

		// reopened from the overview it stays pending
		GuaranteeCash again = start(GuaranteeCash.class, clickRow(overview(), 2).getExtras());
		assertEquals("解冻申请中...", text(again, R.id.guaranteecash_main_buts));
	}

	@Test
	public void noDepositToRelease() throws Exception {
		// A bean built with its no-arg constructor carries no deposit, so the release is refused
		// locally with a toast and no dialog.
		Bundle b = new Bundle();
		b.putSerializable("bzjprice", new MyAccountMolde());
		GuaranteeCash a = start(GuaranteeCash.class, b);
		a.findViewById(R.id.guaranteecash_main_buts).performClick();
		assertEquals("无可解冻金额", ShadowToast.getTextOfLatestToast());
	}
}

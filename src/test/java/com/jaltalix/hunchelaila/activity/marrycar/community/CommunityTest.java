/*
 * Drives the community screens under Robolectric against StubServer, which setUp starts and
 * tearDown finishes around every test. The helpers seed data over HTTP the way other members'
 * phones would: post() sends a multipart theme and reply() sends a GET comment. Each test then
 * opens a screen, blocks in StubServer.waitFor until the asynchronous load lands, and idles the
 * main looper so queued UI work runs. Each test checks both the rendered rows and the server's
 * recorded state, read through community(). Login is only a write to shared preferences, so it has
 * to happen before the screen under test reads them.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.merchant.marry.R;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community: reading posts and pictures, commenting, "concerns me", posting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityTest {
	/**
	 * Robolectric's application, set in setUp, used for preferences and for building intents.
	 */
	private Context app;

	@After
	public void tearDown() throws Exception {
		// Stops the server started in setUp after every test, pass or fail.
		StubServer.finish();
	}

	@Before
	public void setUp() throws Exception {
		// Starts the server before anything below talks to it, including the posts and replies
		// that tests make before opening a screen.
		StubServer.start();
		// This is assigned before login() or post() can be called, because both of them use app.
		app = RuntimeEnvironment.getApplication();
		// the home tab (MarryMenuActivity) sets the image loader up before the community can be opened
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	private void login(int uid) {
		// commit() writes synchronously, so an activity built on the next line already sees the
		// member; the token is "t" plus the id (login(7) stores "t7"), and name and avatar are
		// left empty.
		app.getSharedPreferences(ConstantValue.LOGIN, 0).edit().putBoolean("login", true).putInt("memberid", uid)
				.putString("access_token", "t" + uid).putString("realname", "").putString("avatar", "").commit();
	}

	/** A post by uid, with n pictures, sent the way PublishedActivity sends it. */
	private void post(int uid, String text, int pictures) throws Exception {
		// Each key mirrors a field of the publish form; the server answer is not parsed, only
		// awaited.
		AjaxParams p = new AjaxParams();
		p.put("uid", uid + "");
		p.put("written_content", text);
		// Every picture is its own temp file holding three bytes that end in its index, so no two
		// uploads in one post have the same content; post(8, "x", 3) adds img[0] to img[2].
		for (int i = 0; i < pictures; i++) {
			File f = File.createTempFile("pic" + i, ".png");
			Files.write(f.toPath(), new byte[] { 1, 2, (byte) i });
			p.put("img[" + i + "]", f);
		}
		// A one-element array lets the anonymous callback hand its answer back to this method;
		// only onSuccess fills it.
		final String[] answer = new String[1];
		new FinalHttp().post(ConstantValue.COMMUNITYROWERADD, p, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				answer[0] = t + "";
			}
		});
		// Blocks until the server has answered, so a test that opens the list next already finds
		// the post there.
		StubServer.waitFor(() -> answer[0] != null);
	}

	private static JSONArray community(String key) throws Exception {
		JSONObject s = StubServer.state();
		// A key the server has not created yet reads as an empty array, so counts start at 0
		// instead of throwing.
		return s.has(key) ? s.getJSONArray(key) : new JSONArray();
	}

	private MarrySocialActivity openCommunity(int rows) throws Exception {
		// setup() runs create, start and resume, which is what starts the list request.
		MarrySocialActivity a = Robolectric.buildActivity(MarrySocialActivity.class).setup().get();
		ListView list = a.findViewById(R.id.marrysocialcar_activity_listview);
		// Rows + 1 accounts for the header row; ">=" also accepts a footer, so openCommunity(2)
		// returns once the adapter holds 3 or more items.
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows + 1);
		// Idles the looper so work posted after the data arrived, such as the unread-count label,
		// is done before assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Row `i` of the posts (XListView's header is row 0). */
	private static View row(MarrySocialActivity a, int i) {
		ListView list = a.findViewById(R.id.marrysocialcar_activity_listview);
		// Builds a fresh view with no convertView on each call, so it always reflects the
		// adapter's current data; tests call row() again after every change instead of keeping an
		// old view.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A reply sent straight to the stand-in (another member's phone). */
	private static void reply(int uid, int theme, String text) throws Exception {
		// The text is URL-encoded as UTF-8 so Chinese text and spaces survive; reply(9, 1, "c1")
		// sends "?uid=9&theme_id=1&reply_content=c1". The tests rely on the first post getting
		// theme id 1.
		String q = "?uid=" + uid + "&theme_id=" + theme + "&reply_content=" + URLEncoder.encode(text, "UTF-8");
		try (InputStream in = new URL(ConstantValue.COMMUNITY + q).openStream()) {
			// A comment the server refuses fails the test here, before any screen is opened.
			assertEquals(200, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("code"));
		}
	}

	private static void send(String text) {
		// The latest dialog is the comment box that the preceding click opened; if no click opened
		// one, this finds an older dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edt_comments)).setText(text);
		// Does not wait, so a caller can check a refusal toast while the dialog is still open.
		d.findViewById(R.id.btn_send).performClick();
	}

	/** Sends the comment dialog and waits for the answer to close it. */
	private static void sent(String text) throws Exception {
		send(text);
		// The dialog closes only after the server has accepted the comment, so once this returns
		// the reply is already in the server state.
		StubServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static String replies(View row) {
		ListView l = row.findViewById(R.id.marrysocialbaseadapter_listview);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View r = l.getAdapter().getView(i, null, l);
			// Each inner row adds its name field, its text and a "|"; a row whose name field is
			// empty therefore adds only its text, as in "|恭喜|".
			b.append(text(r, R.id.marrysociallistview_item_plname)).append(text(r, R.id.marrysociallistview_item_context)).append("|");
		}
		return b.toString();
	}

	private static int replyCount() {
		try {
			// This is 0 when no reply has ever been stored.
			return community("community_replies").length();
		} catch (Exception e) {
			// Returns -1 on a read error, so a failing assertion shows a count that cannot
			// otherwise occur instead of throwing.
			return -1;
		}
	}

	@Test
	public void readCommunityFromMineAndSeePicturesFullSize() throws Exception {
		post(8, "我们的婚车", 3);
		// Tab index 1 as the start tab, then the fourth tab's button leads to the member page that
		// holds the community entry.
		Intent tab = new Intent(app, MainTabActivity.class).putExtra("start", 1);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, tab).setup().get();
		tabs.findViewById(R.id.lin_test_four).performClick();
		// Idles the looper so the tab switch completes before its entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.my_main_linear_shequ).performClick();
		// Robolectric only records the start, so the next line builds the community screen itself.
		assertEquals(MarrySocialActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

		MarrySocialActivity a = openCommunity(1);
		View r = row(a, 0);
		assertEquals("会员8", text(r, R.id.marrysocialbase_main_item_tvname));
		assertEquals("我们的婚车", text(r, R.id.marrysocialbase_main_item_tvcontext));
		GridView grid = r.findViewById(R.id.marrysocialbase_main_item_tv_image);
		// Three pictures use the grid layout; one and two pictures use other views, checked in
		// picturesAreLaidOutByTheirCount.
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getAdapter().getCount());
		View pic = grid.getAdapter().getView(2, null, grid);
		pic.findViewById(R.id.marrysocialgridview_item_tv_image).performClick();
		Intent full = shadowOf(a).getNextStartedActivity();
		// The full-size screen gets the tapped index and the whole URL list, so picture 2 opens
		// third in the list.
		assertEquals(2, full.getIntExtra("ID", -1));
		assertEquals(community("community").getJSONObject(0).getJSONArray("img").getJSONObject(2).getString("img_url"),
				full.getStringArrayListExtra("datas").get(2));
		SpaceImageDetailActivity big = Robolectric.buildActivity(SpaceImageDetailActivity.class, full).setup().get();
		((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A tap on the full-size picture closes that screen.
		assertTrue(big.isFinishing());
	}

	@Test
	public void commentOnAPostAndReplyToCommentsOnTheMorePage() throws Exception {
		// Post 1 gets five comments from member 9 before member 7 logs in, which is more than the
		// four that make the more link matter.
		post(8, "p1", 0);
		for (int i = 1; i <= 5; i++) {
			reply(9, 1, "c" + i);
		}
		login(7);
		MarrySocialActivity a = openCommunity(1);
		View r = row(a, 0);
		// The count label shows all five comments on the server.
		assertEquals("5", text(r, R.id.marrysocialbaseadapter_tvnum));
		r.findViewById(R.id.marryonkeydrawcar_main_city_edt).performClick();
		sent("恭喜");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replies(row(a, 0)).endsWith("|恭喜|"));
		JSONObject mine = community("community_replies").getJSONObject(5);
		assertEquals("7", mine.getString("uid"));
		// An empty reply_id marks a comment on the post itself, not an answer to a comment.
		assertEquals("", mine.getString("reply_id"));

		// more than four comments: the more page lists all, and a tap answers the tapped one
		row(a, 0).findViewById(R.id.marrysocialbaseadapter_tv_gengd).performClick();
		MarryMoreCommentActivity m = Robolectric
				.buildActivity(MarryMoreCommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView l = m.findViewById(R.id.marrymorecommentactivity_listview);
		// The adapter holds two rows besides the comments, so five comments give a count of 7.
		assertEquals(5, l.getAdapter().getCount() - 2);
		// Position 1 is the first comment, c1; answering it stores reply_id 1 and the author of c1
		// as reply_uid.
		l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
		sent("谢谢 c1");
		// the answer joins the list under the comments, which keep their text
		assertEquals(6, l.getAdapter().getCount() - 2);
		assertEquals("c1", text(l.getAdapter().getView(1, null, l), R.id.marrysociallistview_item_context));
		assertEquals("谢谢 c1", text(l.getAdapter().getView(6, null, l), R.id.marrysociallistview_item_context));
		JSONObject answer = community("community_replies").getJSONObject(6);
		assertEquals(1, answer.getInt("reply_id"));
		assertEquals("9", answer.getString("reply_uid"));
	}

	@Test
	public void answerToACommentShowsUnderItsOwnPost() throws Exception {
		post(8, "p1", 0);
		reply(9, 1, "c1");
		// p2 is newer, so the list puts it at row 0 and p1, which holds c1, at row 1.
		post(8, "p2", 0);
		login(7);
		MarrySocialActivity a = openCommunity(2);
		row(a, 0).findViewById(R.id.marrysocialbaseadapter_tvnum_pingl).performClick();
		sent("on p2");
		ListView inner = row(a, 1).findViewById(R.id.marrysocialbaseadapter_listview);
		// Answering c1 from row 1's inner list has to go to theme 1, not to the post at row 0 that
		// was commented last.
		inner.performItemClick(inner.getAdapter().getView(0, null, inner), 0, 0);
		sent("to c1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("on p2|", replies(row(a, 0)));
		assertEquals("会员9：c1|to c1|", replies(row(a, 1)));
		// Record 2 is the third reply, the answer "to c1", after c1 and "on p2".
		assertEquals(1, community("community_replies").getJSONObject(2).getInt("theme_id"));
	}

	@Test
	public void repliesToMeAreCountedListedAndAnswered() throws Exception {
		post(7, "我的帖子", 0);
		// Member 8 comments on member 7's post, so member 7 has one unread message when the list
		// opens.
		reply(8, 1, "好车");
		login(7);
		MarrySocialActivity a = openCommunity(1);
		TextView news = a.findViewById(R.id.marrysocial_main_tvnew);
		assertEquals("1条新信息", news.getText().toString());
		news.performClick();
		MarryWithMeCorrelation w = Robolectric
				.buildActivity(MarryWithMeCorrelation.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView l = w.findViewById(R.id.marrywithmecorrdlation_activity_listview);
		// The related-messages page loads on its own, so it needs its own wait and idle before its
		// children exist.
		StubServer.waitFor(() -> l.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 is read because the loop above idled the list into real children; child 0 is not
		// a message row.
		View r = l.getChildAt(1);
		assertEquals("会员8", text(r, R.id.marrywithmecorrelation_name));
		assertEquals("好车", text(r, R.id.marrywithmecorrelation_tv_pinlr));
		assertEquals("我的帖子", text(r, R.id.marrywithmecorrelation_tv_themecontext));
		r.findViewById(R.id.marrywithmecorrelation_tv_huif).performClick();
		sent("谢谢");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("谢谢", text(l.getChildAt(1), R.id.marrywithmecorrelation_itemlistview));
		assertEquals("8", community("community_replies").getJSONObject(1).getString("reply_uid"));

		// read once: the next load counts no new message
		a = openCommunity(1);
		assertEquals(View.GONE, a.findViewById(R.id.marrysocial_main_tvnew).getVisibility());
	}

	@Test
	public void postTextWithAPictureFromTheAlbum() throws Exception {
		login(7);
		// With no posts, 0 rows means it waits only for the header.
		MarrySocialActivity a = openCommunity(0);
		View publish = a.findViewById(R.id.marrycar_activity_sousuo);
		// The publish button is visible here because member 7 is logged in; guests are sent to
		// RegisterActivity.
		assertTrue(publish.isShown());
		publish.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		PublishedActivity p = Robolectric.buildActivity(PublishedActivity.class, next).setup().get();
		GridView grid = p.findViewById(R.id.noScrollgridview);
		// Each round taps the last grid cell (the add cell), chooses the album, and returns a temp
		// picture whose bytes are the loop string.
		for (String bytes : new String[] { "first", "second" }) {
			grid.performItemClick(grid.getAdapter().getView(grid.getCount() - 1, null, grid), grid.getCount() - 1, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_photo).performClick();
			File pic = File.createTempFile("album", ".jpg");
			Files.write(pic.toPath(), bytes.getBytes());
			// Feeds the picked file back as the result of the pending album request.
			shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(pic)));
			// Advances a second of looper time so delayed work that adds the picture to the grid
			// has run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// Two pictures plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());
		// tapping a chosen picture offers to drop it
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the second picture and the add cell are left.
		assertEquals(2, grid.getAdapter().getCount());
		((TextView) p.findViewById(R.id.noScrollgridview_tvcontext)).setText("今天结婚");
		p.findViewById(R.id.activity_selectimg_send).performClick();
		// The publish screen finishes after the server accepts the post, so the stored theme is
		// complete after this.
		StubServer.waitFor(p::isFinishing);

		JSONObject theme = community("community").getJSONObject(0);
		assertEquals("7", theme.getString("theme_uid"));
		assertEquals("今天结婚", theme.getString("written_content"));
		assertEquals(1, theme.getJSONArray("img").length());
		String url = theme.getJSONArray("img").getJSONObject(0).getString("img_url");
		try (InputStream in = new URL(url).openStream()) {
			// The one stored image downloads as "second", which shows the dropped picture was not
			// uploaded.
			assertEquals("second", new String(in.readAllBytes()));
		}
	}

	@Test
	public void picturesAreLaidOutByTheirCount() throws Exception {
		post(8, "one", 1);
		post(8, "two", 2);
		MarrySocialActivity a = openCommunity(2);
		// Newest first: "two" is row 0 and "one" is row 1.
		View two = row(a, 0), one = row(a, 1);
		assertEquals(View.VISIBLE, one.findViewById(R.id.marrysocialbase_main_item_tv_image_a).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.marrysocialbase_main_item_tv_image_b).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.marrysocialbase_main_item_tv_image).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.marrysocialbase_main_item_tv_image_a).getVisibility());
		assertEquals(View.VISIBLE, two.findViewById(R.id.marrysocialbase_main_item_tv_image_b).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.marrysocialbase_main_item_tv_image).getVisibility());
		two.findViewById(R.id.marrysocialbase_main_item_tv_image_b_b).performClick();
		Intent full = shadowOf(a).getNextStartedActivity();
		assertEquals(SpaceImageDetailActivity.class.getName(), full.getComponent().getClassName());
		// The second picture of the two-picture layout opens at index 1 of a two-URL list.
		assertEquals(1, full.getIntExtra("ID", -1));
		assertEquals(2, full.getStringArrayListExtra("datas").size());
	}

	@Test
	public void aSecondPageIsAddedOnTheFooterAndPullDownReloads() throws Exception {
		for (int i = 1; i <= 11; i++) {
			post(8, "p" + i, 0);
		}
		// Eleven posts but a first page of ten; waits for at least 11 items.
		MarrySocialActivity a = openCommunity(10);
		ListView list = a.findViewById(R.id.marrysocialcar_activity_listview);
		assertEquals("p11", text(row(a, 0), R.id.marrysocialbase_main_item_tvcontext));
		// Index 11 is the footer: header 0, posts 1 to 10, footer 11.
		list.getAdapter().getView(11, null, list).performClick();
		// 13 = header + 11 posts + footer, so page 2 was appended below page 1.
		StubServer.waitFor(() -> list.getAdapter().getCount() == 13);
		// The oldest post, p1, is the eleventh row, at row index 10.
		assertEquals("p1", text(row(a, 10), R.id.marrysocialbase_main_item_tvcontext));
		a.onRefresh();
		// A refresh replaces both pages with page 1 again: header + 10 + footer.
		StubServer.waitFor(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void guestsAreSentToRegisterInsteadOfPostingOrCommenting() throws Exception {
		post(8, "p1", 0);
		reply(9, 1, "c1");
		// No login, so all three actions below meet a guest.
		MarrySocialActivity a = openCommunity(1);
		a.findViewById(R.id.marrycar_activity_sousuo).performClick();
		row(a, 0).findViewById(R.id.marryonkeydrawcar_main_city_edt).performClick();
		ListView inner = row(a, 0).findViewById(R.id.marrysocialbaseadapter_listview);
		inner.performItemClick(inner.getAdapter().getView(0, null, inner), 0, 0);
		// Each getNextStartedActivity call takes one recorded start, so the loop checks the
		// publish, comment and answer attempts in order.
		for (int i = 0; i < 3; i++) {
			assertEquals(RegisterActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void emptyTextIsRefusedAndServerRefusalsAreShown() throws Exception {
		post(8, "p1", 0);
		login(7);
		PublishedActivity p = Robolectric.buildActivity(PublishedActivity.class).setup().get();
		((TextView) p.findViewById(R.id.noScrollgridview_tvcontext)).setText("  ");
		p.findViewById(R.id.activity_selectimg_send).performClick();
		// Whitespace alone counts as empty; the server state shows that nothing was stored.
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		MarrySocialActivity a = openCommunity(1);
		row(a, 0).findViewById(R.id.marryonkeydrawcar_main_city_edt).performClick();
		send(" ");
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, community("community").length());
		// replyCount is used here because community_replies may not exist yet.
		assertEquals(0, replyCount());

		// the stand-in refuses a member id of 0: the message shows, dialog and page stay
		login(0);
		send("hello");
		StubServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Clears the earlier toast so the next wait can only be met by the publish screen's own
		// refusal.
		ShadowToast.reset();
		((TextView) p.findViewById(R.id.noScrollgridview_tvcontext)).setText("hello");
		p.findViewById(R.id.activity_selectimg_send).performClick();
		StubServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// A refused post leaves the publish screen open.
		assertFalse(p.isFinishing());
		assertEquals(0, replyCount());
	}

	@Test
	public void socialFragmentListsPostsAndOffersPublishing() throws Exception {
		post(8, "p1", 0);
		login(7);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SocialFragment f = new SocialFragment();
		// A plain FragmentActivity hosts the fragment in the content view;
		// executePendingTransactions makes getView() non-null right away.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = f.getView().findViewById(R.id.marrysocialcar_activity_listview);
		// Exactly 3 items: header, the one post, and a footer.
		StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View r = list.getAdapter().getView(1, null, list);
		assertEquals("p1", text(r, R.id.marrysocialbase_main_item_tvcontext));
		f.getView().findViewById(R.id.marrycar_activity_sousuo).performClick();
		// A logged-in member goes straight to the publish screen.
		assertEquals(PublishedActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}

package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.jaltalix.hunchelaila.net.NearHttpClient;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import billing.PaymentService;

/** Starts the stand-in API server (stubs/server) once per test JVM and helps tests wait for answers. */
public class StubServer {
	/**
	 * The host can be overridden with the stub.ip system property.
	 */
	private static final String HOST = System.getProperty("stub.ip", "127.0.0.1");
	private static Process server;
	/** The test's screens that are started and not stopped. */
	private static final List<Activity> screens = new ArrayList<Activity>();

	public static synchronized void start() throws Exception {
		if (server == null) {
			// Started once per JVM; later calls only reset the data and the screen list.
			server = new ProcessBuilder("python3", "stubs/server/server.py", "--host", HOST)
					.redirectOutput(new File("target/stub-server.log")).redirectErrorStream(true).start();
			// Stops the server process when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			// Polls port 80 for up to 15 s, and fails at once if the process has died.
			long end = System.currentTimeMillis() + 15000;
			while (true) {
				try (Socket s = new Socket(HOST, 80)) {
					break;
				} catch (Exception e) {
					assertTrue("stand-in server did not start", server.isAlive() && System.currentTimeMillis() < end);
					Thread.sleep(100);
				}
			}
		}
		call("reset");
		screens.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) {
				screens.add(a);
			}

			public void onActivityStopped(Activity a) {
				screens.remove(a);
			}

			public void onActivityCreated(Activity a, Bundle state) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	/**
	 * Ends what a test left going, as a user leaving the app would: the answers still on their way are handled, the
	 * popups close and the screens stop (and with them the ad carousels' timers), and the payment answers unpaid
	 * again. Otherwise a late answer or a carousel tick lays out a popup's anchor while the next test sets up.
	 */
	public static void finish() throws Exception {
		// Answers are handled first so that none arrive after the screens stop.
		waitForAnswers();
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			// Popup windows are found by their decor class; the owning PopupWindow is the inner
			// class's outer instance.
			if (v.getClass().getName().equals("android.widget.PopupWindow$PopupDecorView")) {
				((PopupWindow) ReflectionHelpers.getField(v, "this$0")).dismiss();
			}
		}
		Instrumentation lifecycle = new Instrumentation();
		// Iterates over a copy because onActivityStopped removes entries from screens.
		for (Activity a : new ArrayList<Activity>(screens)) {
			lifecycle.callActivityOnPause(a);
			lifecycle.callActivityOnStop(a);
		}
		ShadowLooper.idleMainLooper();
		PaymentService.setPaidForTest(false);
	}

	/** The stand-in's whole data store. */
	public static JSONObject state() throws Exception {
		return new JSONObject(call("state"));
	}

	/** Appends a JSON value to the stand-in's list DB[key]: data another area creates. */
	public static void put(String key, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://v4.api.carrental.example/_stub/put?key=" + key).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Any status other than 200 fails the test.
		assertTrue(c.getResponseCode() == 200);
	}

	private static String call(String what) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://v4.api.carrental.example/_stub/" + what).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Waits until every request the app sent through NearHttpClient is answered and handled, and the requests those
	 * answers send in turn. Each of the client's threads takes a task of ours behind the requests sent before it, so
	 * once all of ours are taken those requests are done (a pool that looks idle may have just taken a request);
	 * the main looper then handles the answers, until a round finds that they sent nothing more.
	 */
	public static void waitForAnswers() throws Exception {
		// Read by field name, so renaming the field in NearHttpClient breaks this.
		ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(NearHttpClient.class, "cacheThreadPool");
		// One blocking task per core thread holds every thread.
		int threads = pool.getCorePoolSize();
		for (long done = Long.MIN_VALUE;;) {
			CountDownLatch taken = new CountDownLatch(threads), release = new CountDownLatch(1);
			for (int i = 0; i < threads; i++) {
				pool.execute(() -> {
					taken.countDown();
					try {
						release.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				});
			}
			// Our tasks are queued after the earlier ones, so all of them being taken means the
			// earlier tasks have been taken too.
			assertTrue("timed out waiting", taken.await(30, TimeUnit.SECONDS));
			long now = pool.getCompletedTaskCount();
			release.countDown();
			// Only the previous round's blockers finished since then, so nothing new was sent. For
			// example, done 10, 4 threads and now 14 means stop. Long.MIN_VALUE keeps the first
			// round from matching.
			if (now == done + threads) {
				return;
			}
			done = now;
			// Handles the answers, which may send further requests for the next round.
			ShadowLooper.idleMainLooper();
		}
	}

	/** Runs the main looper until the condition holds (answers arrive on other threads), for at most 30 s (a busy
	 * machine). */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// The 30 s limit covers slow machines.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}

/*
 * Checks that both of two overlapping GET requests to HOMEFOCUS on NearHttpClient's shared
 * AsyncHttpClient are answered by StubServer. The test pulls the underlying DefaultHttpClient out
 * of the static field and adds an interceptor that stalls the first request until a callback has
 * fired. It then sends a second request; both callbacks must arrive, with no failure.
 */
package com.jaltalix.hunchelaila.net;

import static org.junit.Assert.assertEquals;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The shared asynchronous client: screens send two requests at once (a list and its banner). */
@RunWith(RobolectricTestRunner.class)
public class NearHttpClientTest {
	/**
	 * volatile because the callbacks raise these counts while the interceptor's thread and
	 * StubServer.waitFor read them.
	 */
	private volatile int answered, failed;

	@After
	public void tearDown() throws Exception {
		StubServer.finish();
	}

	private void get() {
		NearHttpClient.get(ConstantValue.HOMEFOCUS, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				answered++;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				failed++;
			}
		});
	}

	@Test
	public void aRequestOvertakenByAnotherIsStillAnswered() throws Exception {
		StubServer.start();
		// The client field is private to NearHttpClient, so reflection reaches the AsyncHttpClient
		// and its DefaultHttpClient.
		DefaultHttpClient http = (DefaultHttpClient) ((AsyncHttpClient) ReflectionHelpers.getStaticField(
				NearHttpClient.class, "client")).getHttpClient();
		CountDownLatch held = new CountDownLatch(1);
		// the first request is held on its connection until the second one has been answered
		HttpRequestInterceptor hold = (request, context) -> {
			// The latch opens on the first request only; later requests pass straight through.
			if (held.getCount() > 0) {
				held.countDown();
				// Parks in 10 ms steps until a callback has fired or 10 s have passed, so the hold
				// is bounded.
				for (long end = System.currentTimeMillis() + 10000; answered + failed == 0
						&& System.currentTimeMillis() < end;) {
					LockSupport.parkNanos(10000000);
				}
			}
		};
		// Index 0 puts the hold ahead of the client's other request interceptors.
		http.addRequestInterceptor(hold, 0);
		try {
			get();
			// Waiting here makes sure the first request is already held on its connection before
			// the second is sent.
			held.await();
			get();
			StubServer.waitFor(() -> answered + failed == 2);
		} finally {
			// Removed in finally so the shared static client is left without the hold.
			http.removeRequestInterceptorByClass(hold.getClass());
		}
		assertEquals(0, failed);
	}
}

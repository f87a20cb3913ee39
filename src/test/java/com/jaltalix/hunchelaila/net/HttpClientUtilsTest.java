package com.jaltalix.hunchelaila.net;

import static org.junit.Assert.assertEquals;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Handler-based client: a signed POST reaches the server and its answer reaches the handle. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilsTest {
	/**
	 * Filled by succeed() in answer order; the loop waits on its size.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Test
	public void postsThroughTheHandleAndKeepsServingLaterRequests() throws Exception {
		StubServer.start();
		HttpClientHandle handle = new HttpClientHandle(RuntimeEnvironment.getApplication(), false) {
			@Override
			protected void succeed(String result) {
				answers.add(result);
			}
		};
		// more requests than the client manager runs at once: each finished one must free its place
		for (int i = 1; i <= HttpClientManager.MAX_CLINETS + 1; i++) {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("memberid", "" + i));
			new HttpClientUtils(handle).post(ConstantValue.PHONE, data);
			final int expected = i;
			// Each answer is awaited before the next post, so requests run one after another. The
			// last one can only run if the finished ones gave their places back.
			StubServer.waitFor(() -> answers.size() == expected);
		}
		assertEquals(200, new JSONObject(answers.get(0)).getInt("code"));
		// Every post, including the one past the limit, must have reached the server.
		assertEquals(HttpClientManager.MAX_CLINETS + 1, StubServer.state().getJSONArray("devices").length());
	}
}

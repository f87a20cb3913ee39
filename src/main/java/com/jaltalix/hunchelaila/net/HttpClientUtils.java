/*
 * Signs and sends form requests with Apache HttpClient and reports progress to a Handler. get and
 * post each build a parameter list on a new thread, add fixed app, client and os fields plus a
 * client_secret signature, then hand this object to HttpClientManager through createRunnable. The
 * manager later calls run, which performs the request and posts DO_START, then either DO_SUCCEED
 * with the body or DO_ERROR with the exception, and finally reports completion so the next queued
 * request can start. The signature is an MD5 of the decoded, lower-cased parameters sorted by key
 * and joined, with a fixed suffix. url, data and method are instance fields, so reusing an
 * instance overwrites them.
 */
package com.jaltalix.hunchelaila.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils implements Runnable {
	/**
	 * GET and POST select the branch in run. DO_START, DO_ERROR and DO_SUCCEED (0, 1, 2) are the
	 * Message.what codes that HttpClientHandle switches on.
	 */
	public static final int GET = 0x0;
	public static final int POST = GET + 0x1;
	public static final int DO_START = 0x0;
	public static final int DO_ERROR = DO_START + 0x1;
	public static final int DO_SUCCEED = DO_ERROR + 0x1;
	public static final String TAG = "mps";
	private HttpClient httpClient;
	private String url;
	private List<NameValuePair> data;
	private Handler handler;
	private int method;
	String parameter = "";
	/**
	 * Fixed fields used as signing input. os_version is the brand followed by the model with no
	 * separator; brand "A" and model "B7" give "AB7".
	 */
	private static String three = "app_version=1.1.2&client_type=android&os_version="
			+ (android.os.Build.BRAND.trim() + android.os.Build.MODEL.trim());

	/**
	 * new Handler() binds to the looper of the constructing thread, so this form must be called on
	 * a thread that has one, such as the main thread.
	 */
	public HttpClientUtils() {
		this(new Handler());
	}

	public HttpClientUtils(Handler _handler) {
		handler = _handler;
	}

	public void createRunnable(int _method, String _url,
			List<NameValuePair> _data) {
		Log.d(TAG, "method:" + _method + " ,url:" + _url + " ,data:" + _data);
		method = _method;
		url = _url;
		data = _data;
		// Only queues the request; run executes it when the manager starts it.
		HttpClientManager.getInstance().pushRunnale(this);
	}

	public void get(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String client_secret = "";
				try {
					client_secret = sortMay(exChange(three));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// GET sends only the fixed fields and a signature over them. Any query already in
				// url is sent but is not part of the signed string.
				HttpClientUtils.this.data = new ArrayList<NameValuePair>();
				HttpClientUtils.this.data.add(new BasicNameValuePair(
						"app_version", "1.1.2"));
				HttpClientUtils.this.data.add(new BasicNameValuePair(
						"client_type", "android"));
				HttpClientUtils.this.data.add(new BasicNameValuePair(
						"os_version", android.os.Build.BRAND.trim()
								+ android.os.Build.MODEL.trim()));
				HttpClientUtils.this.data.add(new BasicNameValuePair(
						"client_secret", client_secret));

				createRunnable(GET, url, data);
			}
		}).start();

	}

	public void post(final String url, final List<NameValuePair> data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pair is appended as name=value& and the fixed fields follow. For example,
				// [a=1] yields "a=1&app_version=1.1.2&..." as the signing input.
				for (int i = 0; i < data.size(); i++) {
					NameValuePair nvp = data.get(i);
					parameter += nvp.getName() + "=" + nvp.getValue() + "&";
				}
				String client_secret = "";
				try {
					client_secret = sortMay(exChange(parameter.toString()
							+ three));
					// The fixed fields are added after signing, so the sent list matches the
					// signed fields plus client_secret. They are added to the caller's list in
					// place.
					data.add(new BasicNameValuePair("app_version", "1.1.2"));
					data.add(new BasicNameValuePair("client_type", "android"));
					data.add(new BasicNameValuePair("os_version",
							android.os.Build.BRAND.trim()
									+ android.os.Build.MODEL.trim()));
					data.add(new BasicNameValuePair("client_secret",
							client_secret));
					createRunnable(POST, url, data);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void run() {
		// DO_START is sent before the connection is built, so a dialog can appear first.
		handler.sendMessage(Message.obtain(handler, DO_START));
		httpClient = new DefaultHttpClient();
		// Only the connect timeout is set, at 5000 ms.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET:
				// An existing query string is kept. With url "h/p?x=1" and data [a=b] the request
				// goes to "h/p?x=1&a=b"; when url has no '?', one is added instead.
				HttpGet httpGet = new HttpGet(data == null || data.isEmpty() ? url
						: url + (url.indexOf('?') < 0 ? "?" : "&")
								+ URLEncodedUtils.format(data, "UTF-8"));
				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost(url);
				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(
						data, "UTF-8");
				httpPost.setEntity(postEntity);
				response = httpClient.execute(httpPost);
				break;
			}
			processEntity(response.getEntity());
		} catch (Exception e) {
			handler.sendMessage(Message.obtain(handler, DO_ERROR, e));
		}
		// Reached after either outcome, freeing this request's slot in the manager.
		HttpClientManager.getInstance().doRunnableComplete(this);
	}

	private void processEntity(HttpEntity entity) throws Exception {
		byte[] data = EntityUtils.toByteArray(entity);
		// Decodes with the platform default charset, not with the response's declared one.
		String result = new String(data);
		handler.sendMessage(Message.obtain(handler, DO_SUCCEED, result));
	}

	private static String exChange(String str)
			throws UnsupportedEncodingException {
		// URL-decoding turns %XX escapes and '+' into characters before every uppercase letter is
		// lower-cased. For example, "Os=A%20B" becomes "os=a b".
		String url = URLDecoder.decode(str, "UTF-8");
		StringBuffer sb = new StringBuffer();
		if (url != null) {
			for (int i = 0; i < url.length(); i++) {
				char c = url.charAt(i);
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	private static String getMD5(String info) {
		String s = "";
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// Pads bytes below 0x10 with a leading zero so the result is 32 hex digits; byte
				// 0x0a becomes "0a". Returns an empty string if MD5 or UTF-8 is unavailable.
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			return strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String sortMay(String format) {
		Map<String, String> map = new TreeMap<String, String>();
		String[] strarray = format.split("&");

		for (int i = 0; i < strarray.length; i++) {
			// Pieces without '=', such as an empty piece from a leading '&', are dropped. The key
			// is the text before the first '='. A later piece with the same key replaces an
			// earlier one in the map.
			if (strarray[i] != null && strarray[i].indexOf("=") > -1) {
				String key = strarray[i].split("=")[0];
				map.put(key, strarray[i]);
			}
		}
		StringBuffer sbf = new StringBuffer();
		Set set = map.keySet();
		// TreeMap yields keys in ascending order, and the whole pieces are joined with no
		// separator. "b=2&a=1" gives "a=1b=2" before the fixed suffix is appended and the result
		// hashed.
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String value = map.get(key);
			if (value != null && !"".equals(value)) {
				sbf.append(value);
			}
		}
		return getMD5(sbf.toString() + "YOUR_SIGN_SALT");
	}
}

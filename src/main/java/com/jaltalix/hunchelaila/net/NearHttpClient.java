/*
 * Static wrappers around one shared asynchronous HTTP client that add fixed app, client, project
 * and os fields plus a client_secret signature to each request. The static initializer configures
 * the client once: browser-compatible hostname checking, a fixed pool of five threads, and removal
 * of the proxy-authentication interceptor. get and post compute the signature over the caller's
 * encoded parameters plus the fixed fields, then put those fields into the params before sending.
 * getByType and postByType send params unchanged. Signing uses the same decode, lowercase,
 * key-sort and MD5 steps as HttpClientUtils, with a fixed suffix.
 */
package com.jaltalix.hunchelaila.net;

import android.content.Context;

import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NearHttpClient extends BaseActivity { 

	/**
	 * Shared by every call in the process, so the settings in the static block apply to all
	 * requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); // 创建异步请求的客户端对象
	private static HttpEntity entity;
	private static ThreadPoolExecutor cacheThreadPool;// 创建线程池
	private static String three;
	static {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			client.setSSLSocketFactory(sf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// At most five requests run at once; the rest wait in the pool's queue.
		cacheThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		client.setThreadPool(cacheThreadPool);	
		// 所有请求共用一个 HttpContext：httpclient 4.1 起的代理认证一步会读到别的请求已释放的连接，并发时请求失败（不走代理）
		((DefaultHttpClient) client.getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
		// Starts with '&' so it can be appended straight after the encoded params. Unlike the
		// other client's signing string, it includes hcll_project.
		three = "&app_version=1.1.2&client_type=android&hcll_project=sjd&os_version="+(android.os.Build.BRAND.trim()+android.os
			  .Build.MODEL.trim());
	}
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String client_secret = "";
		if (params != null) {
			try {
				// Signs the params as encoded before the fixed fields are put. Params a=1 give
				// "a=1&app_version=1.1.2&client_type=android&hcll_project=sjd&os_version=..." as
				// input, and the puts below then make the sent set match the signed one plus
				// client_secret.
				client_secret = sortMay(exChange(EntityUtils.toString(params
						.getEntity())+three));
				params.put("app_version", "1.1.2");
				params.put("client_type", "android");
				params.put("hcll_project", "sjd");
				params.put("os_version", android.os.Build.BRAND.trim()
						+ android.os.Build.MODEL.trim());
				params.put("client_secret", client_secret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client.get(url, params, responseHandler);
		} else {
			// With no params, only three is signed. Its leading '&' yields an empty first piece,
			// which sortMay drops because it has no '='.
			RequestParams rq = new RequestParams();
			try {
				String str=sortMay(exChange(three));
				rq.put("client_secret",str);
				rq.put("app_version", "1.1.2");
				rq.put("client_type", "android");
				rq.put("hcll_project", "sjd");
				rq.put("os_version", android.os.Build.BRAND.trim()
						+ android.os.Build.MODEL.trim());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			client.get(url, rq, responseHandler);
		}
	}

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		String client_secret = "";
		if (params != null) {
			try {
				client_secret = sortMay(exChange(EntityUtils.toString(params
						.getEntity())+three));
				params.put("app_version", "1.1.2");
				params.put("client_type", "android");
				params.put("os_version", android.os.Build.BRAND.trim()
						+ android.os.Build.MODEL.trim());
				params.put("hcll_project", "sjd");
				params.put("client_secret", client_secret);

			} catch (IOException e) {
				e.printStackTrace();
			}
			client.post(context, url, params, responseHandler);
		} else {
			RequestParams rq = new RequestParams();
			String str = "";
			try {
				str = sortMay(exChange(three));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rq.put("client_secret", str);
			rq.put("app_version", "1.1.2");
			rq.put("client_type", "android");
			rq.put("os_version", android.os.Build.BRAND.trim()
					+ android.os.Build.MODEL.trim());
			rq.put("hcll_project", "sjd");
			client.post(context, url, rq, responseHandler);
		}

	}

	/**
	 * No signature or fixed fields are added; params go out exactly as given.
	 */
	public static void getByType(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void postByType(Context context, String url,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, params, responseHandler);
	}

	/**
	 * Public, and gives the same output as HttpClientUtils' version: lowercase 32-digit hex, or an
	 * empty string if MD5 or UTF-8 is unavailable.
	 */
	public static String getMD5(String info) {
		String s = "";
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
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

	/**
	 * Keys each "k=v" piece by the text before its first '=', so duplicates keep the last piece;
	 * "a=1&a=2" keeps "a=2". The pieces are joined in key order without separators, then the fixed
	 * suffix is appended and the whole is hashed.
	 */
	private static String sortMay(String format) {
		Map<String, String> map = new TreeMap<String, String>();
		String[] strarray = format.split("&");

		for (int i = 0; i < strarray.length; i++) {
			if (strarray[i] != null && strarray[i].indexOf("=") > -1) {
				String key = strarray[i].split("=")[0];
				map.put(key, strarray[i]);
			}
		}
		StringBuffer sbf = new StringBuffer();
		Set set = map.keySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String value = map.get(key);
			if (value != null && !"".equals(value)) {
				sbf.append(value);
			}
		}
		return getMD5(sbf.toString() + "YOUR_SIGN_SALT");
	}

	/**
	 * Decodes percent escapes and '+' first, then lower-cases letters, so signing ignores case in
	 * both names and values. A malformed escape makes URLDecoder throw IllegalArgumentException.
	 */
	public static String exChange(String str)
			throws UnsupportedEncodingException {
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
}

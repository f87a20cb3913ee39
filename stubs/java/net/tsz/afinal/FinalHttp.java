// Stand-in for afinal's FinalHttp: post() sends the fields and files as a real multipart POST on a
// background thread and hands the answer (the body as a String) to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class FinalHttp {
	private static final String BOUNDARY = "----afinal" + Long.toHexString(System.nanoTime());
	private final Handler main = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					OutputStream out = conn.getOutputStream();
					// Every call is sent as multipart/form-data, even with no files, unlike
					// afinal, which sends a URL-encoded form when no file has been put.
					for (Map.Entry<String, String> e : params.fields.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
					}
					for (Map.Entry<String, File> e : params.files.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + e.getValue().getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
						out.write(Files.readAllBytes(e.getValue().toPath()));
						out.write("\r\n".getBytes(StandardCharsets.UTF_8));
					}
					out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
					out.close();
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					final String text = body.toString("UTF-8");
					if (status >= 400) {
						throw new java.io.IOException("HTTP " + status);
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess((T) text);
						}
					});
				} catch (final Exception e) {
					final int code = status;
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, code, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}

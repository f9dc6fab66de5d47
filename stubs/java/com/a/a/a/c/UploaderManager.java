/*
 * Each call POSTs on a new thread. Progress is reported once, with the full length, only after a
 * reply arrives; a failed request reports no progress.
 */
package com.a.a.a.c;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.d.a_2;
import com.a.a.a.d.d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the UpYun upload SDK's UploaderManager: instead of an UpYun bucket it POSTs the file
 * bytes to the backend stand-in, host + "/upload/" + saveKey (host: the app's AppConfig.BASE_URL),
 * which stores them and serves them at host + "/upload/" + saveKey. The listeners are called on the
 * main thread with the reply, {"code":200,"message":"ok","url":"/<saveKey>"}, or (false, null, error).
 */
public class UploaderManager {
	public static void upload(final String host, final String saveKey, final File file, final d progress, final a_2 complete) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String result = null, error = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(host + "/upload/" + saveKey).openConnection();
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					copy(new FileInputStream(file), c.getOutputStream());
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(c.getInputStream(), body);
					result = body.toString("UTF-8");
				} catch (Exception e) {
					error = e.toString();
				}
				final String r = result, e = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (r != null) {
							progress.transferred(file.length(), file.length());
						}
						complete.result(r != null, r, e);
					}
				});
			}
		}.start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}
}

/*
 * Supports app updates: it reads the installed version name, compares dotted version strings, and
 * streams an APK over HTTP into the app's external folder. getApkFile blocks on network I/O, so it
 * must run off the main thread. Its Handler messages are the only way the caller learns the
 * progress and the outcome.
 */
package com.elvorix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {

	/**
	 * Returns an empty string when the package lookup throws, so callers never get null here.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Compares two dotted versions part by part, numbers as numbers, so 1.10 is above 1.9; a
	 * missing part counts as 0. Returns below, at or above 0 as a is older, the same or newer.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// Two parts are compared as longs only when both are all digits. Otherwise they are
			// compared as strings, so "2a" against "2b" gives the character order.
			int d = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * Downloads the APK, posting what=5 with the percent (Integer) as it goes and 1 when done.
	 * Failures post 12 (no connection) or 13 (server answer not 200) and return null; the caller
	 * then posts its own failure code.
	 */
	public static File getApkFile(String url, Handler handler) {
		HttpURLConnection conn;
		InputStream in;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(13);
				return null;
			}
			in = conn.getInputStream();
		} catch (Exception e) {
			handler.sendEmptyMessage(12);
			return null;
		}
		// Every download uses the same fixed name, and FileOutputStream truncates any earlier
		// copy.
		File file = FileUtils.getExternalStorage("elvorix.apk");
		try {
			OutputStream out = new FileOutputStream(file);
			// total is -1 when the length is unknown, and the percent then stays 0. last starts at
			// -1, so the first chunk always posts. After that a message is sent only when the
			// whole percent changes: at 200,000 bytes total, 1,000 done gives 0 and 2,000 done
			// gives 1.
			int total = conn.getContentLength(), done = 0, n, last = -1;
			byte[] buf = new byte[8192];
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				int p = total > 0 ? done * 100 / total : 0;
				if (p != last) {
					last = p;
					handler.sendMessage(Message.obtain(handler, 5, p));
				}
			}
			out.close();
			in.close();
		} catch (Exception e) {
			return null;
		}
		handler.sendEmptyMessage(1);
		return file;
	}
}

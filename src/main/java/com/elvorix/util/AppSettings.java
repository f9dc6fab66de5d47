/*
 * Static helpers over one private SharedPreferences file. Each getter returns the stored value or
 * the given default, and each setter writes one key with commit, which saves synchronously before
 * returning. A key read back as a different type than it was written with throws
 * ClassCastException.
 */
package com.elvorix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvorix.application.MyApplication;

/**
 * Preferences in the "APP_SETTING" file that BaseActivity also uses. A null context falls back to
 * the application context.
 */
public class AppSettings {

	private static SharedPreferences prefs(Context context) {
		// With a null context this relies on MyApplication.onCreate having run; before that,
		// getContext() returns null and this line throws.
		return (context != null ? context : MyApplication.getContext()).getSharedPreferences("APP_SETTING", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getint(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putint(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long def) {
		return prefs(context).getLong(key, def);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}

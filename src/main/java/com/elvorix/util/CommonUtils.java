/*
 * Stateless UI and input helpers. The network check goes through NetworkConnectionHelper with the
 * application context, so callers need no context of their own. The coloured toast uses dip2px for
 * its padding.
 */
package com.elvorix.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvorix.application.MyApplication;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class CommonUtils {

	public static boolean isNetworkAvailable() {
		return NetworkConnectionHelper.newInstance(MyApplication.getContext()).isConnected();
	}

	/**
	 * A colour resource other than 0 gives a toast with that background and white text.
	 */
	public static void showToast(Context context, String msg, int colorRes, int duration) {
		if (colorRes == 0) {
			Toast.makeText(context, msg, duration).show();
			return;
		}
		TextView tv = new TextView(context);
		// After conversion the padding is 20dp left and right and 10dp top and bottom.
		int pad = dip2px(context, 10);
		tv.setPadding(pad * 2, pad, pad * 2, pad);
		tv.setBackgroundColor(context.getResources().getColor(colorRes));
		tv.setTextColor(Color.WHITE);
		tv.setText(msg);
		Toast toast = new Toast(context);
		toast.setView(tv);
		toast.setDuration(duration);
		toast.show();
	}

	public static String decimalFormatForStr(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.5 gives 15,
		// and at 2.625 it gives 26.75, which becomes 26.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isMobileNO(String s) {
		// Accepts exactly 11 digits whose first digit is 1 and second is 3 to 9. Spaces or a
		// country prefix make it fail.
		return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
	}

	public static void hideSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}

/*
 * Drives account screens one by one without a task emulator: next builds the screen an activity
 * started for a result and records who opened it with which request code, and closed later
 * delivers that screen's result back to its opener. The same record tells the cleanup which
 * screens to search for running countdowns.
 */
package com.elvorix.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elvorix.JobTestBase;
import com.elvorix.activity.MainActivity;
import com.elvorix.util.AppSettings;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.Map;
import java.util.concurrent.Callable;

/** Screen steps shared by the account job tests: open what a tap starts, hand results back, read texts. */
abstract class AccountTestBase extends JobTestBase {
	private final Map<Activity, Object[]> callers = new HashMap<Activity, Object[]>();

	/** Stops the captcha countdowns the screens started, so that they don't tick into the next test. */
	@After
	public void stopCountdowns() throws Exception {
		// Only screens opened through next are scanned, and only fields declared by their own
		// class with type exactly TimerTask.
		for (Activity a : callers.keySet()) {
			for (Field f : a.getClass().getDeclaredFields()) {
				if (f.getType() == TimerTask.class) {
					f.setAccessible(true);
					if (f.get(a) != null) {
						((TimerTask) f.get(a)).cancel();
					}
				}
			}
		}
	}

	/** The "my" tab of the main screen. */
	static Activity mine() {
		// Built directly, so this screen is never in callers and is not scanned for countdowns.
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_MY)).setup().get();
	}

	/** Taps the view and opens the screen it started, with the intent it sent. */
	Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	/** Opens the next screen the given one started (waiting for it, as some start on a reply). */
	Activity next(final Activity from) throws Exception {
		// Peeking waits without taking the start, so the following get still finds it.
		waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
		Activity a = Robolectric.buildActivity(Class.forName(i.intent.getComponent().getClassName()).asSubclass(Activity.class), i.intent).setup().get();
		callers.put(a, new Object[] { from, i.requestCode });
		return a;
	}

	/** Waits until the screen closed, then hands its result to the screen that opened it. */
	void closed(final Activity a) throws Exception {
		waitFor(() -> a.isFinishing());
		Object[] c = callers.get(a);
		// Opener and request code come from what next recorded; settle(0) then runs what the
		// opener posted in reply.
		shadowOf((Activity) c[0]).callOnActivityResult((Integer) c[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		settle(0);
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		if (!waitUntil(c)) {
			// The last toast goes into the message to show what the app reported.
			throw new AssertionError("timed out; last toast: " + toast());
		}
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The text an agreement screen loaded into its web view. */
	static String page(Activity a) throws Exception {
		WebView w = a.findViewById(com.elvorix.R.id.webView);
		// Waits until the web view received data with a base URL; only that data is returned.
		waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	static boolean loggedIn() {
		return AppSettings.getBoolean(RuntimeEnvironment.getApplication(), "LOGIN", false);
	}
}

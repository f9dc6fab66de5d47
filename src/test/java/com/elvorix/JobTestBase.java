/*
 * Each test starts its own BackendServer on a free port and points AppConfig.BASE_URL at it, and
 * afterwards tears down the image loader and the server in that order. Tests drive the app by
 * idling Robolectric's main looper while real time passes, so that replies from the server reach
 * the UI; waitUntil and settle do this, and login builds on them. The remaining helpers read
 * texts, rows and toasts and open the screen an activity started.
 */
package com.elvorix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvorix.activity.LoginActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.stub.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared set-up of the job tests: the backend stand-in on a free port, looper idling, the demo login. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	public static final String DEMO_PHONE = "13800000000";
	public static final String DEMO_PASSWORD = "123456";
	protected final BackendServer server = new BackendServer();
	/** Rows a test made itself, kept reachable as a list keeps its rows, so that their image loads are not cancelled for a collected view. */
	private static final List<View> madeRows = new ArrayList<View>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick a free port; start returns the one it bound, which becomes
		// the base URL.
		AppConfig.BASE_URL = "http://localhost:" + server.start(0);
	}

	@After
	public void stopServer() {
		// no image load of this test may call back into the next one
		ImageLoader.getInstance().destroy();
		server.stop();
		// Rows kept by keep() live in a static list, so it must be emptied here or they would pile
		// up across tests.
		madeRows.clear();
	}

	/** Idles the main looper until the condition holds (20 s at most); returns whether it held. */
	public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
		// Each round idles the looper, checks, then sleeps 10 ms of real time; the 20 s deadline
		// is wall clock, not looper time.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Idles the main looper for about the given time, so that replies and posted work arrive. */
	public static void settle(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last idle after the loop, so settle(0) still runs whatever is already queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the phone login screen as a user would; returns once the screen finished. */
	public static void login(String phone, String password) throws Exception {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		final Activity a = c.get();
		type(a, R.id.ev_Account, phone);
		type(a, R.id.ev_Password, password);
		a.findViewById(R.id.btn_Login).performClick();
		// Finishing the login screen is the only sign of success awaited here; a refused login
		// runs out the wait and ends in AssertionError.
		if (!waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		})) {
			throw new AssertionError("login did not finish");
		}
	}

	public static void loginDemo() throws Exception {
		login(DEMO_PHONE, DEMO_PASSWORD);
	}

	protected static View keep(View row) {
		madeRows.add(row);
		return row;
	}

	/** The next screen the activity started, built from the intent it sent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails the test if the started screen is of another class, then builds that screen from
		// the same intent through setup.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	protected static String text(View v, int id) {
		return text(v.findViewById(id));
	}

	/** The list's data rows, without its header and footer views. */
	protected static int rows(ListView lv) {
		// For example, a count of 12 with one header and one footer gives 10 rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps the list's load-more footer and lets its delayed task run. */
	protected static void loadMore(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// The last position is taken to be the footer; its view is built fresh and clicked, then
		// the clock moves on one second.
		a.getView(a.getCount() - 1, null, lv).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The latest toast's text, also for the coloured toasts CommonUtils builds on a TextView. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns null when no toast was shown.
		return t == null ? null : t.getView() instanceof TextView ? text(t.getView()) : ShadowToast.getTextOfLatestToast();
	}
}

/*
 * Helpers shared by the order, address and document tests: visibility checks, waits that fail the
 * test, row taps, and passing results between activities built one by one.
 */
package com.elvorix.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.elvorix.JobTestBase;

import java.util.concurrent.Callable;

/** Small helpers of the order, address and document job tests. */
abstract class OrderTestBase extends JobTestBase {

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void await(Callable<Boolean> condition) throws Exception {
		// Fails the test instead of returning false when the condition never holds.
		assertTrue(waitUntil(condition));
	}

	/** Taps a row as a user would. */
	static void clickRow(AdapterView<?> list, int pos) {
		// Passes a real row view, its position and its id, so a listener reading any of them works
		// as on a device.
		list.performItemClick(keep(list.getAdapter().getView(pos, null, list)), pos, list.getAdapter().getItemId(pos));
	}

	/** Hands the result the callee finished with to the caller, as Android does. */
	static void result(Activity caller, Activity callee) {
		// Used after the callee has set its result and finished.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}

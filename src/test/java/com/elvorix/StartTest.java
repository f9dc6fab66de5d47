/*
 * Runs the launcher twice through StartApp's emulated task: first it must reach the welcome pages
 * and, once they are finished, MainActivity; the second start must go straight to MainActivity on
 * the home tab with DesignsFragment attached.
 */
package com.elvorix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.elvorix.activity.MainActivity;
import com.elvorix.activity.WelcomeActivity;
import com.elvorix.construction.DesignsFragment;

import org.junit.Test;

public class StartTest extends JobTestBase {

	@Test
	public void launcherShowsWelcomeOnFirstRunAndHomeTabAfter() throws Exception {
		StartApp.launch();
		assertTrue(reach(WelcomeActivity.class));
		StartApp.finishWelcome();
		assertTrue(reach(MainActivity.class));
		StartApp.launch();
		assertTrue(reach(MainActivity.class));
		MainActivity main = (MainActivity) StartApp.top();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(DesignsFragment.TAG));
	}

	/** Runs the app until the given screen is on top (15 s at most). */
	static boolean reach(Class<?> screen) throws Exception {
		// Each round runs the app 50 ms and stops as soon as the wanted screen is on top.
		for (int i = 0; i < 300 && !screen.isInstance(StartApp.top()); i++) {
			StartApp.run(50);
		}
		return screen.isInstance(StartApp.top());
	}
}

package com.elvorix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.DesignsActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.construction.DesignsFragment;
import com.elvorix.construction.LoginWizardFragment;
import com.elvorix.construction.MineFragment;
import com.elvorix.construction.WebPageFragment;
import com.elvorix.start.StartJobsTest;
import com.elvorix.util.AppSettings;
import com.elvorix.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Main screen: tabs, drawer filter, home, consult, my and work tabs. */
public class MainJobsTest extends JobTestBase {

	static MainActivity main(int tab) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, tab)).setup().get();
	}

	static Fragment shown(MainActivity m) throws Exception {
		settle(50);
		return m.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The texts of the shown text views under v, after a layout pass. */
	static List<String> texts(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> l = new ArrayList<String>();
		if (v instanceof TextView && v.isShown()) {
			l.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			l.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return l;
	}

	/** The simple class name of the activity a started next. */
	static String next(Activity a) throws Exception {
		return StartJobsTest.started(a).getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void tabsShowTheirFragmentsAndBackTwiceExits() throws Exception {
		MainActivity m = main(MainActivity.TAB_MY);
		assertTrue(shown(m) instanceof MineFragment);
		assertTrue(shown(main(7)) instanceof MineFragment);
		int[] tabs = { R.id.rb_home, R.id.rb_work, R.id.rb_consult, R.id.rb_my };
		Class<?>[] fragments = { DesignsFragment.class, LoginWizardFragment.class, WebPageFragment.class, MineFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			assertEquals(fragments[i], shown(m).getClass());
		}
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(m.isFinishing());
	}

	/** Taps item k of the wheel in the popup the button opened. */
	static void pick(View button, int k) {
		button.performClick();
		WheelView w = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_view);
		float y = w.getHeight() / 2f + k * 40 * w.getResources().getDisplayMetrics().density;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
		}
		w.getRootView().findViewById(R.id.tv_wheel_done).performClick();
	}

	/** Waits (moving the clock on) until the drawer is fully open. */
	static boolean opened(final MainActivity m) throws Exception {
		final com.elvorix.widget.DrawerLayout drawer = (com.elvorix.widget.DrawerLayout) m.findViewById(R.id.mDrawerLayout);
		return waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return drawer.isShowing();
		});
	}

	@Test
	public void drawerFilterLooksUpTheMatchingDesigns() throws Exception {
		MainActivity m = main(MainActivity.TAB_HOME);
		settle(300);
		shown(m).getView().findViewById(R.id.tv_filter).performClick();
		assertTrue(opened(m));
		Button type = (Button) m.findViewById(R.id.btn_house_type), style = (Button) m.findViewById(R.id.btn_house_style);
		assertEquals("户型", type.getText().toString());
		pick(type, 3);
		pick(style, 3);
		settle(50);
		assertEquals("三室两厅", type.getText().toString());
		assertEquals("新中式", style.getText().toString());
		m.findViewById(R.id.btn_look_up).performClick();
		assertEquals("3", AppSettings.getString(m, "DESIGN_HOUSE_TYPE_ID", null));
		assertEquals("3", AppSettings.getString(m, "DESIGN_HOUSE_STYLE_ID", null));
		Intent next = StartJobsTest.started(m);
		Activity d = Robolectric.buildActivity(DesignsActivity.class, next).setup().get();
		settle(500);
		List<String> shownTexts = texts(d.findViewById(R.id.lv_view));
		assertTrue(shownTexts.toString(), shownTexts.contains("雅致中式"));
		assertFalse(shownTexts.contains("阳光三居"));
	}

	@Test
	public void lookUpBeforeTheListsArrivedOpensAllDesigns() throws Exception {
		AppConfig.BASE_URL = "http://127.0.0.1:1";
		MainActivity m = main(MainActivity.TAB_MY);
		m.findViewById(R.id.btn_look_up).performClick();
		assertEquals("", AppSettings.getString(m, "DESIGN_HOUSE_STYLE_ID", null));
		assertEquals("DesignsActivity", next(m));
	}
}

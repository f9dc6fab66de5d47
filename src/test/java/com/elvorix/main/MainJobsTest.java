/*
 * Drives MainActivity across its tabs: switching tabs, exiting with back twice, the drawer filter
 * with its wheel popups, the home list and unread badge, the consult web tab with its cache, the
 * my-tab rows, and the work-tab login link. main builds the activity on a tab chosen through
 * EXTRA_TAB. shown settles briefly and then reads the fragment in R.id.container. The tests
 * combine the helpers names, next, pick, opened, drag and tapRows.
 */
package com.elvorix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.DesignsActivity;
import com.elvorix.activity.LoginMainActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.application.MyApplication;
import com.elvorix.construction.ConstructionFragment;
import com.elvorix.construction.DesignsFragment;
import com.elvorix.construction.LoginWizardFragment;
import com.elvorix.construction.MineFragment;
import com.elvorix.construction.WebPageFragment;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.start.StartJobsTest;
import com.elvorix.util.AppSettings;
import com.elvorix.widget.DrawerLayout;
import com.elvorix.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main screen: tabs, drawer filter, home, consult, my and work tabs. */
public class MainJobsTest extends JobTestBase {

	static MainActivity main(int tab) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, tab)).setup().get();
	}

	static Fragment shown(MainActivity m) throws Exception {
		// Settling first lets any pending fragment transaction commit before the container is
		// read.
		settle(50);
		return m.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The names of the designs the list holds. */
	static List<String> names(View list) {
		ListAdapter a = ((ListView) list).getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			// Adapter items that are not ListViewItemInfo, such as headers and footers, are
			// skipped, so only design names are collected.
			if (a.getItem(i) instanceof ListViewItemInfo) {
				l.add(((ListViewItemInfo) a.getItem(i)).name);
			}
		}
		return l;
	}

	/** The simple class name of the activity a started next. */
	static String next(Activity a) throws Exception {
		// The greedy pattern removes everything up to the last dot, so
		// "com.elvorix.activity.SettingActivity" becomes "SettingActivity".
		return StartJobsTest.started(a).getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void tabsShowTheirFragmentsAndBackTwiceExits() throws Exception {
		MainActivity m = main(MainActivity.TAB_MY);
		assertTrue(shown(m) instanceof MineFragment);
		// An unknown tab index, such as 7, falls back to the my tab.
		assertTrue(shown(main(7)) instanceof MineFragment);
		// The two arrays are parallel: clicking tabs[i] must show fragments[i].
		int[] tabs = { R.id.rb_home, R.id.rb_work, R.id.rb_consult, R.id.rb_my };
		Class<?>[] fragments = { DesignsFragment.class, LoginWizardFragment.class, WebPageFragment.class, MineFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			assertEquals(fragments[i], shown(m).getClass());
		}
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// The first back press only shows a toast and keeps the activity open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(m.isFinishing());
	}

	/** Taps item k of the wheel in the popup the button opened. */
	static void pick(View button, int k) {
		button.performClick();
		WheelView w = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_view);
		// Offsets the tap k rows of 40 dp below the wheel's centre; for example, with k = 3 at
		// density 1.5 the tap lands 180 px below the centre.
		float y = w.getHeight() / 2f + k * 40 * w.getResources().getDisplayMetrics().density;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			w.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
		}
		// The done button is found through the popup's root view, because it lies outside the
		// wheel.
		w.getRootView().findViewById(R.id.tv_wheel_done).performClick();
	}

	/** Waits (moving the clock on) until the drawer is fully open. */
	public static boolean opened(final MainActivity m) throws Exception {
		final DrawerLayout drawer = (DrawerLayout) m.findViewById(R.id.mDrawerLayout);
		return waitUntil(() -> {
			// Each check advances the main looper by 100 ms so the drawer animation can progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return drawer.isShowing();
		});
	}

	/** Drags the drawer from y to each next y, 10 ms a step, and lets its animation end; returns whether it is still open. */
	static boolean drag(DrawerLayout d, int... ys) {
		for (int i = 0; i < ys.length; i++) {
			// Events are 10 ms apart at x 10; the first is DOWN, the last is UP, and the rest are
			// MOVE.
			d.onTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return d.isShowing();
	}

	@Test
	public void drawerClosesOnAnUpwardDragOnlyAndNotOnATapAfterIt() throws Exception {
		MainActivity m = main(MainActivity.TAB_HOME);
		DrawerLayout d = (DrawerLayout) m.findViewById(R.id.mDrawerLayout);
		m.openDoorView();
		assertTrue(opened(m));
		int h = d.getHeight();
		// Dragging downward, from the top to the bottom, leaves the drawer open.
		assertTrue(drag(d, 10, h / 2, h, h));
		// Dragging 100 px upward from the bottom closes it.
		assertFalse(drag(d, h, h - 20, h - 100, h - 100));
		m.openDoorView();
		assertTrue(opened(m));
		// A tap, with down and up at the same point, does not close it.
		assertTrue(drag(d, 10, 10));
	}

	@Test
	public void drawerFilterLooksUpTheMatchingDesigns() throws Exception {
		MainActivity m = main(MainActivity.TAB_HOME);
		settle(300);
		shown(m).getView().findViewById(R.id.tv_filter).performClick();
		assertTrue(opened(m));
		Button type = (Button) m.findViewById(R.id.btn_house_type), style = (Button) m.findViewById(R.id.btn_house_style);
		assertEquals("户型", type.getText().toString());
		// Index 3 of each wheel gives the labels checked below, and the ids "3" are stored when
		// Look up is clicked.
		pick(type, 3);
		pick(style, 3);
		settle(50);
		assertEquals("三室两厅", type.getText().toString());
		assertEquals("新中式", style.getText().toString());
		m.findViewById(R.id.btn_look_up).performClick();
		assertEquals("3", AppSettings.getString(m, "DESIGN_HOUSE_TYPE_ID", null));
		assertEquals("3", AppSettings.getString(m, "DESIGN_HOUSE_STYLE_ID", null));
		Intent next = StartJobsTest.started(m);
		final Activity d = Robolectric.buildActivity(DesignsActivity.class, next).setup().get();
		assertTrue(waitUntil(() -> names(d.findViewById(R.id.lv_view)).equals(Arrays.asList("雅致中式"))));
	}

	@Test
	public void lookUpBeforeTheListsArrivedOpensAllDesigns() throws Exception {
		// With an unreachable base URL, the option lists never arrive, yet Look up still stores an
		// empty style and opens the catalogue.
		AppConfig.BASE_URL = "http://localhost:1";
		MainActivity m = main(MainActivity.TAB_MY);
		m.findViewById(R.id.btn_look_up).performClick();
		assertEquals("", AppSettings.getString(m, "DESIGN_HOUSE_STYLE_ID", null));
		assertEquals("DesignsActivity", next(m));
	}

	@Test
	public void homeShowsTheStandInsDesignsAndTheUnreadCountWhichOpensMessages() throws Exception {
		final View home = shown(main(MainActivity.TAB_HOME)).getView();
		assertTrue(waitUntil(() -> names(home.findViewById(R.id.lv_designs)).equals(Arrays.asList("阳光三居", "北欧两居", "雅致中式"))));
		// Logged out, the unread badge is hidden and the message row sends the user to the login
		// hub.
		assertEquals(View.GONE, home.findViewById(R.id.tv_unread).getVisibility());
		home.findViewById(R.id.rl_message).performClick();
		assertEquals("LoginMainActivity", next((Activity) home.getContext()));
		loginDemo();
		MainActivity m = main(MainActivity.TAB_HOME);
		final View h = shown(m).getView();
		assertTrue(waitUntil(() -> h.findViewById(R.id.tv_unread).isShown()));
		// After login, the badge shows the server's two unread messages.
		assertEquals("2", ((TextView) h.findViewById(R.id.tv_unread)).getText().toString());
		h.findViewById(R.id.rl_message).performClick();
		assertEquals("MessagesActivity", next(m));
	}

	static String loaded(View tab) throws Exception {
		final WebView web = (WebView) tab.findViewById(R.id.webview);
		// Waits for any loaded URL, then also requires that the WebView is visible.
		assertTrue(waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertTrue(web.isShown());
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void consultLoadsTheStandInsPageAndCachesIt() throws Exception {
		String url = loaded(shown(main(MainActivity.TAB_CONSULT)).getView());
		assertTrue(url, url.matches("http://localhost:\\d+/page/consulting"));
		// The consult URL is cached under "home_web_page_url_1", and the offline reopen below
		// loads it from there.
		assertEquals(url, MyApplication.getACache().getAsString("home_web_page_url_1"));
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertEquals(url, loaded(shown(main(MainActivity.TAB_CONSULT)).getView()));
	}

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void consultOfflineWithoutCacheShowsRefreshWhichLoadsThePage() throws Exception {
		// The online NetworkInfo is kept so it can be restored before the refresh click.
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		View tab = shown(main(MainActivity.TAB_CONSULT)).getView();
		// Offline with nothing cached, the refresh panel replaces the web view.
		assertTrue(tab.findViewById(R.id.ll_refresh).isShown());
		assertFalse(tab.findViewById(R.id.webview).isShown());
		shadowOf(connectivity()).setActiveNetworkInfo(online);
		tab.findViewById(R.id.btn_refresh).performClick();
		assertTrue(loaded(tab).endsWith("/page/consulting"));
		// Once the network is back and refresh is clicked, the page loads and the panel hides.
		assertFalse(tab.findViewById(R.id.ll_refresh).isShown());
	}

	/**
	 * The order here must match both expected lists in myTabRowsOpenTheirScreensOrTheLoginHub,
	 * because tapRows returns results in this order.
	 */
	static final int[] ROWS = { R.id.rl_TopRight, R.id.person_info, R.id.ll_samples, R.id.ll_service_staff, R.id.ll_myinfo, R.id.ll_quantity_order,
			R.id.ll_myorder, R.id.ll_feedback, R.id.ll_my_order, R.id.ll_terms_of_service, R.id.ll_aboutus };

	/** Taps each row a second apart (the tab ignores taps within a second) and returns the screens they opened. */
	static List<String> tapRows(MainActivity m) throws Exception {
		View tab = shown(m).getView();
		List<String> l = new ArrayList<String>();
		for (int row : ROWS) {
			// The one-second wait keeps each tap outside the previous tap's one-second ignore
			// window.
			settle(1000);
			tab.findViewById(row).performClick();
			l.add(next(m));
		}
		return l;
	}

	@Test
	public void myTabRowsOpenTheirScreensOrTheLoginHub() throws Exception {
		MainActivity m = main(MainActivity.TAB_MY);
		View tab = shown(m).getView();
		assertTrue(tab.findViewById(R.id.tv_loginApp).isShown());
		assertFalse(tab.findViewById(R.id.tv_name).isShown());
		tab.findViewById(R.id.ll_aboutus).performClick();
		next(m);
		tab.findViewById(R.id.ll_feedback).performClick();
		// Feedback is tapped right after About us, within the same second, so it is ignored and
		// nothing starts.
		assertNull(shadowOf(m).peekNextStartedActivity());
		String hub = "LoginMainActivity";
		// Logged out, every row that needs a session opens the login hub; only settings, terms and
		// about open directly.
		assertEquals(Arrays.asList("SettingActivity", hub, hub, hub, hub, hub, hub, hub, hub, "TermsOfServiceActivity", "AboutUsActivity"), tapRows(m));
		loginDemo();
		m = main(MainActivity.TAB_MY);
		final ImageView avatar = (ImageView) shown(m).getView().findViewById(R.id.iv_User);
		assertEquals("张先生", ((TextView) shown(m).getView().findViewById(R.id.tv_name)).getText().toString());
		// The avatar is replaced by the loaded picture instead of keeping the default resource.
		assertTrue(waitUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.login_tx_moren_new));
		assertEquals(Arrays.asList("SettingActivity", "UserCenterActivity", "CollectsActivity", "ServiceStaffActivity", "MyDocumentActivity",
				"QuantityOrderActivity", "MaterialListActivity", "FeedbackActivity", "MyOrderActivity", "TermsOfServiceActivity", "AboutUsActivity"), tapRows(m));
	}

	@Test
	public void workTabLinkOpensTheLoginHubAndALoginShowsTheConstructionTab() throws Exception {
		MainActivity m = main(MainActivity.TAB_WORK);
		TextView link = (TextView) shown(m).getView().findViewById(R.id.tv_login);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		Intent hub = shadowOf(m).getNextStartedActivity();
		assertEquals(LoginMainActivity.class.getName(), hub.getComponent().getClassName());
		loginDemo();
		// After logging in, returning RESULT_OK from the hub swaps the work tab over to
		// ConstructionFragment.
		shadowOf(m).receiveResult(hub, Activity.RESULT_OK, null);
		assertTrue(shown(m) instanceof ConstructionFragment);
	}
}

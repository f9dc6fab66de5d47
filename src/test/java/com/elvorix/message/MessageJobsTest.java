/*
 * Robolectric tests that drive the message center, its edit and delete mode, the system message
 * screen and the receiver for tapped notifications through real activities. The static helpers
 * find the message list and unwrap its header adapter, so counts and positions refer to messages
 * only; list-level calls then add one to skip the header row. Each test logs in first, opens
 * screens, and polls with waitUntil until the asynchronous loads settle. Several tests switch the
 * shadow connectivity manager to offline to reach the cached pages, then put the saved NetworkInfo
 * back, because the screens opened after that expect to be online.
 */
package com.elvorix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.BaseActivity;
import com.elvorix.activity.ConstructionActivity;
import com.elvorix.activity.ConstructionDetailsActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.activity.MessagesActivity;
import com.elvorix.activity.SystemMessageActivity;
import com.elvorix.api.AppConfig;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Message center, edit and delete, system message: run through the screens against the backend stand-in. */
public class MessageJobsTest extends JobTestBase {

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_message);
	}

	/**
	 * The ListView wraps its adapter in a HeaderViewListAdapter because it has header views; the
	 * wrapped adapter counts messages only, so a count of 10 means ten messages.
	 */
	static ListAdapter rows(Activity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	static boolean rowsAre(final Activity a, final int n) throws Exception {
		// Polls rather than checking once, because pages arrive asynchronously; callers wrap the
		// result in assertTrue.
		return waitUntil(() -> rows(a).getCount() == n);
	}

	/** Presses the title bar's edit/delete button and lets the list redraw. */
	static void edit(Activity a) {
		a.findViewById(R.id.rl_TopRight).performClick();
		// Running the posted main-looper work redraws the title text and the rows before the next
		// click or assertion reads them.
		ShadowLooper.idleMainLooper();
	}

	static void check(Activity a, int position) {
		// getChildAt indexes the laid-out child views, where index 0 is the header, so message p
		// is child p + 1; this only reaches rows that are currently laid out.
		list(a).getChildAt(position + 1).findViewById(R.id.ll_message).performClick();
	}

	static Activity open() {
		// Does not wait for the network; offline tests read the cached rows at once, and online
		// callers wait separately, as messages does.
		return Robolectric.buildActivity(MessagesActivity.class, new Intent()).setup().get();
	}

	/** Opens the message center online and waits for the stand-in's first page. */
	static Activity messages() throws Exception {
		final BaseActivity a = (BaseActivity) open();
		// The loading dialog closing marks the end of the first request; 10 is the size of the
		// first page.
		assertTrue(waitUntil(() -> !a.getLoadingDialog().isShowing()));
		assertEquals(10, rows(a).getCount());
		return a;
	}

	static String content(Activity a, int position) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so any position
		// works whatever the scroll state.
		return ((TextView) rows(a).getView(position, null, list(a)).findViewById(R.id.tv_content_message)).getText().toString();
	}

	static ConnectivityManager net() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Taps the row of the position (0-based) and returns the screen it started. */
	static Intent tap(Activity a, int position) {
		// The item position counts the header, so message 0 is clicked as position 1;
		// getNextStartedActivity removes the intent it returns, so each tap sees only its own
		// start, or null if nothing started.
		list(a).performItemClick(null, position + 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void messageCenterPagesAndOpensEachTypeAsRead() throws Exception {
		loginDemo();
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		final TextView unread = (TextView) main.findViewById(R.id.tv_unread);
		// The unread badge is filled asynchronously; it reads 2 once the count request has
		// answered.
		assertTrue(waitUntil(() -> "2".equals(unread.getText().toString())));
		main.findViewById(R.id.rl_message).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagesActivity.class.getName(), started.getComponent().getClassName());
		// Builds the message center from the exact intent that the main screen started.
		Activity a = Robolectric.buildActivity(MessagesActivity.class, started).setup().get();
		assertTrue(rowsAre(a, 10));
		// The second page adds 2 rows, giving 12; a third load finds nothing more, shows the
		// no_more_date toast and leaves the count at 12.
		loadMore(list(a));
		assertTrue(rowsAre(a, 12));
		loadMore(list(a));
		assertEquals(a.getString(R.string.no_more_date), toast());
		assertEquals(12, rows(a).getCount());

		// Each entry is the expected screen, the extra key and its value; row i holds message MS(i
		// + 1), so row 3 opens the main screen with key_rb 1.
		Object[][] expected = { { SystemMessageActivity.class, "messageId", "MS1" }, { ConstructionActivity.class, "constructionNodeId", "O1-2" },
				{ ConstructionDetailsActivity.class, "trendid", "T1" }, { MainActivity.class, "key_rb", 1 },
				{ ConstructionActivity.class, "constructionNodeId", "O1-3" }, { ConstructionActivity.class, "constructionNodeId", "O1-1" } };
		for (int i = 0; i < expected.length; i++) {
			Intent in = tap(a, i);
			assertEquals(((Class<?>) expected[i][0]).getName(), in.getComponent().getClassName());
			assertEquals(expected[i][2], in.getExtras().get((String) expected[i][1]));
			// Every target gets the message id whatever its type, for example row 2 gives MS3.
			assertEquals("MS" + (i + 1), in.getStringExtra("messageId"));
		}
		// Starting the main screen from row 3's intent shows that key_rb 1 selects the work tab.
		Activity work = Robolectric.buildActivity(MainActivity.class, tap(a, 3)).setup().get();
		assertTrue(((RadioButton) work.findViewById(R.id.rb_work)).isChecked());
		View first = rows(a).getView(0, null, list(a));
		// After the taps, the first row's title takes the progress_bg color, which is how this
		// test tells that opening the message marked it read.
		assertEquals(a.getResources().getColor(R.color.progress_bg), ((TextView) first.findViewById(R.id.tv_title_message)).getCurrentTextColor());
	}

	@Test
	public void offlineShowsTheCachedPages() throws Exception {
		loginDemo();
		Activity online = messages();
		// Loading both pages online fills the cache with 12 messages before going offline.
		loadMore(list(online));
		assertTrue(rowsAre(online, 12));
		// Kept so the network can be restored after the offline part.
		NetworkInfo on = net().getActiveNetworkInfo();
		shadowOf(net()).setActiveNetworkInfo(null);
		Activity a = open();
		// Offline, the first cached page is there right after setup, without waiting.
		assertEquals(10, rows(a).getCount());
		loadMore(list(a));
		assertEquals(12, rows(a).getCount());
		loadMore(list(a));
		assertEquals(a.getString(R.string.no_more_date), toast());
		// The list must be at its top for a downward drag to pull the refresh header.
		list(a).setSelection(0);
		ShadowLooper.idleMainLooper();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			// MotionEvent.obtain takes downTime, eventTime, action, x and y, so this drags from y
			// 10 to y 600, 590 pixels down at x 100.
			list(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
		// Running a second of delayed work lets the refresh start; offline it ends in the
		// no_network toast.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(a.getString(R.string.no_network), toast());
		shadowOf(net()).setActiveNetworkInfo(on);
		// An address the requests cannot reach, so the online load fails; the screen still shows
		// the 10 cached rows after its dialog closes.
		AppConfig.BASE_URL = "http://localhost:1";
		BaseActivity failed = (BaseActivity) open();
		assertTrue(waitUntil(() -> !failed.getLoadingDialog().isShowing()));
		assertEquals(10, rows(failed).getCount());
	}

	@Test
	public void editDeletesTheCheckedMessages() throws Exception {
		loginDemo();
		Activity a = messages();
		TextView edit = (TextView) a.findViewById(R.id.tv_TopRight);
		edit(a);
		// In edit mode the title button reads delete.
		assertEquals(a.getString(R.string.delete), edit.getText().toString());
		check(a, 0);
		check(a, 1);
		// Pressing the button again with rows checked asks for confirmation instead of leaving
		// edit mode.
		edit(a);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		// Two of the 10 rows were checked, so 8 remain.
		assertTrue(rowsAre(a, 8));
		assertEquals(a.getString(R.string.edit), edit.getText().toString());
		assertEquals(a.getString(R.string.delete_the_success), toast());
		Intent in = tap(a, 0);
		assertEquals(ConstructionDetailsActivity.class.getName(), in.getComponent().getClassName());
		// The first row is now the former third message, MS3, which opens the details screen as in
		// the table above.
		assertEquals("MS3", in.getStringExtra("messageId"));
		NetworkInfo on = net().getActiveNetworkInfo();
		shadowOf(net()).setActiveNetworkInfo(null);
		Activity cached = open();
		// The cache was rewritten after the delete, so the offline list shows the same 8 rows.
		assertEquals(8, rows(cached).getCount());
		assertEquals("工长回复了您的评论。", content(cached, 0));
		shadowOf(net()).setActiveNetworkInfo(on);
		Activity again = messages();
		// Online the first page now holds 10 rows, since 12 minus the 2 deleted fits one page; a
		// further load therefore finds nothing more.
		assertEquals("工长回复了您的评论。", content(again, 0));
		loadMore(list(again));
		assertEquals(a.getString(R.string.no_more_date), toast());
	}

	@Test
	public void editWithoutCheckOrCancelledDeletesNothing() throws Exception {
		loginDemo();
		Activity a = messages();
		TextView edit = (TextView) a.findViewById(R.id.tv_TopRight);
		edit(a);
		// Leaving edit mode with nothing checked opens no confirmation dialog.
		edit(a);
		assertEquals(a.getString(R.string.edit), edit.getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		edit(a);
		check(a, 0);
		edit(a);
		// Cancelling the dialog also leaves edit mode.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
		assertEquals(a.getString(R.string.edit), edit.getText().toString());
		// A freshly loaded center still has its full first page, so nothing was deleted.
		assertEquals(10, rows(messages()).getCount());
	}

	@Test
	public void systemMessageShowsAndMarksRead() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The expected time text assumes this zone; the finally block puts the old default back so
		// other tests are not affected.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			loginDemo();
			// The controller is kept so the main screen can later be paused and resumed.
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
			final TextView unread = (TextView) main.get().findViewById(R.id.tv_unread);
			assertTrue(waitUntil(() -> "2".equals(unread.getText().toString())));
			final Activity a = Robolectric.buildActivity(SystemMessageActivity.class, new Intent().putExtra(SystemMessageActivity.messageIdExtra, "MS1")).setup().get();
			final TextView content = (TextView) a.findViewById(R.id.tv_content_message);
			assertTrue(waitUntil(() -> "欢迎使用本应用，祝您装修愉快！".equals(content.getText().toString())));
			// The expected text has two spaces between the date and the time.
			assertEquals("2015-06-01  09:00:00", ((TextView) a.findViewById(R.id.tv_time_message)).getText().toString());
			// Resuming makes the main screen fetch the unread count again; viewing MS1 left one
			// unread message.
			main.pause().resume();
			assertTrue(waitUntil(() -> "1".equals(unread.getText().toString())));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void notificationTapOpensTheScreenOfItsType() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Each case is messageTypeNo, the messagePara JSON text, the expected screen, the extra
		// key and its value; types 2, 5 and 11 all open the construction screen.
		Object[][] cases = { { "1", "{}", SystemMessageActivity.class, "messageId", "P1" }, { "2", "{\"nodeId\":\"N2\"}", ConstructionActivity.class, "constructionNodeId", "N2" },
				{ "3", "{}", MainActivity.class, "key_rb", 1 }, { "4", "{\"trendId\":\"T4\"}", ConstructionDetailsActivity.class, "trendid", "T4" },
				{ "5", "{\"nodeId\":\"N5\"}", ConstructionActivity.class, "constructionNodeId", "N5" },
				{ "11", "{\"nodeId\":\"N11\"}", ConstructionActivity.class, "constructionNodeId", "N11" } };
		for (Object[] c : cases) {
			// messagePara is itself a JSON string nested inside the extra, and messageId is "P"
			// plus the type, for example P2.
			push(app, new JSONObject().fluentPut("messageTypeNo", c[0]).fluentPut("messageId", "P" + c[0]).fluentPut("messagePara", c[1]).toJSONString());
			Intent in = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), in.getComponent().getClassName());
			assertEquals(c[4], in.getExtras().get((String) c[3]));
			assertEquals("P" + c[0], in.getStringExtra("messageId"));
			// Starting from the application context rather than an activity needs
			// FLAG_ACTIVITY_NEW_TASK; the assertion requires exactly these two flags.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, in.getFlags());
		}
		// An unparsable extra, JSON without a message type, and no extra at all must each start
		// nothing.
		for (String extra : new String[] { "not json", "{\"messageId\":\"P9\"}", null }) {
			push(app, extra);
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	static void push(Context c, String extra) {
		// Sends the broadcast that a tapped notification produces, with the payload under
		// JPushInterface.EXTRA_EXTRA; running the main looper lets the receiver act before the
		// caller asserts.
		c.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.elvorix").putExtra(JPushInterface.EXTRA_EXTRA, extra));
		ShadowLooper.idleMainLooper();
	}
}

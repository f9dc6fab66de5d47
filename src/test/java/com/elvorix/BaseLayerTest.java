/*
 * Checks the shared base layer under Robolectric: that BaseActivity and AppSettings read and write
 * one preference store, that signed requests carry a matching HMAC, that a value-301 reply logs
 * the user out, that XListView reports pulls and that BaseListAdapter edits its list. Each test
 * gets a fresh activity through the field initialiser, since JUnit creates a new instance per
 * test.
 */
package com.elvorix;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.elvorix.activity.BaseActivity;
import com.elvorix.api2.BaseResponseHandler;
import com.elvorix.api2.SignedHttpClient;
import com.elvorix.util.AppSettings;
import com.elvorix.widget.BaseListAdapter;
import com.elvorix.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

	private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

	@Test
	public void baseActivityAndAppSettingsShareOneStore() {
		activity.setShareValue("USER_ID", "7");
		activity.setShareValue("LOGIN", true);
		// The values are committed before AppSettings reads them back through the same activity.
		activity.setCommit();
		assertEquals("7", AppSettings.getString(activity, "USER_ID", ""));
		assertTrue(AppSettings.getBoolean(activity, "LOGIN", false));
		AppSettings.putString(activity, "USER_NAME", "王");
		assertEquals("王", activity.getShareValue("USER_NAME"));
		AppSettings.putLong(activity, "TIMEDIFFERENCE", 5000L);
		// A null context is passed on purpose: the long value must still be readable without one.
		assertEquals(5000L, AppSettings.getLong(null, "TIMEDIFFERENCE", 0L));
	}

	@Test
	public void signedHeadersCarrySessionAndHmacOverRequestMessage() throws Exception {
		AppSettings.putString(activity, "SESSIONID", "S1");
		Header[] h = new SignedHttpClient().getHeaders(activity, "http://h/user/login", "post");
		// The five headers must come in exactly this order; the test reads them by position.
		assertEquals("app-id,session-id,client-id,timestamp,client-signature",
				h[0].getName() + "," + h[1].getName() + "," + h[2].getName() + "," + h[3].getName() + "," + h[4].getName());
		assertEquals("S1", h[1].getValue());
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(Base64.decodeBase64("YOUR_HMAC_KEY_BASE64"), "HmacSHA256"));
		// The signed message puts the method in upper case (post becomes POST) with an empty body,
		// and reuses the timestamp the client sent in the fourth header.
		String msg = "uri=http://h/user/login&method=POST&body=&timestamp=" + h[3].getValue();
		assertEquals(Base64.encodeBase64String(mac.doFinal(msg.getBytes("UTF-8"))), h[4].getValue());
	}

	@Test
	public void value301LogsOutAndOffersMainScreen() {
		AppSettings.putBoolean(activity, "LOGIN", true);
		AppSettings.putString(activity, "USER_ID", "7");
		BaseResponseHandler handler = new BaseResponseHandler(activity);
		// Status 200 with value 301 must mark the reply as handled, clear LOGIN and USER_ID, and
		// show a dialog whose sure button opens MainActivity on tab 3.
		handler.onSuccess(200, null, "{\"value\":301}", null);
		assertTrue(handler.getIsReturn());
		assertFalse(AppSettings.getBoolean(activity, "LOGIN", true));
		assertEquals("", AppSettings.getString(activity, "USER_ID", null));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getWindow().findViewById(R.id.sure).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.elvorix.activity.MainActivity", next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("key_rb", 0));
	}

	@Test
	public void xListViewPullsReachListener() {
		XListView list = new XListView(activity);
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new XListView.XListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		list.setPullLoadEnable(true);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Pulling up from y 400 to 100 over the short list must call onLoadMore; pulling down from
		// 10 to 400 then calls onRefresh, in that order.
		drag(list, 400, 100);
		drag(list, 10, 400);
		assertEquals(Arrays.asList("more", "refresh"), calls);
	}

	/**
	 * Sends down at fromY, then move and up at toY, all with one timestamp and x fixed at 100; the
	 * second column of each row picks the y.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
			MotionEvent ev = MotionEvent.obtain(t, t, e[0], 100, e[1] == 0 ? fromY : toY, 0);
			v.onTouchEvent(ev);
			ev.recycle();
		}
	}

	@Test
	public void listAdapterPagesIntoOneList() {
		BaseListAdapter<String> adapter = new BaseListAdapter<String>(activity) {
			public View getView(int p, View c, android.view.ViewGroup g) {
				return c;
			}
		};
		// Traced: [a, b], then [z, a, b], remove(1) gives [z, b], and remove(-1) must leave it
		// unchanged; items, list and mList must be one object.
		adapter.addToLast(Arrays.asList("a", "b"));
		adapter.addToFirst(Arrays.asList("z"));
		adapter.remove(1);
		adapter.remove(-1);
		assertEquals(Arrays.asList("z", "b"), adapter.items);
		assertSame(adapter.list, adapter.mList);
		// A null list must give a count of 0.
		adapter.setDataList(null);
		assertEquals(0, adapter.getCount());
	}
}

/*
 * Exercises the settings screen through clicks against the fake server and the stored preferences:
 * cache size and clearing, the version check with its update and download dialogs, the push
 * switch, the welcome pages and logout. settings() builds a fresh screen on every call, so a
 * second call shows what the first one stored or wrote. dialog() returns whichever dialog opened
 * most recently, so it must be read right after the click that opens the one wanted.
 */
package com.elvorix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvorix.R;
import com.elvorix.activity.SettingActivity;
import com.elvorix.activity.WelcomeActivity;
import com.elvorix.util.AppSettings;
import com.elvorix.widget.RateTextCircularProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;

/** Settings: cache, version check and download, notifications switch, welcome pages, logout. */
public class SettingJobsTest extends AccountTestBase {

	static Activity settings() {
		return Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		Activity s = settings();
		File f = new File(s.getCacheDir(), "img.bin");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[4096]);
		}
		// The screen is built again so the size is measured after the file exists. The first
		// screen only supplied the cache directory.
		s = settings();
		assertNotEquals("0B", text(s, R.id.tv_cache_size));
		s.findViewById(R.id.ll_deleteCache).performClick();
		dialog().findViewById(R.id.btn_comfir).performClick();
		Activity a = s;
		// Clearing completes after the click returns, so the label is polled rather than checked
		// at once.
		waitFor(() -> "0B".equals(text(a, R.id.tv_cache_size)));
		assertEquals(str(R.string.cache_cleaned_up), toast());
		assertFalse(f.exists());
	}

	@Test
	public void versionCheckSaysLatestOrDownloadsTheNewOne() throws Exception {
		Activity s = settings();
		s.findViewById(R.id.ll_CheckUpdate).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing());
		ArrayList<View> found = new ArrayList<View>();
		dialog().getWindow().getDecorView().findViewsWithText(found, "已是最新版本", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		dialog().dismiss();
		// Raising the server's version makes the next check offer an update. 1.1.10 is newer than
		// the app's 1.1.6 only when the parts are compared as numbers, since as text it sorts
		// before 1.1.6.
		server.db.getJSONObject("version").put("versionId", "1.1.10");
		s.findViewById(R.id.ll_CheckUpdate).performClick();
		waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.tv_title) != null);
		assertEquals(str(R.string.new_Update) + " v1.1.10", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复已知问题。", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
		assertTrue(AppSettings.getBoolean(s, "IS_NEW", false));
		dialog().findViewById(R.id.sure).performClick();
		Dialog download = dialog();
		RateTextCircularProgressBar bar = download.findViewById(R.id.rate_progress_bar);
		// The download ends with the failure toast, yet the bar has reached 100% and the dialog
		// has closed, so both are checked only after the toast.
		waitFor(() -> str(R.string.download_failure).equals(toast()));
		assertEquals("100%", ((TextView) bar.getChildAt(1)).getText().toString());
		assertFalse(download.isShowing());
	}

	@Test
	public void notificationSwitchIsKeptAndWelcomePagesOpenAgain() throws Exception {
		Activity s = settings();
		ToggleButton t = s.findViewById(R.id.tb_receive_notification);
		assertTrue(t.isChecked());
		// Turning the switch off stops push at once. The rebuilt screen below must then show the
		// switch off, proving the choice was kept.
		t.performClick();
		assertTrue(JPushInterface.isPushStopped(s));
		Activity again = settings();
		assertFalse(((ToggleButton) again.findViewById(R.id.tb_receive_notification)).isChecked());
		assertTrue(JPushInterface.isPushStopped(again));
		((ToggleButton) again.findViewById(R.id.tb_receive_notification)).performClick();
		assertFalse(JPushInterface.isPushStopped(again));
		again.findViewById(R.id.ll_welcomePage).performClick();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutForEachLoginTypeShowsLoggedOutOnMyTab() throws Exception {
		for (int type = 0; type < 3; type++) {
			// Each pass logs in again because the previous pass ended logged out; login types 0 to
			// 2 are each set on the open screen before the logout click.
			loginDemo();
			Activity main = mine(), s = open(main, R.id.rl_TopRight);
			AppSettings.putint(s, "LOGIN_TYPE", type);
			assertEquals(View.VISIBLE, s.findViewById(R.id.btn_LoginOut).getVisibility());
			s.findViewById(R.id.btn_LoginOut).performClick();
			assertEquals(str(R.string.ask_if_logout), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
			dialog().findViewById(R.id.btn_comfir).performClick();
			closed(s);
			assertFalse(loggedIn());
			assertEquals(str(R.string.logout_success), toast());
			// The my tab that stays behind the closed settings screen must switch to its
			// logged-out form without being rebuilt.
			assertEquals(View.VISIBLE, main.findViewById(R.id.tv_loginApp).getVisibility());
			assertEquals(View.GONE, main.findViewById(R.id.tv_name).getVisibility());
		}
	}
}

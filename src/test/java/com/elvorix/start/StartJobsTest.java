/*
 * Exercises the launch path from LoginingActivity, the splash. It runs the version check against
 * server.db, then leads on to the update prompt and download, the welcome pages on a first run, or
 * the launch ad; every path but the update ends in MainActivity. Robolectric only records started
 * activities, so started() advances the main looper clock until an activity queues a start, and
 * each test builds the next screen from that intent itself. launch() marks the app as used so the
 * splash skips the welcome pages, and dialogShown() waits until a dialog is showing.
 */
package com.elvorix.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.AdvertisingActivity;
import com.elvorix.activity.LoginingActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.activity.WebActivity;
import com.elvorix.activity.WelcomeActivity;
import com.elvorix.main.MainJobsTest;
import com.elvorix.util.AppSettings;
import com.elvorix.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Splash (version check, update), launch ad. */
public class StartJobsTest extends JobTestBase {

	/** A launch after the first: the splash as the launcher starts it. */
	LoginingActivity launch() {
		// Without this flag the splash starts WelcomeActivity, which the first-run test relies on.
		AppSettings.putBoolean(RuntimeEnvironment.getApplication(), "IS_APP_USED", true);
		return Robolectric.buildActivity(LoginingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Idles (moving the clock on) until the activity started another one, and returns its intent. */
	public static Intent started(final Activity a) throws Exception {
		assertTrue(waitUntil(() -> {
			// idleFor moves the paused clock as well as running due tasks, so delayed posts such
			// as the ad's timeout get to run; peeking leaves the intent queued.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(a).peekNextStartedActivity() != null;
		}));
		// Taking the intent removes it from the queue, so a later started() on the same activity
		// waits for a new start.
		return shadowOf(a).getNextStartedActivity();
	}

	static AlertDialog dialogShown() throws Exception {
		// isShowing is checked as well, since the latest dialog may be one that was already
		// dismissed.
		assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void sameVersionGoesOnToTheAdWhichTimesOutToMain() throws Exception {
		Intent ad = started(launch());
		assertEquals(AdvertisingActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("addressUrl").endsWith("/page/ad"));
		Activity a = Robolectric.buildActivity(AdvertisingActivity.class, ad).setup().get();
		assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_advertising)).getDrawable()).getBitmap());
		// There is no tap here: advancing the clock alone makes the ad start MainActivity and
		// finish.
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void adTapOpensItsPageWhoseBackLeadsToMain() throws Exception {
		Activity a = Robolectric.buildActivity(AdvertisingActivity.class, started(launch())).setup().get();
		a.findViewById(R.id.iv_advertising).performClick();
		Intent web = started(a);
		// The ad passes flag 1 to WebActivity, and with that flag the back key starts
		// MainActivity.
		assertEquals(1, web.getIntExtra(WebActivity.EXTRA_FLAG, 0));
		Activity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertTrue(shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl().matches("http://localhost:\\d+/page/ad"));
		w.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(MainActivity.class.getName(), started(w).getComponent().getClassName());
	}

	@Test
	public void withoutAdOrWithABrokenImageTheSplashGoesToMain() throws Exception {
		server.db.getJSONObject("ad").remove("pic");
		assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());
		// A pic path that the server cannot serve also ends in MainActivity, so a failed image
		// load skips the ad.
		server.db.getJSONObject("ad").put("pic", "/upload/missing.png");
		assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());
	}

	@Test
	public void newerVersionPromptsAndUpdateInstallsTheCheckedDownload() throws Exception {
		// This version is newer than the app's own, so the splash shows the update prompt instead
		// of going on.
		server.db.getJSONObject("version").put("versionId", "1.1.7");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Signature[] sig = { new Signature("0a0b") };
		shadowOf(pm).getInternalMutablePackageInfo("com.elvorix").signatures = sig;
		PackageInfo apk = new PackageInfo();
		apk.packageName = "com.elvorix";
		apk.signatures = sig;
		// The installed package and the archive at the download path carry the same signature. The
		// next test leaves the archive unregistered, and there the download is refused.
		shadowOf(pm).setPackageArchiveInfo(FileUtils.getExternalStorage("elvorix.apk").getPath(), apk);
		LoginingActivity s = launch();
		AlertDialog prompt = dialogShown();
		assertEquals("发现新版本 v1.1.7", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复已知问题。", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
		prompt.findViewById(R.id.sure).performClick();
		// After 'sure', the latest dialog is the download progress dialog; it is taken here,
		// before started() idles any further.
		AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
		Intent install = started(s);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(FileUtils.getExternalStorage("elvorix.apk").getPath(), install.getData().getPath());
		// The progress bar's second child is the percentage text, which reaches 100% when the
		// download completes.
		assertTrue(waitUntil(() -> "100%".equals(((TextView) ((ViewGroup) download.findViewById(R.id.rate_progress_bar)).getChildAt(1)).getText().toString())));
		// After handing over the install intent, the app kills its own process.
		assertTrue(waitUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid())));
	}

	@Test
	public void laterClosesTheAppOnANewerVersionAndAnUncheckedDownloadIsRefused() throws Exception {
		// 1.1.10 is newer than 1.1.6: parts compare as numbers
		server.db.getJSONObject("version").put("versionId", "1.1.10");
		LoginingActivity s = launch();
		dialogShown().findViewById(R.id.cancel).performClick();
		assertTrue(s.isFinishing());
		LoginingActivity t = launch();
		dialogShown().findViewById(R.id.sure).performClick();
		assertTrue(waitUntil(() -> t.isFinishing()));
		// With no archive info registered, the download is refused: a toast appears, the splash
		// finishes, and neither launch starts an install.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).peekNextStartedActivity());
		assertNull(shadowOf(t).peekNextStartedActivity());
	}

	static void swipeLeft(View v) {
		// Eleven events 20 ms apart move from x = w - 10 to x = 10 in ten equal steps; for w = 480
		// that is 470, 424, … down to 10, 46 px per step.
		float w = v.getWidth(), y = v.getHeight() / 2f;
		for (int i = 0; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void firstRunSwipesThroughTheWelcomePagesToMainWhoseDrawerOpensByItself() throws Exception {
		LoginingActivity s = Robolectric.buildActivity(LoginingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent welcome = started(s);
		Activity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		ViewPager pager = (ViewPager) w.findViewById(R.id.vp_welcome);
		ViewGroup dots = (ViewGroup) w.findViewById(R.id.ll_dots);
		View start = null;
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 3; i++) {
				assertEquals(i == page ? R.mipmap.zhishiqi_yuan_pressed : R.mipmap.zhishiqi_yuan_normal,
						shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
			}
			// The pager keeps neighbouring pages attached, so every child is searched and only a
			// start button that is shown is kept.
			for (int i = 0; i < pager.getChildCount(); i++) {
				start = pager.getChildAt(i).findViewById(R.id.btn_start).isShown() ? pager.getChildAt(i).findViewById(R.id.btn_start) : start;
			}
			assertEquals(page == 2, start != null);
			swipeLeft(pager);
		}
		start.performClick();
		assertTrue(w.isFinishing());
		assertTrue(AppSettings.getBoolean(w, "IS_APP_USED", false));
		// The splash started the welcome pages for a result, and returning that result is what
		// makes the splash start MainActivity.
		shadowOf(s).receiveResult(welcome, Activity.RESULT_CANCELED, null);
		MainActivity m = Robolectric.buildActivity(MainActivity.class, started(s)).setup().get();
		assertTrue(MainJobsTest.opened(m));
		assertFalse(AppSettings.getBoolean(m, "IS_APP_FIRSTLY_USE", true));
	}
}

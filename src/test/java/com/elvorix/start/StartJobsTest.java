package com.elvorix.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.AdvertisingActivity;
import com.elvorix.activity.LoginingActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.activity.WebActivity;
import com.elvorix.util.AppSettings;
import com.elvorix.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Splash (version check, update), launch ad. */
public class StartJobsTest extends JobTestBase {

	/** A launch after the first: the splash as the launcher starts it. */
	LoginingActivity launch() {
		AppSettings.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "IS_APP_USED", true);
		return Robolectric.buildActivity(LoginingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Idles (moving the clock on) until the activity started another one, and returns its intent. */
	public static Intent started(final Activity a) throws Exception {
		assertTrue(waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(a).peekNextStartedActivity() != null;
		}));
		return shadowOf(a).getNextStartedActivity();
	}

	static AlertDialog dialogShown() throws Exception {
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
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void adTapOpensItsPageWhoseBackLeadsToMain() throws Exception {
		Activity a = Robolectric.buildActivity(AdvertisingActivity.class, started(launch())).setup().get();
		a.findViewById(R.id.iv_advertising).performClick();
		Intent web = started(a);
		assertEquals(1, web.getIntExtra(WebActivity.EXTRA_FLAG, 0));
		Activity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(server.db.getJSONObject("ad").getString("url"), "/page/ad");
		assertTrue(shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl().matches("http://127.0.0.1:\\d+/page/ad"));
		w.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(MainActivity.class.getName(), started(w).getComponent().getClassName());
	}

	@Test
	public void withoutAdOrWithABrokenImageTheSplashGoesToMain() throws Exception {
		server.db.getJSONObject("ad").remove("pic");
		assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());
		server.db.getJSONObject("ad").put("pic", "/upload/missing.png");
		assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());
	}

	@Test
	public void newerVersionPromptsAndUpdateInstallsTheCheckedDownload() throws Exception {
		server.db.getJSONObject("version").put("versionId", "1.1.7");
		android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
		Signature[] sig = { new Signature("0a0b") };
		shadowOf(pm).getInternalMutablePackageInfo("com.elvorix").signatures = sig;
		PackageInfo apk = new PackageInfo();
		apk.packageName = "com.elvorix";
		apk.signatures = sig;
		shadowOf(pm).setPackageArchiveInfo(FileUtils.getExternalStorage("elvorix.apk").getPath(), apk);
		LoginingActivity s = launch();
		AlertDialog prompt = dialogShown();
		assertEquals("发现新版本 v1.1.7", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修复已知问题。", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
		prompt.findViewById(R.id.sure).performClick();
		AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
		Intent install = started(s);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(FileUtils.getExternalStorage("elvorix.apk").getPath(), install.getData().getPath());
		assertTrue(waitUntil(() -> "100%".equals(((TextView) ((android.view.ViewGroup) download.findViewById(R.id.rate_progress_bar)).getChildAt(1)).getText().toString())));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void laterClosesTheAppOnANewerVersionAndAnUncheckedDownloadIsRefused() throws Exception {
		server.db.getJSONObject("version").put("versionId", "1.1.7");
		LoginingActivity s = launch();
		dialogShown().findViewById(R.id.cancel).performClick();
		assertTrue(s.isFinishing());
		LoginingActivity t = launch();
		dialogShown().findViewById(R.id.sure).performClick();
		assertTrue(waitUntil(() -> t.isFinishing()));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).peekNextStartedActivity());
		assertNull(shadowOf(t).peekNextStartedActivity());
	}
}

/*
 * Emulates a task of activities with two parallel lists: STACK holds each activity's controller
 * and CODES, at the same index, the request code it was opened with, -1 for a plain start. launch
 * empties both and opens the launcher activity, run pumps the main looper in 10 ms steps while
 * moving finished activities out and started ones in, and runUntilSettled repeats run until the
 * top stops changing. top() is always the last entry, so every helper needs at least one opened
 * activity.
 */
package com.elvorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test: `mvn -q test -Dtest=StartApp` starts the backend stand-in and the
 * manifest's LAUNCHER activity, runs the app until it settles, prints the screen on top with its
 * visible texts and saves target/screenshots/start.png. A first run ends on the welcome pages;
 * with -Dstart.again=true the welcome pages are gone through first and the app is started again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {
	/** Android's task: each activity the app started, with the request code it was started with. */
	static final List<ActivityController<? extends Activity>> STACK = new ArrayList<ActivityController<? extends Activity>>();
	static final List<Integer> CODES = new ArrayList<Integer>();

	@Test
	public void start() throws Exception {
		launch();
		runUntilSettled();
		if (Boolean.getBoolean("start.again")) {
			finishWelcome();
			launch();
			runUntilSettled();
		}
		Activity a = top();
		System.out.println("On top: " + a.getClass().getName());
		print(a.getWindow().getDecorView());
		View decor = a.getWindow().getDecorView();
		// The decor must have been laid out; a width or height of 0 makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File png = new File("target/screenshots/start.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/** Swipes to the last welcome page and presses its start button. */
	public static void finishWelcome() throws Exception {
		ViewGroup pages = (ViewGroup) top().findViewById(R.id.vp_welcome);
		((android.support.v4.view.ViewPager) pages).setCurrentItem(2);
		run(300);
		// The pager keeps neighbouring pages as children, so every child is searched and only
		// visible start buttons are pressed.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View start = pages.getChildAt(i).findViewById(R.id.btn_start);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}
		run(1000);
	}

	static void print(View v) {
		// Only texts that are shown, partly on screen and not empty are printed, in depth-first
		// order.
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}

	/** Starts the activity the package manager resolves for MAIN/LAUNCHER, as the home screen does, in a new process. */
	public static void launch() {
		// Each round removes the bottom controller and its code together, keeping both lists
		// aligned, and destroys the old activity.
		for (; !STACK.isEmpty(); CODES.remove(0)) {
			STACK.remove(0).pause().stop().destroy();
		}
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		// -1 marks a plain start, so this activity hands no result back when it finishes.
		open(main.setClassName(info.packageName, info.name), -1);
	}

	static void open(Intent intent, int requestCode) {
		// A finishing top is left alone here, because run pauses, stops and destroys it itself.
		if (!STACK.isEmpty() && !top().isFinishing()) {
			STACK.get(STACK.size() - 1).pause().stop();
		}
		try {
			STACK.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
			CODES.add(requestCode);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Activity top() {
		return STACK.get(STACK.size() - 1).get();
	}

	/** Runs the app until no other activity came on top for 5 s (60 s at most). */
	static void runUntilSettled() throws Exception {
		// quiet counts 500 ms rounds in a row with the same top; 10 of them make 5 s, and n caps
		// the loop at 120 rounds, 60 s. A change of top resets quiet to 0.
		for (int quiet = 0, n = 0; quiet < 10 && n < 120; n++) {
			Activity before = top();
			run(500);
			quiet = top() == before ? quiet + 1 : 0;
		}
	}

	/**
	 * Lets the app run for the given time (at least as long in real time): its clock goes on,
	 * replies arrive, the activities it starts open on top, finished ones close and hand their
	 * result to the one that asked for it.
	 */
	public static void run(long millis) throws Exception {
		for (long t = 0; t < millis; t += 10, Thread.sleep(10)) {
			// Only the activity on top before this step is asked for new starts; one started from
			// a lower activity stays unopened.
			Activity any = top();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Walking down from the top lets removals happen without shifting the indices still to
			// visit.
			for (int i = STACK.size() - 1; i >= 0; i--) {
				Activity a = STACK.get(i).get();
				if (a.isFinishing()) {
					boolean wasTop = i == STACK.size() - 1;
					STACK.remove(i).pause().stop().destroy();
					// CODES.remove(i) keeps the lists aligned and yields the request code; only a
					// code of 0 or more, with an activity beneath, delivers the result to the
					// activity just below.
					if (CODES.remove(i) >= 0 && i > 0) {
						shadowOf(STACK.get(i - 1).get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
					}
					// The activity beneath comes back to the foreground only if the removed one
					// was on top and the new top is not finishing too.
					if (wasTop && i > 0 && !top().isFinishing()) {
						STACK.get(i - 1).restart().resume();
					}
				}
			}
			for (IntentForResult next; (next = shadowOf(any).getNextStartedActivityForResult()) != null;) {
				open(next.intent, next.requestCode);
			}
		}
	}
}

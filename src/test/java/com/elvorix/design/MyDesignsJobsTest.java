/*
 * Covers the designer page, the collects list and the my-DIY list, each paging ten rows at a time.
 * moreDesigns first gives designer DR2 and the demo user 11 designs each, so every list needs a
 * second page. pullDown is also used by DesignJobsTest to retry a refused refresh.
 */
package com.elvorix.design;

import static com.elvorix.design.DesignJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.*;

import org.junit.Test;

import java.time.Duration;

/** Designer page, collects and my DIY against the stand-in (with moreDesigns, designer DR2 and the demo user have 11 designs each). */
public class MyDesignsJobsTest extends JobTestBase {

	/** Pulls the list down as a finger would and lets the delayed refresh run. */
	static void pullDown(ListView lv) {
		// All events share the down time t and are 20 ms apart.
		long t = SystemClock.uptimeMillis();
		// The drag goes from y 10 to y 900, far enough to trigger a refresh; the last point
		// repeats 900 so that the up event lands where the drag ended.
		int[] ys = { 10, 60, 100, 900, 900 };
		for (int i = 0; i < ys.length; i++) {
			// The first event is DOWN, the last is UP, and those in between are MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
		}
		// Advancing the clock by one second lets the delayed refresh run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void designerPagePagesAndFollows() throws Exception {
		moreDesigns(server);
		AuthorActivity a = open(AuthorActivity.class, new Intent().putExtra("designerID", "DR2"));
		ListView lv = (ListView) a.findViewById(R.id.lv_view);
		assertTrue(waitUntil(() -> rows(lv) == 10));
		// Four header fields joined with "|" so they are checked in one assertion; 11 is the
		// designer's design count after moreDesigns.
		assertEquals("王芳|6年|11|8", text(a, R.id.tv_name) + "|" + text(a, R.id.tv_experience_num) + "|" + text(a, R.id.tv_workNum) + "|" + text(a, R.id.tv_fansCount));
		loadMore(lv);
		// 11 designs come as a page of 10 followed by a page of 1.
		assertTrue(waitUntil(() -> rows(lv) == 11));
		assertEquals("雅致中式", name(lv, 0));
		assertEquals("雅居13", name(lv, 10));
		a.findViewById(R.id.rl_fans).performClick();
		// Following raises the fan count from 8 to 9 right away.
		assertEquals("9", text(a, R.id.tv_fansCount));
		settle(300);
		AuthorActivity again = open(AuthorActivity.class, new Intent().putExtra("designerID", "DR2"));
		// A fresh page shows 9, so the follow was stored on the server.
		assertTrue(waitUntil(() -> text(again, R.id.tv_fansCount).equals("9")));
		again.findViewById(R.id.rl_fans).performClick();
		// Clicking again unfollows and brings the count back to 8.
		assertEquals("8", text(again, R.id.tv_fansCount));
	}

	@Test
	public void collectsPageAndRemove() throws Exception {
		moreDesigns(server);
		loginDemo();
		CollectsActivity a = open(CollectsActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_view);
		assertTrue(waitUntil(() -> rows(lv) == 10));
		loadMore(lv);
		assertTrue(waitUntil(() -> rows(lv) == 11));
		assertEquals("雅致中式", name(lv, 0));
		assertEquals("雅居13", name(lv, 10));
		a.findViewById(R.id.rl_TopRight).performClick();
		// rl_TopRight switches the list into edit mode, and its label changes to the finish text.
		assertEquals(a.getString(R.string.reset_btn_finish), text(a, R.id.tv_TopRight));
		// getChildAt counts from the first visible position, so the header count minus that
		// position is the first data row on screen; for example, with one header and no scrolling,
		// this is child 1.
		View row = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		assertTrue(waitUntil(() -> row.findViewById(R.id.rl_remove).getVisibility() == View.VISIBLE));
		row.findViewById(R.id.rl_remove).performClick();
		// Removing the first collect leaves 10 rows, now starting with the first added design.
		assertTrue(waitUntil(() -> rows(lv) == 10));
		assertEquals("雅居4", name(lv, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = lv.getHeaderViewsCount(); i < lv.getChildCount() - 1; i++) {
			// Every child except the last (the footer) must keep a nonzero height after the
			// removal animation, so no reused row is left collapsed.
			assertNotEquals("row " + i + " collapsed", 0, lv.getChildAt(i).getLayoutParams().height);
		}
		CollectsActivity again = open(CollectsActivity.class, new Intent());
		ListView lv2 = (ListView) again.findViewById(R.id.lv_view);
		// A fresh screen shows the same 10 rows, so the removal was made on the server.
		assertTrue(waitUntil(() -> rows(lv2) == 10));
		assertEquals("雅居4", name(lv2, 0));
	}

	@Test
	public void myDiyRefreshesPagesAndOpensDesign() throws Exception {
		moreDesigns(server);
		loginDemo();
		MyDIYActivity a = open(MyDIYActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_view);
		// More than two children must exist so that a real data row view is there to click.
		assertTrue(waitUntil(() -> rows(lv) == 10 && lv.getChildCount() > 2));
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.iv_item_pic).performClick();
		assertEquals("D2", shadowOf(a).getNextStartedActivity().getStringExtra("designId"));
		loadMore(lv);
		assertTrue(waitUntil(() -> rows(lv) == 11));
		pullDown(lv);
		// The pull refresh drops back to the first page of 10.
		assertTrue(waitUntil(() -> rows(lv) == 10));
		loadMore(lv);
		// Loading more after the refresh brings 11 again, so paging restarts from the first page.
		assertTrue(waitUntil(() -> rows(lv) == 11));
	}

	@Test
	public void myDiyEmpty() throws Exception {
		login("13711112222", "123456");
		MyDIYActivity a = open(MyDIYActivity.class, new Intent());
		// An account without DIY designs sees the empty view, and the list is hidden.
		assertTrue(waitUntil(() -> a.findViewById(R.id.ll_no_diy).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, a.findViewById(R.id.lv_view).getVisibility());
	}
}

/*
 * Checks three custom widgets on their own, outside any activity: where WheelView settles after a
 * drag, how tall SpanLayoutManager makes a wrap-content grid, and which page MainMyPosterViewt
 * reports for a tap. Each view is driven directly through touch events, measure, or its pager
 * adapter.
 */
package com.elvorix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvorix.R;
import com.elvorix.info.ImgInfo;
import com.elvorix.widget.pagemove.MainMyPosterViewt;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs with the plain Application class rather than one the app declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {
	@Test
	public void wheelEndSelectReportsSettledItem() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setData(new ArrayList<String>(Arrays.asList("不限", "现代", "欧式", "中式")));
		// Gives the wheel a 400 x 400 size before the touches arrive. endSelect reports the
		// position and then the name, hence "2欧式" for index 2.
		wheel.layout(0, 0, 400, 400);
		final String[] end = new String[1];
		wheel.setOnSelectListener(new WheelView.OnWheelSelectListener() {
			public void selecting(int p, String n) {}
			public void endSelect(int p, String n) { end[0] = p + n; }
		});
		// items are 40dp (40px at mdpi): a drag up by 1.6 items settles on item 2
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 236}, {MotionEvent.ACTION_UP, 236}})
			wheel.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 200, e[1], 0));
		assertEquals("2欧式", end[0]);
	}

	@Test
	public void spanGridIsAsTallAsItsRows() {
		// Seven items in 3 spans make ceil(7 / 3) = 3 rows of 50 px each, so the wrap-content
		// grid, measured 300 px wide with unspecified height, comes out 150 px tall.
		RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
		grid.setLayoutManager(new SpanLayoutManager(RuntimeEnvironment.getApplication(), 3));
		grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
				View v = new View(p.getContext());
				// Width -1 fills the 300 px grid, and each item is 50 px tall.
				v.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
				return new RecyclerView.ViewHolder(v) {};
			}
			public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
			public int getItemCount() { return 7; }
		});
		grid.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(150, grid.getMeasuredHeight());
	}

	@Test
	public void posterWithoutDotsReportsTappedPage() {
		// ImageLoader is a process-wide singleton: it is set up for this test and destroyed in
		// finally, so later tests find it uninitialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		try {
			// a single image shows no dots; the listener comes after the pages
			MainMyPosterViewt poster = new MainMyPosterViewt(RuntimeEnvironment.getApplication(), null);
			poster.setData(Arrays.asList(new ImgInfo(null)), false, 1);
			final int[] tapped = { -1 };
			poster.setMyOnClickListener(p -> tapped[0] = p);
			ViewPager pager = (ViewPager) poster.findViewById(R.id.posterview);
			((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
			assertEquals(0, tapped[0]);
		} finally {
			ImageLoader.getInstance().destroy();
		}
	}
}

/*
 * Drives the design screens (catalogue, design details, image viewer and 3D render) against the
 * test server, which serves ten rows per page. open builds and fully sets up an activity from an
 * intent. name reads a data row's ListViewItemInfo, skipping any headers. moreDesigns seeds ten
 * extra designs so that lists have a second page. tap and scale drive and measure zoom in the
 * image viewer. GoodsJobsTest and MyDesignsJobsTest import these statics, so changing a helper
 * here affects them too.
 */
package com.elvorix.design;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.*;
import com.elvorix.api.AppConfig;
import com.elvorix.info.DesignDetailImageParcel;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.stub.BackendServer;
import com.elvorix.util.AppSettings;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Design jobs through their screens against the backend stand-in (10 rows a page). */
public class DesignJobsTest extends JobTestBase {

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start, resume and visible, so the returned
		// screen has already started its first load.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String name(ListView lv, int i) {
		// Position i counts data rows only; adding the header count converts it to an adapter
		// position, so with one header, row 0 is adapter item 1.
		return ((ListViewItemInfo) lv.getItemAtPosition(i + lv.getHeaderViewsCount())).name;
	}

	/** Ten more designs (雅居4..雅居13) of designer DR2, each collected by the demo user and in his DIY, so lists page (10 a page). */
	static void moreDesigns(BackendServer server) {
		// The first user's diy array receives every new id, and each new collect record names
		// platUserId U1.
		JSONObject owner = server.db.getJSONArray("users").getJSONObject(0);
		// k runs from 4 to 13, which adds ten designs: with the three seeded designs the catalogue
		// holds 13, that is, one full page of 10 and a second page of 3.
		for (int k = 4; k <= 13; k++) {
			// String.format fills k three times, as the id, the name suffix and the preview path;
			// fastjson's JSON.parseObject accepts the unquoted keys and single quotes.
			server.db.getJSONArray("designs").add(JSON.parseObject(String.format("{id:'D%d',name:'雅居%d',designerId:'DR2',styleId:'3',styleName:'新中式',houseRoomTypeId:'1',"
					+ "houseRoomTypeName:'一室一厅',houseName:'御景园',acreage:'50',totalPrice:'120000',description:'小户型',updateTime:'2015-07-01T10:00:00.000+0800',"
					+ "previewList:['/img/d%d.png']}", k, k, k)));
			server.db.getJSONArray("collects").add(JSON.parseObject(String.format("{id:'C%d',platUserId:'U1',designId:'D%d',valid:'1'}", k, k)));
			owner.getJSONArray("diy").add("D" + k);
		}
	}

	@Test
	public void catalogueFiltersAndPages() throws Exception {
		moreDesigns(server);
		DesignsActivity a = open(DesignsActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_view);
		assertTrue(waitUntil(() -> rows(lv) == 10));
		loadMore(lv);
		// The second page brings the remaining 3 rows, for 13 in total, in server order from the
		// first seeded design to the last added one.
		assertTrue(waitUntil(() -> rows(lv) == 13));
		assertEquals("阳光三居", name(lv, 0));
		assertEquals("雅居13", name(lv, 12));
		loadMore(lv);
		// A third load finds nothing left and shows the no_more_date toast instead of adding rows.
		assertEquals(a.getString(R.string.no_more_date), toast());
		a.findViewById(R.id.rl_Price).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gv_pop);
		// rl_Price opens a popup grid with four price bands; the last one, at index 3, is the
		// highest band.
		assertTrue(waitUntil(() -> grid.getChildCount() == 4));
		TextView option = (TextView) grid.getChildAt(3).findViewById(R.id.tv_pop);
		assertEquals("20万以上", option.getText().toString());
		option.performClick();
		// Only one design falls in the highest price band.
		assertTrue(waitUntil(() -> rows(lv) == 1));
		assertEquals("雅致中式", name(lv, 0));
		assertEquals(View.GONE, a.findViewById(R.id.ll_design).getVisibility());
	}

	@Test
	public void catalogueWithoutMatchOrNetwork() throws Exception {
		// the drawer stored 北欧 and 三室两厅: no design has both
		Context c = org.robolectric.RuntimeEnvironment.getApplication();
		AppSettings.putString(c, "DESIGN_HOUSE_STYLE_ID", "2");
		AppSettings.putString(c, "DESIGN_HOUSE_TYPE_ID", "3");
		DesignsActivity a = open(DesignsActivity.class, new Intent());
		// With both stored filters set and no design matching them, the empty-state view is shown.
		assertTrue(waitUntil(() -> a.findViewById(R.id.tv_no_item).getVisibility() == View.VISIBLE));
		assertEquals(0, rows((ListView) a.findViewById(R.id.lv_view)));
		AppSettings.putString(c, "DESIGN_HOUSE_STYLE_ID", "3");
		// An empty type id means no type filter, so style 3 on its own matches exactly one design.
		AppSettings.putString(c, "DESIGN_HOUSE_TYPE_ID", "");
		DesignsActivity b = open(DesignsActivity.class, new Intent());
		assertTrue(waitUntil(() -> rows((ListView) b.findViewById(R.id.lv_view)) == 1));
		// offline: the cached first page shows, and a refresh only says there is no network
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DesignsActivity off = open(DesignsActivity.class, new Intent());
		ListView lv = (ListView) off.findViewById(R.id.lv_view);
		// No wait is needed here: offline, the row comes straight from the cache written by the
		// previous load.
		assertEquals(1, rows(lv));
		assertEquals("雅致中式", name(lv, 0));
		// onRefresh is called directly, without a pull gesture.
		off.onRefresh();
		assertEquals(off.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void catalogueRefusedStopsLoading() throws Exception {
		moreDesigns(server);
		DesignsActivity a = open(DesignsActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_view);
		assertTrue(waitUntil(() -> rows(lv) == 10));
		// a refused next page: the rows stay and the footer stops loading
		server.refuse.put("designInfo", 500);
		loadMore(lv);
		// The footer is the adapter's last item, and HeaderViewListAdapter returns the footer view
		// itself, so its progress bar can be observed.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		assertTrue(waitUntil(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE));
		assertEquals(10, rows(lv));
		// a refused refresh: a later pull refreshes again
		server.refuse.put("designInfo", 500);
		// Removing the first design means a successful refresh would put the second seeded design
		// at the top.
		server.db.getJSONArray("designs").remove(0);
		// The first pull hits the refusal, so the loop keeps pulling until one refresh gets
		// through and the new first row appears.
		assertTrue(waitUntil(() -> {
			MyDesignsJobsTest.pullDown(lv);
			return "北欧两居".equals(name(lv, 0));
		}));
	}

	@Test
	public void catalogueClosedBeforeLoadMoreRuns() throws Exception {
		ActivityController<DesignsActivity> c = Robolectric.buildActivity(DesignsActivity.class, new Intent()).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_view);
		// Without moreDesigns, the three seeded designs fit on one page.
		assertTrue(waitUntil(() -> rows(lv) == 3));
		// "more" tapped, then the screen closed within the second the task waits
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		c.pause().stop().destroy();
		// Advancing the clock by one second lets the pending task run, and the null toast shows it
		// did nothing once the screen was gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(toast());
	}

	@Test
	public void designDetailsCollectAndButtons() throws Exception {
		// A different account from the demo user, one with no collects of its own.
		login("13711112222", "123456");
		DesignDetailsActivity a = open(DesignDetailsActivity.class, new Intent().putExtra("designId", "D1"));
		assertTrue(waitUntil(() -> text(a, R.id.tv_title).equals("阳光三居")));
		assertEquals("现代简约|120m²|三室两厅|阳光花园", text(a, R.id.tv_style) + "|" + text(a, R.id.tv_area) + "|" + text(a, R.id.tv_apartment) + "|" + text(a, R.id.tv_houses));
		ViewPager types = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals("效果图", types.getAdapter().getPageTitle(0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hint).getVisibility());
		a.findViewById(R.id.btn_del).performClick();
		// Dismissing the hint stores SHOW_HINT_KEY as false, so the hint stays hidden on later
		// visits.
		assertFalse(AppSettings.getBoolean(a, DesignDetailsActivity.SHOW_HINT_KEY, true));
		// collect, then the user's collects hold it; un-collect, then they are empty and "select" opens the catalogue
		a.findViewById(R.id.rl_top_right).performClick();
		assertEquals(a.getString(R.string.already_collected), ShadowToast.getTextOfLatestToast());
		// Settling lets the server record the collect before CollectsActivity loads its list.
		settle(300);
		CollectsActivity collects = open(CollectsActivity.class, new Intent());
		assertTrue(waitUntil(() -> rows((ListView) collects.findViewById(R.id.lv_view)) == 1));
		assertEquals("阳光三居", name((ListView) collects.findViewById(R.id.lv_view), 0));
		a.findViewById(R.id.rl_top_right).performClick();
		assertEquals(a.getString(R.string.collection_has_been_cancelled), ShadowToast.getTextOfLatestToast());
		settle(300);
		CollectsActivity none = open(CollectsActivity.class, new Intent());
		assertTrue(waitUntil(() -> none.findViewById(R.id.ll_no_collect).getVisibility() == View.VISIBLE));
		none.findViewById(R.id.btn_select).performClick();
		next(none, DesignsActivity.class);
		a.findViewById(R.id.btn_3d).performClick();
		// The 3D button passes the id under RenderActivity.EXTRA_DESIGN_ID, while the cost link
		// below uses a plain "designId" extra.
		assertEquals("D1", shadowOf(a).getNextStartedActivity().getStringExtra(RenderActivity.EXTRA_DESIGN_ID));
		a.findViewById(R.id.tv_cost_fee).performClick();
		assertEquals("D1", shadowOf(a).getNextStartedActivity().getStringExtra("designId"));
		a.findViewById(R.id.btn_reservation).performClick();
		assertEquals(ReservationsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// a design whose cost is not shown yet
		DesignDetailsActivity hidden = open(DesignDetailsActivity.class, new Intent().putExtra("designId", "D3"));
		assertTrue(waitUntil(() -> text(hidden, R.id.tv_title).equals("雅致中式")));
		// For D3, the cost link is disabled and tv_verifying is shown in its place.
		assertFalse(hidden.findViewById(R.id.tv_cost_fee).isEnabled());
		assertEquals(View.VISIBLE, hidden.findViewById(R.id.tv_verifying).getVisibility());
	}

	@Test
	public void designDetailsAskLoginFirst() throws Exception {
		DesignDetailsActivity a = open(DesignDetailsActivity.class, new Intent().putExtra("designId", "D2"));
		assertTrue(waitUntil(() -> text(a, R.id.tv_title).equals("北欧两居")));
		a.findViewById(R.id.rl_top_right).performClick();
		// Without a session, collecting sends the user to the login hub instead of calling the
		// server.
		assertEquals(LoginMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_reservation).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
		// Returning RESULT_OK from the login screen lets the reservation continue to
		// ReservationsActivity.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		next(a, ReservationsActivity.class);
	}

	/**
	 * getValues fills the nine matrix entries in row-major order, so v[0] is the horizontal scale;
	 * zooming in raises it above the fitted value.
	 */
	static float scale(View page) {
		float[] v = new float[9];
		((ImageView) page.findViewById(R.id.image)).getImageMatrix().getValues(v);
		return v[0];
	}

	/** A finger tap on the view at the given time (ms after now). */
	static void tap(View v, long at) {
		// Both the down time and the event time start at t; the up event follows 10 ms later. Taps
		// placed 100 ms apart count as a double tap, while taps 1000 ms apart count as separate
		// single taps.
		long t = SystemClock.uptimeMillis() + at;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void imageViewerPagesTapsAndResetsZoom() throws Exception {
		DesignDetailsActivity d = open(DesignDetailsActivity.class, new Intent().putExtra("designId", "D1"));
		ViewPager types = (ViewPager) d.findViewById(R.id.viewpager);
		// Waits until the first page of the type pager has been populated, so its image page
		// exists before the test reads it.
		assertTrue(waitUntil(() -> types.getChildCount() > 0 && ((ViewGroup) types.getChildAt(0)).getChildCount() > 0));
		ViewGroup page = (ViewGroup) ((ViewGroup) types.getChildAt(0)).getChildAt(0);
		// "1/2" means the first of this design's two pictures.
		assertEquals("1/2", ((TextView) page.findViewById(R.id.tv_page_num)).getText().toString());
		page.performClick();
		ImageViewerActivity a = next(d, ImageViewerActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(waitUntil(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(1).findViewById(R.id.image)).getDrawable() != null
				&& ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null));
		View first = pager.getChildAt(0).findViewById(R.id.image).getId() == R.id.image ? pager.getChildAt(0) : null;
		float fit = scale(first);
		TextView desc = (TextView) first.findViewById(R.id.tv_desc);
		assertEquals("阳光三居", desc.getText().toString());
		tap(first.findViewById(R.id.image), 0);
		// The two taps 100 ms apart form a double tap, which zooms the picture in.
		tap(first.findViewById(R.id.image), 100);
		assertTrue(waitUntil(() -> scale(first) > fit));
		pager.setCurrentItem(1);
		// Moving to page 1 resets the first page back to its fitted scale, within 0.01.
		assertEquals(fit, scale(first), 0.01f);
		// The result intent tracks the current page, so the details screen can learn which picture
		// was last shown.
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("position", -1));
		tap(first.findViewById(R.id.image), 500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a second of idle time, a single tap hides the description.
		assertEquals(View.GONE, desc.getVisibility());
		tap(first.findViewById(R.id.image), 1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A later single tap, followed by two seconds of idle time, closes the viewer.
		assertTrue(a.isFinishing());
		// A picture with a null description; its tv_desc view stays hidden.
		ArrayList<DesignDetailImageParcel> untitled = new ArrayList<DesignDetailImageParcel>(Arrays.asList(new DesignDetailImageParcel(AppConfig.BASE_URL + "/img/d1-1.png", null)));
		ViewPager one = (ViewPager) open(ImageViewerActivity.class, new Intent().putParcelableArrayListExtra("data", untitled)).findViewById(R.id.pager);
		assertTrue(waitUntil(() -> one.getChildCount() == 1)); // a picture without a description
		assertEquals(View.GONE, one.getChildAt(0).findViewById(R.id.tv_desc).getVisibility());
	}

	@Test
	public void renderLoadsAndShares() throws Exception {
		RenderActivity a = open(RenderActivity.class, new Intent().putExtra(RenderActivity.EXTRA_TITLE, "阳光三居").putExtra(RenderActivity.EXTRA_DESIGN_ID, "D1"));
		android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.webView);
		assertTrue(waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
		// The render page URL carries the design id as a query parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/render?designId=D1"));
		assertEquals("阳光三居", text(a, R.id.tv_Title));
		a.findViewById(R.id.rl_TopRight).performClick();
		// A design that has a panorama shares without showing any toast.
		assertNull(ShadowToast.getLatestToast());
		// a design without a panorama: the screen says so, also on share
		RenderActivity none = open(RenderActivity.class, new Intent().putExtra(RenderActivity.EXTRA_DESIGN_ID, "D3"));
		assertTrue(waitUntil(() -> none.getString(R.string.no_3d_panorama).equals(ShadowToast.getTextOfLatestToast())));
		// Resetting ShadowToast first ensures the toast checked next was caused by the share
		// click.
		ShadowToast.reset();
		none.findViewById(R.id.rl_TopRight).performClick();
		assertEquals(none.getString(R.string.no_3d_panorama), ShadowToast.getTextOfLatestToast());
	}
}

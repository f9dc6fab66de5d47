/*
 * Robolectric tests of the owner's order screens: the quantity list, the material list, documents
 * with their picture pager and contract, service staff, the hint for a user without an order, and
 * some older screens and fragments. Each screen is built from an empty intent and polled until its
 * asynchronous data shows; rows are then tapped and the started screen is inspected through next
 * or the shadow activity. The last test adds fragments to a plain BaseActivity to run them outside
 * their usual screens.
 */
package com.elvorix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvorix.R;
import com.elvorix.activity.BaseActivity;
import com.elvorix.activity.ContractActivity;
import com.elvorix.activity.FeedbackActivity;
import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.activity.ImagePagerActivity;
import com.elvorix.activity.MaterialListActivity;
import com.elvorix.activity.MyDocumentActivity;
import com.elvorix.activity.MyOrderActivity;
import com.elvorix.activity.NoOrderActivity;
import com.elvorix.activity.PayWayActivity;
import com.elvorix.activity.ProjectDetailActivity;
import com.elvorix.activity.QuantityOrderActivity;
import com.elvorix.activity.ServiceStaffActivity;
import com.elvorix.construction.CostFragment;
import com.elvorix.construction.MaterialListFragment;
import com.elvorix.construction.NoOrderFragment;
import com.elvorix.construction.WebFragment;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OwnerOrderJobsTest extends OrderTestBase {

	/** Opens a screen as the my tab does. */
	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	@Test
	public void quantityOrderShowsGroupsAndOpensItems() throws Exception {
		loginDemo();
		QuantityOrderActivity a = open(QuantityOrderActivity.class);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.el_quantity_order);
		await(() -> list.getExpandableListAdapter() != null);
		assertEquals("合计：¥24800.00", text(a, R.id.tv_total_money));
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Group 0 holds projects, which open the project detail; group 2 holds goods, which open
		// the goods detail with their sku code.
		keep(list.getExpandableListAdapter().getChildView(0, 0, false, null, list)).findViewById(R.id.ll_project).performClick();
		assertEquals("P1", next(a, ProjectDetailActivity.class).getIntent().getStringExtra("projectSkuCode"));
		keep(list.getExpandableListAdapter().getChildView(2, 1, false, null, list)).findViewById(R.id.ll_project).performClick();
		assertEquals("G2", next(a, GoodsDetailActivity.class).getIntent().getStringExtra("skuCode"));
	}

	@Test
	public void materialListFillsEachCategory() throws Exception {
		loginDemo();
		MaterialListActivity a = open(MaterialListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_Material);
		await(() -> list.getCount() == 2);
		assertEquals("艾维装饰工程有限公司", text(a, R.id.tv_companyName));
		assertEquals("实木复合地板", text(keep(list.getAdapter().getView(0, null, list)).findViewById(R.id.tv_productName)));
		// The third category has no materials, and its tab underline becomes the visible one.
		a.findViewById(R.id.rl_third_material).performClick();
		await(() -> list.getCount() == 0);
		assertTrue(shown(a, R.id.line_third_material) && !shown(a, R.id.line_first_material));
		a.findViewById(R.id.rl_first_material).performClick();
		await(() -> list.getCount() == 2);
		keep(list.getAdapter().getView(1, null, list)).findViewById(R.id.ll_product).performClick();
		assertEquals("G2", next(a, GoodsDetailActivity.class).getIntent().getStringExtra("skuCode"));
	}

	@Test
	public void documentsOpenPicturesAndTheContract() throws Exception {
		loginDemo();
		final MyDocumentActivity a = open(MyDocumentActivity.class);
		ListView words = (ListView) a.findViewById(R.id.lv_word);
		await(() -> words.getCount() == 3);
		clickRow(words, 0);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The time is taken once the pager has started, to measure how long the guide popup stays
		// up.
		long opened = System.currentTimeMillis();
		ImagePagerActivity p = next(a, ImagePagerActivity.class);
		assertEquals("设计图纸", text(p, R.id.tv_title));
		assertEquals(2, ((android.support.v4.view.ViewPager) p.findViewById(R.id.pager)).getAdapter().getCount());
		// A short settle lets the guide popup appear before it is looked up.
		settle(100);
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		await(() -> !guide.isShowing());
		// The guide stays visible for at least 2900 ms, which allows a little timing slack.
		assertTrue(System.currentTimeMillis() - opened >= 2900);
		clickRow(words, 2);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		final ContractActivity c = next(a, ContractActivity.class);
		WebView web = (WebView) c.findViewById(R.id.mWebView);
		String page = shadowOf(web).getLastLoadedUrl();
		// The contract page URL ends with the order code and the session id stored in the app
		// settings.
		assertTrue(page.endsWith("orderCode=OC1001&sessionId=" + com.elvorix.util.AppSettings.getString(a, "SESSIONID", "")));
		// Downloads the page and takes the first href in it.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next());
		assertTrue(link.find());
		// Resolves the link against the page URL and reports it as a navigation start, which makes
		// the screen download the PDF and open it through its file Uri.
		shadowOf(web).getWebViewClient().onPageStarted(web, new URL(new URL(page), link.group(1)).toString(), null);
		await(() -> shadowOf(c).peekNextStartedActivity() != null);
		Uri pdf = shadowOf(c).getNextStartedActivity().getData();
		assertEquals("contract_OC1001.pdf", pdf.getLastPathSegment());
		assertTrue(new File(pdf.getPath()).length() > 0);
	}

	@Test
	public void serviceStaffDialsAndOpensFeedback() throws Exception {
		loginDemo();
		ServiceStaffActivity a = open(ServiceStaffActivity.class);
		await(() -> ((ListView) a.findViewById(R.id.lv_staff)).getCount() == 3);
		assertEquals("《阳光花园3-201装修工程》" + a.getString(R.string.service_staff), text(a, R.id.tv_title));
		assertEquals(a.getString(R.string.project_leader) + "赵工长", text(a, R.id.tv_name));
		a.findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer, so the phone number is checked through the tel:
		// data.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		a.findViewById(R.id.tv_problem).performClick();
		next(a, FeedbackActivity.class);
	}

	@Test
	public void withoutAnOrderScreensShowTheHint() throws Exception {
		login("13711112222", "123456");
		for (Class<? extends Activity> type : java.util.Arrays.asList(MaterialListActivity.class, MyDocumentActivity.class,
				QuantityOrderActivity.class, ServiceStaffActivity.class)) {
			Activity a = open(type);
			// A user without an order gets the same hint on each of these screens.
			await(() -> shown(a, R.id.ll_no_order));
			assertEquals(a.getString(R.string.no_orders_hint_one), text(a, R.id.tv_hint));
		}
		MyOrderActivity m = open(MyOrderActivity.class);
		await(() -> shown(m, R.id.ll_no_order));
		ListView orders = (ListView) m.findViewById(R.id.lv_my_order);
		// the load ended: its time is stamped and the refresh stops
		assertEquals(m.getString(R.string.just), text(orders.getAdapter().getView(0, null, orders), R.id.xlistview_header_time));
	}

	private static View add(BaseActivity host, Fragment f) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// A commit runs asynchronously, so pending transactions are run here to make getView
		// non-null on return.
		host.getSupportFragmentManager().executePendingTransactions();
		return f.getView();
	}

	@Test
	public void olderScreensShowWhatTheirCodeShows() throws Exception {
		loginDemo();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting), text(open(PayWayActivity.class), R.id.tv_Title));
		Intent i = new Intent().putExtra(NoOrderActivity.EXTRA_TITLE, "我的订单").putExtra(NoOrderActivity.EXTRA_HINT, "暂无订单");
		NoOrderActivity n = Robolectric.buildActivity(NoOrderActivity.class, i).setup().get();
		assertEquals("我的订单", text(n, R.id.tv_Title));
		assertEquals("暂无订单", text(n, R.id.tv_hint));
		BaseActivity host = open(BaseActivity.class);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = net.getActiveNetworkInfo();
		// Offline, adding the cost fragment ends in the no-network toast and leaves no loading
		// dialog showing.
		shadowOf(net).setActiveNetworkInfo(null);
		add(host, new CostFragment());
		assertEquals("当前网络不可用，请检查网络！", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(net).setActiveNetworkInfo(on);
		View cost = add(host, new CostFragment());
		// Online, the cost fragment shows the same total as the quantity order screen.
		await(() -> text(cost.findViewById(R.id.tv_total_money)).endsWith("24800.00"));
		// The material list is read right after the fragment is added, before any rows arrive.
		assertEquals(0, ((ListView) add(host, new MaterialListFragment()).findViewById(R.id.lv_Material)).getCount());
		// The no-order fragment and the web fragment must both build a view; the web fragment's
		// view holds el_cost.
		assertTrue(add(host, new NoOrderFragment()) != null && add(host, new WebFragment()).findViewById(R.id.el_cost) != null);
	}
}

/*
 * Opens the goods and project detail screens with the same extras that list rows send, and checks
 * the fields filled from the server. The amount extra decides whether the price block is shown.
 * The goods-details row opens ShowDetailActivity on the goods web page for the same SKU. open
 * comes from DesignJobsTest.
 */
package com.elvorix.design;

import static com.elvorix.design.DesignJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.GoodsDetailActivity;
import com.elvorix.activity.ProjectDetailActivity;
import com.elvorix.activity.ShowDetailActivity;

import org.junit.Test;

/** Goods and project items of the cost and material lists against the stand-in. */
public class GoodsJobsTest extends JobTestBase {

	@Test
	public void goodsShowAndOpenDetails() throws Exception {
		// as a cost-list row sends it: the SKU and the row's amount
		GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("skuCode", "G1").putExtra("amount", 15600.0));
		assertTrue(waitUntil(() -> text(a, R.id.tv_content).equals("实木复合地板")));
		assertEquals("¥260|圣象|原木色|1210x165mm", text(a, R.id.tv_price) + "|" + text(a, R.id.tv_band) + "|" + text(a, R.id.tv_color) + "|" + text(a, R.id.tv_spec));
		// ll_money is shown because an amount extra was passed.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_money).getVisibility());
		assertEquals(1, ((ViewPager) a.findViewById(R.id.posterview)).getAdapter().getCount());
		a.findViewById(R.id.ll_goods_detail).performClick();
		ShowDetailActivity d = next(a, ShowDetailActivity.class);
		assertEquals(a.getString(R.string.goods_details), text(d, R.id.tv_Title));
		// The SKU passes through to the web page as its sku query parameter.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webview_show)).getLastLoadedUrl().endsWith("/page/goods?sku=G1"));
	}

	@Test
	public void goodsWithoutAmountHidePrice() throws Exception {
		// as a check-list row sends it: no amount
		GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("skuCode", "G2"));
		assertTrue(waitUntil(() -> text(a, R.id.tv_content).equals("陶瓷坐便器")));
		// Without the "amount" extra, the money block is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.ll_money).getVisibility());
	}

	@Test
	public void projectItemShowsItsDescription() throws Exception {
		ProjectDetailActivity a = open(ProjectDetailActivity.class, new Intent().putExtra("projectSkuCode", "P1").putExtra("designId", "D1")
				.putExtra("designCode", "").putExtra("title", "墙面乳胶漆"));
		// The description is loaded from the server, so the test waits for it instead of reading
		// it right away.
		assertTrue(waitUntil(() -> text(a, R.id.tv_ProjectDescription).contains("35元/㎡")));
		assertEquals("墙面乳胶漆", text(a, R.id.tv_title));
	}
}

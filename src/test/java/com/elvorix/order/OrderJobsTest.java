/*
 * Robolectric tests of the order flow: the cost list of a design, placing an order, managing
 * shipping addresses through the address list, the editor and the area picker, and the my-orders
 * list with its detail and cancel screens. Activities are built one at a time; when one starts
 * another, next provides the started screen, and result hands a finished screen's result back to
 * its caller, as Android would between them. The tests read and extend server.db directly and
 * depend on its seed data: designs D1 and D2, one default address for the demo user, and three
 * provinces.
 */
package com.elvorix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elvorix.R;
import com.elvorix.activity.AddressListActivity;
import com.elvorix.activity.ChooseAreaActivity;
import com.elvorix.activity.MyOrderActivity;
import com.elvorix.activity.OrderActivity;
import com.elvorix.activity.OrderDetailActivity;
import com.elvorix.activity.RenderActivity;
import com.elvorix.activity.UpdateAddressActivity;
import com.elvorix.info.AddressInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderJobsTest extends OrderTestBase {

	/** Opens the cost list of a design as DesignDetailsActivity does and waits for it. */
	private static ActivityController<OrderActivity> costList(String designId) throws Exception {
		// The design id extra selects which cost list is loaded.
		Intent i = new Intent();
		i.putExtra("designId", designId);
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, i).setup();
		final OrderActivity a = c.get();
		// The adapter is only set once the cost data has arrived; the controller is returned so
		// tests can pause and resume the screen.
		await(() -> ((ExpandableListView) a.findViewById(R.id.el_cost)).getExpandableListAdapter() != null);
		return c;
	}

	/** Saves an order of design D2 at the default address; returns the detail screen it opens. */
	private static OrderDetailActivity buy() throws Exception {
		final OrderActivity a = costList("D2").get();
		// Ordering needs an address, so the test waits for the default one to show before pressing
		// buy.
		await(() -> shown(a, R.id.ll_my_address));
		a.findViewById(R.id.rl_buy).performClick();
		// peekNextStartedActivity leaves the intent in place for next to take; the toast is only
		// checked once the detail screen has started.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("下单成功", toast());
		return next(a, OrderDetailActivity.class);
	}

	private static View child(ExpandableListView list, int group, int child, int listId) {
		// Each child view of the cost list holds a nested ListView; only its first row is built
		// and returned.
		ListView rows = (ListView) list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(listId);
		return keep(rows.getAdapter().getView(0, null, rows));
	}

	@Test
	public void costListShowsGroupsAndAddressAndSavesTheOrder() throws Exception {
		loginDemo();
		OrderActivity a = costList("D1").get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.el_cost);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// D1 has 3 cost groups totalling 26040.00, while D2 has 2 groups totalling 19320.00, so
		// the list follows the design id.
		assertEquals(3, groups.getGroupCount());
		// The total is found through the list, so it sits inside the list's own views rather than
		// elsewhere in the screen.
		assertEquals("¥26040.00", text(list.findViewById(R.id.tv_total_money)));
		ExpandableListView other = (ExpandableListView) costList("D2").get().findViewById(R.id.el_cost);
		assertEquals(2, other.getExpandableListAdapter().getGroupCount());
		assertEquals("¥19320.00", text(other.findViewById(R.id.tv_total_money)));
		child(list, 0, 0, R.id.project_list).findViewById(R.id.ll_project).performClick();
		// A project row starts a screen that carries the project's name as its title.
		assertEquals("墙面乳胶漆", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
		child(list, 2, 0, R.id.product_list).performClick();
		assertEquals("G1", shadowOf(a).getNextStartedActivity().getStringExtra("skuCode"));
		// With a default address, its panel is shown and the add-address panel stays hidden.
		await(() -> shown(a, R.id.ll_my_address));
		assertFalse(shown(a, R.id.ll_add_address));
		assertEquals(a.getString(R.string.update_address_name) + "张先生", text(a, R.id.tv_name));
		// buy opens its own D2 cost list, so the order placed here is for D2 and not for the D1
		// screen above.
		OrderDetailActivity d = buy();
		// The total text takes its prefix only after the order details have loaded.
		await(() -> text(d.findViewById(R.id.tv_total_money)).startsWith("合计"));
		assertEquals("等待签订合同", text(d.findViewById(R.id.tv_status)));
		assertEquals(d.getString(R.string.designer_name) + "李明", text(d.findViewById(R.id.tv_designerName)));
		assertEquals(d.getString(R.string.decoration_companyName) + "艾维装饰工程有限公司", text(d.findViewById(R.id.tv_decorationCompanyName)));
	}

	@Test
	public void orderWithoutAddressAsksForOne() throws Exception {
		login("13711112222", "123456");
		OrderActivity a = costList("D1").get();
		// This user has no address, so the screen offers to add one and buying only shows a toast.
		await(() -> shown(a, R.id.ll_add_address));
		a.findViewById(R.id.rl_buy).performClick();
		assertEquals(a.getString(R.string.please_add_your_address), toast());
		a.findViewById(R.id.ll_add_address).performClick();
		assertEquals(AddressListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static AddressListActivity addresses(OrderActivity from, int rows) throws Exception {
		from.findViewById(R.id.ll_my_address).performClick();
		final AddressListActivity l = next(from, AddressListActivity.class);
		// Waits for the expected number of rows because the list loads asynchronously.
		await(() -> ((ListView) l.findViewById(R.id.lv_address)).getCount() == rows);
		return l;
	}

	private static void submit(UpdateAddressActivity u) throws Exception {
		// Clearing old toasts keeps an earlier save-success toast from satisfying the wait at
		// once.
		ShadowToast.reset();
		u.findViewById(R.id.rl_TopRight).performClick();
		await(() -> "保存成功".equals(toast()));
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() throws Exception {
		loginDemo();
		OrderActivity o = costList("D1").get();
		await(() -> shown(o, R.id.ll_my_address));
		AddressListActivity l = addresses(o, 1);
		l.findViewById(R.id.ll_add_address).performClick();
		UpdateAddressActivity u = next(l, UpdateAddressActivity.class);
		// The editor checks the name first, then the area, once the name and phone are filled in.
		u.findViewById(R.id.rl_TopRight).performClick();
		assertEquals(u.getString(R.string.the_name_cannot_be_empty), toast());
		type(u, R.id.et_name, "李四");
		type(u, R.id.et_phone, "13911112222");
		u.findViewById(R.id.rl_TopRight).performClick();
		assertEquals(u.getString(R.string.area_cannot_be_empty), toast());
		u.findViewById(R.id.ll_area).performClick();
		ChooseAreaActivity c = next(u, ChooseAreaActivity.class);
		ListView areas = (ListView) c.findViewById(R.id.lv_area);
		// The picker starts with 3 provinces; row 2 leads to 2 cities, and back returns to the
		// provinces.
		await(() -> areas.getCount() == 3);
		clickRow(areas, 2);
		await(() -> areas.getCount() == 2);
		c.findViewById(R.id.iv_TopLeft).performClick();
		await(() -> areas.getCount() == 3);
		clickRow(areas, 2);
		await(() -> areas.getCount() == 2);
		// City 1 leads to 1 district, and choosing it finishes the picker with the full area.
		clickRow(areas, 1);
		await(() -> areas.getCount() == 1);
		clickRow(areas, 0);
		assertTrue(c.isFinishing());
		result(u, c);
		// The area text joins the province, city and district names.
		assertEquals("广东省深圳市南山区", text(u, R.id.tv_my_address));
		type(u, R.id.et_address, "科技园1号");
		submit(u);
		// Saving finishes the editor and the address list together.
		assertTrue(u.isFinishing() && l.isFinishing());
		l = addresses(o, 2);
		ListView rows = (ListView) l.findViewById(R.id.lv_address);
		// Row 1 is the address added above; its edit icon opens the editor already filled in.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_edit).performClick();
		u = next(l, UpdateAddressActivity.class);
		assertEquals("科技园1号", text(u, R.id.et_address));
		type(u, R.id.et_name, "李五");
		submit(u);
		l = addresses(o, 2);
		ListView left = (ListView) l.findViewById(R.id.lv_address);
		// The long-click listener is called directly on row 0; confirming deletes that row and
		// leaves only the renamed address.
		left.getOnItemLongClickListener().onItemLongClick(left, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		await(() -> left.getCount() == 1);
		assertEquals("李五", text(left.getAdapter().getView(0, null, left).findViewById(R.id.tv_name)));
		clickRow(left, 0);
		// Tapping a row ends the list with the chosen address as a serialized extra.
		AddressInfo picked = (AddressInfo) shadowOf(l).getResultIntent().getSerializableExtra("AddressInfo");
		assertEquals("李五", picked.receiver);
		result(o, l);
		// The order screen takes the delivered address, whose text ends with the detail address.
		assertTrue(text(o, R.id.tv_address).endsWith("科技园1号"));
		// Only one address remains on the server.
		addresses(o, 1);
	}

	@Test
	public void areaOfAProvinceWithoutCitiesKeepsNoEarlierCity() throws Exception {
		// Adds a fourth top-level province that has no cities.
		server.db.getJSONArray("areas").add(JSON.parseObject("{id:'810000',parentId:'0',name:'香港特别行政区'}"));
		ChooseAreaActivity c = Robolectric.buildActivity(ChooseAreaActivity.class, new Intent()).setup().get();
		ListView areas = (ListView) c.findViewById(R.id.lv_area);
		await(() -> areas.getCount() == 4);
		clickRow(areas, 2);
		await(() -> areas.getCount() == 2);
		// Picks a city first, so a city is held before the test goes back twice to the 4
		// provinces.
		clickRow(areas, 1);
		await(() -> areas.getCount() == 1);
		c.findViewById(R.id.iv_TopLeft).performClick();
		await(() -> areas.getCount() == 2);
		c.findViewById(R.id.iv_TopLeft).performClick();
		await(() -> areas.getCount() == 4);
		// The new province is the last row; with no cities, choosing it finishes the picker at
		// once.
		clickRow(areas, 3);
		await(c::isFinishing);
		Intent picked = shadowOf(c).getResultIntent();
		assertEquals("香港特别行政区", picked.getStringExtra("privinceName"));
		// The earlier city choice is not carried into the result, and the extra keys are read as
		// the screen writes them.
		assertNull(picked.getStringExtra("shipToCity"));
		assertNull(picked.getStringExtra("cityName"));
	}

	@Test
	public void pickedAddressStaysAndIsOrdered() throws Exception {
		loginDemo();
		// A second, non-default address for the demo user, so the list has 2 rows.
		server.db.getJSONArray("addresses").add(JSON.parseObject("{id:'A2',platUserId:'U1',receiver:'李四',mobilePhone:'13911112222',detailAddress:'科技园1号',isDefault:'0'}"));
		ActivityController<OrderActivity> c = costList("D1");
		OrderActivity o = c.get();
		await(() -> shown(o, R.id.ll_my_address));
		AddressListActivity l = addresses(o, 2);
		clickRow((ListView) l.findViewById(R.id.lv_address), 1);
		// The result is delivered between pause and resume, as when returning from another screen,
		// so resuming must not replace the picked address with the default.
		c.pause();
		result(o, l);
		c.resume();
		settle(1000);
		assertEquals(o.getString(R.string.update_address_name) + "李四", text(o, R.id.tv_name));
		o.findViewById(R.id.rl_buy).performClick();
		await(() -> "下单成功".equals(toast()));
		JSONArray orders = server.db.getJSONArray("orders");
		// The last stored order carries the picked address id, A2.
		assertEquals("A2", orders.getJSONObject(orders.size() - 1).get("shippingInfoId"));
	}

	@Test
	public void myOrdersOpenDetailsAndCancel() throws Exception {
		loginDemo();
		buy();
		final MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
		ListView list = (ListView) m.findViewById(R.id.lv_my_order);
		// The count of 4 includes the list's header row.
		await(() -> list.getAdapter().getCount() == 4);
		clickRow(list, 0); // the header row holds no order
		clickRow(list, 2);
		await(() -> shadowOf(m).peekNextStartedActivity() != null);
		OrderDetailActivity d = next(m, OrderDetailActivity.class);
		// The 3D button is enabled only once the detail has loaded.
		await(() -> d.findViewById(R.id.ib_3d).isEnabled());
		assertEquals(d.getString(R.string.order_address_name) + "张先生", text(d.findViewById(R.id.tv_name)));
		assertEquals("合计：¥18400.00", text(d.findViewById(R.id.tv_total_money)));
		d.findViewById(R.id.ib_3d).performClick();
		// The 3D view opens the render screen for the order's design, D2.
		assertEquals("D2", shadowOf(d).getNextStartedActivity().getStringExtra(RenderActivity.EXTRA_DESIGN_ID));
		d.findViewById(R.id.rl_TopRight).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sure).performClick();
		// Confirming closes the dialog, and the cancelled detail screen then finishes.
		assertFalse(dialog.isShowing());
		await(d::isFinishing);
		m.onLoadMore();
		// Loading beyond the last page only shows the no_more_date toast.
		assertEquals(m.getString(R.string.no_more_date), text(ShadowToast.getLatestToast().getView()));
		m.onRefresh();
		await(() -> "已取消".equals(text(list.getAdapter().getView(2, null, list).findViewById(R.id.tv_status))));
		// After a refresh the cancelled order keeps its row, showing the cancelled status, so the
		// count stays 4.
		assertEquals(4, list.getAdapter().getCount());
	}
}

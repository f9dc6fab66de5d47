/*
 * Drives the goods-receipt check list and the problem-goods screen, then checks both what the
 * screens show and what the test server stored. Host places a CheckListFragment in a plain
 * FragmentActivity. checkList logs in and waits for the first three list rows. The tests click
 * through confirming an item and reporting problem goods. material reads the server's materials
 * array directly, so each assertion sees the data the app actually sent, not only the labels it
 * displays.
 */
package com.elvorix.construction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.ProblemGoodsActivity;
import com.elvorix.api.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The goods-receipt check list (nothing in the app hosts it: a bare activity does here) and problem goods. */
public class CheckListJobsTest extends JobTestBase {

	/**
	 * Each buildActivity(Host.class).setup() call builds a new fragment, and that fragment loads
	 * the list from the server again; the reload check at the end of the problem-goods test
	 * depends on this.
	 */
	public static class Host extends FragmentActivity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CheckListFragment()).commit();
		}
	}

	/**
	 * Reads row i of the server's materials array as it is at call time, so waiting on it observes
	 * server-side writes; the confirm test shows that index 1 belongs to the item in the third
	 * list row.
	 */
	JSONObject material(int i) {
		return server.db.getJSONArray("materials").getJSONObject(i);
	}

	static FragmentActivity checkList() throws Exception {
		// The login comes before the host is built, so the load the fragment starts during setup
		// already runs for the demo user.
		loginDemo();
		FragmentActivity h = Robolectric.buildActivity(Host.class).setup().get();
		ExpandableListView list = (ExpandableListView) h.findViewById(R.id.el_check);
		// Three children here means a group header (child 0, which shows the batch name) and two
		// item rows (children 1 and 2), each with a check state.
		assertTrue(waitUntil(() -> list.getChildCount() == 3));
		return h;
	}

	@Test
	public void oneKeyConfirmIsRecordedAndTheListReloads() throws Exception {
		FragmentActivity h = checkList();
		ExpandableListView list = (ExpandableListView) h.findViewById(R.id.el_check);
		assertTrue(text(list.getChildAt(0), R.id.tv_quantity_group_name).startsWith("第1批于2015-06-"));
		assertEquals("已确认", text(list.getChildAt(1), R.id.tv_product_check));
		View last = list.getChildAt(2);
		assertEquals("未确认", text(last, R.id.tv_product_check));
		// The row's checkbox is ticked before its confirm button is clicked, so the confirmation
		// applies to this item.
		last.findViewById(R.id.cb_check).performClick();
		last.findViewById(R.id.confirm_goods_receipt).performClick();
		// After the reload, the row's status appears under tv_project_check instead of
		// tv_product_check, so waiting for that view to appear is how the test detects that the
		// list has reloaded.
		assertTrue(waitUntil(() -> list.getChildAt(2).findViewById(R.id.tv_project_check) != null));
		assertEquals("已确认", text(list.getChildAt(2), R.id.tv_project_check));
		// The server recorded inspection status "01" for the confirmed item.
		assertEquals("01", material(1).get("inspectionStatus"));
	}

	@Test
	public void problemGoodsAreSubmittedWithARemarkEach() throws Exception {
		FragmentActivity h = checkList();
		((ExpandableListView) h.findViewById(R.id.el_check)).getChildAt(2).findViewById(R.id.btn_question).performClick();
		Intent i = shadowOf(h).getNextStartedActivity();
		String base = AppConfig.BASE_URL;
		AppConfig.BASE_URL = "http://localhost:1"; // no server: select-all before any goods list came
		// This first instance runs against an unreachable base URL, so select-all is clicked while
		// its goods list is still empty; the test only requires that this does not throw.
		Robolectric.buildActivity(ProblemGoodsActivity.class, i).setup().get().findViewById(R.id.all_check).performClick();
		// The real base URL is restored before the second instance is built, so that instance
		// loads its goods from the server.
		AppConfig.BASE_URL = base;
		ProblemGoodsActivity p = Robolectric.buildActivity(ProblemGoodsActivity.class, i).setup().get();
		assertTrue(((TextView) p.findViewById(R.id.tv_planTime)).getText().toString().startsWith("第1批，预计2015-06-"));
		ListView goods = (ListView) p.findViewById(R.id.lv_problem);
		assertTrue(waitUntil(() -> goods.getChildCount() == 2));
		p.findViewById(R.id.all_check).performClick();
		// Settling lets select-all reach both rows before the remarks are typed into them.
		settle(100);
		((EditText) goods.getChildAt(0).findViewById(R.id.message_edit)).setText("划痕");
		((EditText) goods.getChildAt(1).findViewById(R.id.message_edit)).setText("少一件");
		p.findViewById(R.id.confirm_goods_receipt).performClick();
		// Confirming the dialog submits the report and finishes the screen right away, so the
		// remarks are awaited on the server rather than on the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(p.isFinishing());
		assertTrue(waitUntil(() -> "少一件".equals(material(1).get("remark"))));
		assertEquals("划痕", material(0).get("remark"));
		// A fresh host reloads the list, and the reported item's row now shows the problem status
		// instead of the unconfirmed one.
		ExpandableListView again = (ExpandableListView) Robolectric.buildActivity(Host.class).setup().get().findViewById(R.id.el_check);
		assertTrue(waitUntil(() -> again.getChildCount() == 3));
		assertEquals("宜加介入", text(again.getChildAt(2), R.id.tv_product_check));
	}
}

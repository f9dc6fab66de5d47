/*
 * Exercises the work tab of MainActivity: stage labels on the house picture, the cached answer
 * shown when offline, and the fund-unfreeze dialog with its captcha and pay-password checks.
 * openWorkTab builds the activity on the work tab and keeps its controller in the static field
 * tab, so a test can later pause and resume that same activity. workTab logs in first and waits
 * until the stage data has been applied. Once the tab loads, the unfreeze dialog appears on its
 * own, which is why the tests pick it up with ShadowDialog.getLatestDialog.
 */
package com.elvorix.construction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.activity.ConstructionActivity;
import com.elvorix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Work tab: stages on the house picture, cache, fund unfreezing. */
public class ConstructionTabJobsTest extends JobTestBase {

	/**
	 * Shared by all tests and overwritten on every openWorkTab call, so it always refers to the
	 * most recently built work tab.
	 */
	static ActivityController<MainActivity> tab;

	static Activity openWorkTab() {
		return (tab = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_WORK))).setup().get();
	}

	static Activity workTab() throws Exception {
		loginDemo();
		Activity m = openWorkTab();
		// tv_shuidian becoming visible is the sign that the order's stage data has arrived and
		// been bound.
		assertTrue(waitUntil(() -> m.findViewById(R.id.tv_shuidian).getVisibility() == View.VISIBLE));
		return m;
	}

	@Test
	public void workTabShowsStagesAmountAndOpensAStage() throws Exception {
		Activity m = workTab();
		assertEquals("待验收", text(m.findViewById(R.id.tv_shuidian)));
		assertEquals(View.GONE, m.findViewById(R.id.tv_chaigai).getVisibility());
		// The order's amount is 30000.0 before any unfreeze; the unfreeze test later expects
		// 20000.0 after releasing 10000.
		assertEquals("30000.0", text(m.findViewById(R.id.tv_money)));
		assertEquals(View.GONE, m.findViewById(R.id.rl_bg).getVisibility()); // order under way: no start date
		// The house picture is checked through the drawable resource it was created from.
		assertEquals(R.mipmap.house_3, shadowOf(((ImageView) m.findViewById(R.id.iv_main)).getDrawable()).getCreatedFromResId());
		m.findViewById(R.id.rl_shuidian).performClick();
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(ConstructionActivity.class.getName(), next.getComponent().getClassName());
		// Clicking a stage passes that stage's node id to ConstructionActivity under the
		// "constructionNodeId" extra.
		assertEquals("O1-2", next.getStringExtra("constructionNodeId"));
	}

	@Test
	public void offlineTheTabShowsTheCachedAnswerAndTheDialogOnlyOnLook() throws Exception {
		workTab();
		// Dismisses the dialog that the online load opened, so the offline run below can show that
		// no new dialog appears until btn_look is clicked.
		ShadowDialog.getLatestDialog().dismiss();
		// Clearing the active network info makes the app treat the device as offline.
		shadowOf((ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity m = openWorkTab();
		assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
		// This label can only come from the cache written by the earlier online load in workTab.
		assertEquals("待验收", text(m.findViewById(R.id.tv_shuidian)));
		assertEquals(View.VISIBLE, m.findViewById(R.id.rl_construction).getVisibility());
		Dialog before = ShadowDialog.getLatestDialog();
		m.findViewById(R.id.btn_look).performClick();
		// Offline, the dialog does not open on its own; clicking btn_look opens a new one that
		// still shows the cached amount of 10000.
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertEquals("¥10000", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)));
	}

	@Test
	public void unfreezeNeedsCaptchaAndTheRightPayPassword() throws Exception {
		Activity m = workTab();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("¥10000", text(d.findViewById(R.id.tv_money)));
		// The contact link starts a dial intent with a tel: URI.
		d.findViewById(R.id.tv_linkUs).performClick();
		assertEquals("tel:4000000000", shadowOf(m).getNextStartedActivity().getDataString());
		// The fragment is looked up in R.id.container so that its countdownSeconds field can be
		// changed before the code is requested.
		ConstructionFragment f = (ConstructionFragment) ((FragmentActivity) m).getSupportFragmentManager().findFragmentById(R.id.container);
		f.countdownSeconds = 3; // the 60 s countdown, shortened
		Button get = (Button) d.findViewById(R.id.btn_get_verification_code);
		get.performClick();
		assertTrue(waitUntil(() -> text(get).startsWith("剩余秒数：")));
		// While the countdown runs, the button cannot be clicked, so a second code cannot be
		// requested.
		assertFalse(get.isClickable());
		// After the three seconds have passed, the button shows its original label again and can
		// be clicked.
		assertTrue(waitUntil(() -> get.isClickable() && text(get).equals("获取验证码")));
		EditText captcha = (EditText) d.findViewById(R.id.ev_Verification_code), pay = (EditText) d.findViewById(R.id.ev_PayPassword);
		View finish = d.findViewById(R.id.reset_btn_finish);
		// Each field is checked on the client in order, captcha first and pay password second;
		// each empty field gives its own toast, and no request is sent.
		finish.performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// The code is taken from the server's sms map for the demo phone number, which is the code
		// the server actually issued.
		captcha.setText(server.sms.get(DEMO_PHONE));
		finish.performClick();
		assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
		pay.setText("654321");
		finish.performClick();
		// A wrong password is only rejected by the server, so its toast arrives asynchronously and
		// has to be waited for.
		assertTrue(waitUntil(() -> "支付密码或验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		pay.setText(DEMO_PASSWORD);
		finish.performClick();
		// Worked through: the amount is 30000.0 and the dialog releases 10000, so the tab reloads
		// to 20000.0.
		assertTrue(waitUntil(() -> text(m.findViewById(R.id.tv_money)).equals("20000.0")));
		assertEquals("解冻成功", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		assertEquals(View.GONE, m.findViewById(R.id.rl_dialog_thaw).getVisibility());
	}

	@Test
	public void unfreezeAnsweredAfterTheUserLeft() throws Exception {
		Activity m = workTab();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_get_verification_code).performClick();
		assertTrue(waitUntil(() -> server.sms.containsKey(DEMO_PHONE)));
		((EditText) d.findViewById(R.id.ev_Verification_code)).setText(server.sms.get(DEMO_PHONE));
		((EditText) d.findViewById(R.id.ev_PayPassword)).setText(DEMO_PASSWORD);
		d.findViewById(R.id.reset_btn_finish).performClick();
		// Polls for up to 5 s until the first order no longer has fundUnfreezeId, which means the
		// server has handled the unfreeze request.
		for (long end = System.currentTimeMillis() + 5000; server.db.getJSONArray("orders").getJSONObject(0).containsKey("fundUnfreezeId")
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		Thread.sleep(1000); // the reply came, and waits on the main looper
		tab.pause().stop(); // the user leaves before it is handled
		// The success toast still appears while the activity is stopped.
		assertTrue(waitUntil(() -> "解冻成功".equals(ShadowToast.getTextOfLatestToast())));
		tab.start().resume();
		// After resuming, the tab shows the reduced amount, so the late reply was not lost.
		assertTrue(waitUntil(() -> text(m.findViewById(R.id.tv_money)).equals("20000.0")));
	}
}

/*
 * Drives the feedback, about-us and terms screens opened from the my tab through real clicks, and
 * checks the results against the fake server's stored data. Each test starts from mine() and opens
 * one screen with open(). Feedback needs loginDemo() first, so the form is prefilled and the
 * stored record carries the user id.
 */
package com.elvorix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvorix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Feedback, about us and terms of service, opened from the my tab. */
public class MineJobsTest extends AccountTestBase {

	/**
	 * Every submit goes through the confirmation dialog, and the empty-field check only shows its
	 * toast after the dialog is confirmed. The latest dialog is taken to be the one this click
	 * just opened.
	 */
	static void submit(Activity fb) {
		fb.findViewById(R.id.tv_submit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(str(R.string.sure_submissions), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.sure).performClick();
	}

	@Test
	public void feedbackRefusesEmptyFieldsThenIsStored() throws Exception {
		loginDemo();
		Activity fb = open(mine(), R.id.ll_feedback);
		assertEquals("张先生", text(fb, R.id.et_name));
		assertEquals(DEMO_PHONE, text(fb, R.id.et_num));
		type(fb, R.id.et_talk, "卫生间墙面有裂缝");
		// The counter counts down from 250, so the eight characters typed leave 242.
		assertEquals("242", text(fb, R.id.tv_remaining_words));
		type(fb, R.id.et_name, "");
		// The name was cleared just above, so this submit is refused and nothing should be stored.
		submit(fb);
		assertEquals(str(R.string.the_information_can_not_be_empty), toast());
		type(fb, R.id.et_name, "张先生");
		submit(fb);
		closed(fb);
		assertEquals(str(R.string.submitted_successfully), toast());
		JSONObject stored = server.db.getJSONArray("feedback").getJSONObject(0);
		assertEquals("卫生间墙面有裂缝", stored.get("content"));
		assertEquals(DEMO_PHONE, stored.get("phone"));
		assertEquals("U1", stored.get("userId"));
	}

	@Test
	public void aboutUsShowsTheCompanyAndVersion() throws Exception {
		Activity about = open(mine(), R.id.ll_aboutus);
		waitFor(() -> "艾维装饰工程有限公司".equals(text(about, R.id.tv_name)));
		assertEquals("400-000-0000", text(about, R.id.tv_phone));
		assertEquals(str(R.string.wechat_code) + "elvorix", text(about, R.id.tv_village));
		// Only the end of the label is compared, so any text shown before the version does not
		// matter.
		assertTrue(text(about, R.id.tv_code).endsWith("1.1.6"));
		// a volume key is left to the default handling, not consumed
		assertFalse(about.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void termsOpenBothAgreements() throws Exception {
		Activity terms = open(mine(), R.id.ll_terms_of_service);
		// Each row pairs the entry clicked on the terms screen with the title string that the
		// opened page must show.
		int[][] rows = { { R.id.ll_user_agreement, R.string.agreement_register }, { R.id.ll_privacy_agreement, R.string.agreement_privacy } };
		for (int[] row : rows) {
			Activity a = open(terms, row[0]);
			assertEquals(str(row[1]), text(a, R.id.tv_Title));
			assertTrue(page(a).contains(row[0] == R.id.ll_user_agreement ? "用户注册协议" : "隐私政策"));
		}
	}
}

/*
 * Covers the user center end to end: the avatar goes through the pick and crop intents and then an
 * upload, the name and houses are edited on their own screens, and the password is changed with
 * checks on both the screen and the server. Each test logs in with loginDemo() first. Logging in
 * again at the end reloads the profile from the fake server, so the preference values read
 * afterwards prove what the server kept, not just what the screen wrote.
 */
package com.elvorix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.elvorix.R;
import com.elvorix.activity.UserCenterActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.HttpURLConnection;
import java.net.URL;

/** User center: avatar, name and houses, account screen and password change. */
public class UserCenterJobsTest extends AccountTestBase {

	static String pref(String key) {
		return AppSettings.getString(org.robolectric.RuntimeEnvironment.getApplication(), key, "");
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		loginDemo();
		Activity main = mine(), uc = open(main, R.id.person_info);
		assertTrue(uc instanceof UserCenterActivity);
		assertEquals("张先生", text(uc, R.id.tv_name));
		assertEquals(DEMO_PHONE, text(uc, R.id.tv_account));
		uc.findViewById(R.id.rl_head).performClick();
		IntentForResult pick = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picker never runs here, so its answer is fed back against the request intent, and a
		// chosen image must lead straight to a crop request.
		shadowOf(uc).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		IntentForResult crop = shadowOf(uc).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(uc).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Only the start of the uploaded head URL is known ahead: the server's upload path plus
		// the user id U1.
		String prefix = AppConfig.BASE_URL + "/upload/head/U1_";
		waitFor(() -> pref("USER_HEAD").startsWith(prefix));
		String head = pref("USER_HEAD");
		HttpURLConnection c = (HttpURLConnection) new URL(head).openConnection();
		assertEquals(200, c.getResponseCode());
		assertEquals("image/jpeg", c.getContentType());
		// With uploads failing, the same crop result is sent again, and the stored head must stay
		// the earlier URL.
		server.uploadCode = 500;
		shadowOf(uc).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		waitFor(() -> str(R.string.picture_upload_failed_please_check_whether_the_network_connection).equals(toast()));
		assertEquals(head, pref("USER_HEAD"));
		uc.findViewById(R.id.iv_TopLeft).performClick();
		closed(uc);
		// After the screen closes, the new head must sit in the image loader's memory cache, found
		// by a key that begins with its URL.
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(head)));
		loginDemo();
		assertEquals(head, pref("USER_HEAD"));
	}

	@Test
	public void nameKeepsToTwelveAndNameAndHousesReachTheServer() throws Exception {
		loginDemo();
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class, new Intent()).setup();
		Activity uc = c.get(), edit = open(uc, R.id.rl_name);
		EditText name = edit.findViewById(R.id.et_name);
		assertEquals("张先生", name.getText().toString());
		// Save stays disabled until the name differs from the stored one.
		assertFalse(edit.findViewById(R.id.rl_TopRight).isEnabled());
		name.setText("");
		// Inserting one character at a time at the cursor passes each through the input filter as
		// typing would. The seventh is refused while the toast names 12, so six of these
		// characters already fill the limit.
		for (char ch : "王小明先生的家".toCharArray()) {
			name.getText().insert(name.getSelectionStart(), String.valueOf(ch));
		}
		assertEquals("王小明先生的", name.getText().toString());
		assertEquals(str(R.string.name_word_count_to_12_characters), toast());
		edit.findViewById(R.id.rl_TopRight).performClick();
		closed(edit);
		Activity houses = open(uc, R.id.rl_houses);
		assertEquals("阳光花园3-201", text(houses, R.id.et_name));
		type(houses, R.id.et_name, "阳光花园5-502");
		houses.findViewById(R.id.rl_TopRight).performClick();
		closed(houses);
		c.pause().resume();
		assertEquals("王小明先生的", text(uc, R.id.tv_name));
		assertEquals("阳光花园5-502", text(uc, R.id.tv_houses));
		loginDemo();
		assertEquals("王小明先生的", pref("USER_NAME"));
		assertEquals("阳光花园5-502", pref("HOUSES"));
	}

	@Test
	public void accountScreenChangesPasswordCheckedByTheServer() throws Exception {
		loginDemo();
		Activity uc = Robolectric.buildActivity(UserCenterActivity.class, new Intent()).setup().get(), account = open(uc, R.id.rl_account);
		assertEquals(DEMO_PHONE, text(account, R.id.tv_account));
		Activity pw = open(account, R.id.rl_changePasswork);
		String[][] cases = { { "", "654321", "654321", str(R.string.password_empty) }, { DEMO_PASSWORD, "654", "654", str(R.string.password_too_short) },
				{ DEMO_PASSWORD, "654321", "654320", str(R.string.error_password) } };
		for (String[] k : cases) {
			type(pw, R.id.ev_Account, k[0]);
			type(pw, R.id.ev_Input_password, k[1]);
			type(pw, R.id.ev_Confirm_password, k[2]);
			pw.findViewById(R.id.reset_btn_finish).performClick();
			assertEquals(k[3], text(pw, R.id.tv_error_account));
		}
		// The new and confirmation fields still hold 654321 and 654320 from the last row, so only
		// the confirmation is retyped; the form is then valid and the server alone rejects the
		// wrong old password.
		type(pw, R.id.ev_Account, "111111");
		type(pw, R.id.ev_Confirm_password, "654321");
		pw.findViewById(R.id.reset_btn_finish).performClick();
		waitFor(() -> "原密码错误".equals(toast()));
		type(pw, R.id.ev_Account, DEMO_PASSWORD);
		pw.findViewById(R.id.reset_btn_finish).performClick();
		closed(pw);
		assertEquals("密码修改成功", toast());
		// Logging in with the new password proves the server stored it.
		login(DEMO_PHONE, "654321");
	}
}

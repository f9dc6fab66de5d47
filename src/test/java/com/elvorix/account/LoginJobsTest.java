/*
 * Walks the account jobs through the real screens against BackendServer: the login hub opened from
 * the my tab, phone login with its input checks, registration and password reset with a captcha
 * read from server.sms, failing captcha requests, and QQ or WeChat binding. Screens are opened
 * with open or next and closed with closed, so results travel back to their openers as in the app;
 * toasts, dialog texts and stored AppSettings are what the tests check.
 */
package com.elvorix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.BindingActivity;
import com.elvorix.activity.LoginActivity;
import com.elvorix.activity.LoginMainActivity;
import com.elvorix.activity.RegisteredActivity;
import com.elvorix.activity.ResetPasswordActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login hub, phone login, register, reset password, QQ/WeChat sign-in and binding. */
public class LoginJobsTest extends AccountTestBase {

	static Activity hub() {
		return Robolectric.buildActivity(LoginMainActivity.class, new Intent()).setup().get();
	}

	static Activity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
	}

	/** Taps a link of the agreement text (by its first character) and returns the text the opened screen shows. */
	String agreement(Activity a, int at) throws Exception {
		// getSpans over [at, at+1) returns the link spans covering that one character and the
		// first is clicked; positions 7 and 16 hit the two agreement links.
		TextView t = a.findViewById(R.id.tv_agreement);
		((Spanned) t.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(t);
		return page(next(a));
	}

	/** Waits until the captcha was sent: the button counts down, disabled. */
	static void counting(Activity a) throws Exception {
		// Counting is recognised by the button text beginning with the remainder_time string.
		waitFor(() -> text(a, R.id.btn_get_verification_code).startsWith(str(R.string.remainder_time)));
		assertFalse(a.findViewById(R.id.btn_get_verification_code).isEnabled());
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when no dialog was shown, when the latest is hidden or when it has no tv_content.
		TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_content);
		return t == null ? null : t.getText().toString();
	}

	@Test
	public void hubPhoneLoginShowsUserOnMyTab() throws Exception {
		Activity main = mine();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_loginApp).getVisibility());
		Activity hub = open(main, R.id.person_info);
		assertTrue(hub instanceof LoginMainActivity);
		Activity login = open(hub, R.id.btn_phone_login);
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.ev_Account, DEMO_PHONE);
		type(login, R.id.ev_Password, DEMO_PASSWORD);
		login.findViewById(R.id.btn_Login).performClick();
		// closed(login) hands the login result to the hub, and closed(hub) then hands the hub's
		// result to the my tab, which must now show the user's name.
		closed(login);
		closed(hub);
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		assertTrue(loggedIn());
		assertEquals("张先生", text(main, R.id.tv_name));
		assertEquals(View.GONE, main.findViewById(R.id.tv_loginApp).getVisibility());
		// The password must be stored as an empty string after login.
		assertEquals("", AppSettings.getString(main, "PASSWORD", null));
	}

	@Test
	public void loginRefusesBadInputWrongPasswordAndUnknownPhone() throws Exception {
		Activity a = loginScreen();
		// Each row is phone, password and expected toast: a seven-digit phone, an empty password,
		// a five-character password and a wrong password for the demo phone.
		String[][] cases = { { "1380000", "123456", str(R.string.account_empty) }, { DEMO_PHONE, "", str(R.string.password_empty) },
				{ DEMO_PHONE, "12345", str(R.string.password_too_short) }, { DEMO_PHONE, "654321", "密码错误" } };
		for (String[] c : cases) {
			type(a, R.id.ev_Account, c[0]);
			type(a, R.id.ev_Password, c[1]);
			a.findViewById(R.id.btn_Login).performClick();
			waitFor(() -> c[2].equals(toast()));
		}
		type(a, R.id.ev_Account, "13900000009");
		type(a, R.id.ev_Password, DEMO_PASSWORD);
		a.findViewById(R.id.btn_Login).performClick();
		// An unknown phone is not logged in; the screen stays open with a dialog offering
		// registration.
		waitFor(() -> "该账号尚未注册，是否立即注册？".equals(dialogText()));
		assertFalse(loggedIn() || a.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// The two-argument next is JobTestBase's: it checks the class and builds the register
		// screen, which must have the phone filled in.
		assertEquals("13900000009", text(next(a, RegisteredActivity.class), R.id.ev_Account));
	}

	@Test
	public void registerWithCaptchaCreatesAccountAndLogsIn() throws Exception {
		Activity hub = hub(), used = open(hub, R.id.btn_register);
		assertTrue(used instanceof RegisteredActivity);
		assertTrue(agreement(used, 7).contains("用户注册协议"));
		assertTrue(agreement(used, 16).contains("隐私政策"));
		type(used, R.id.ev_Account, DEMO_PHONE);
		used.findViewById(R.id.btn_get_verification_code).performClick();
		// Asking a captcha for a registered phone offers a dialog; its sure button starts a screen
		// that receives the phone as the RegisteredActivity.account extra.
		waitFor(() -> "该手机号已注册，是否直接登录？".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals(DEMO_PHONE, next(used).getIntent().getStringExtra("RegisteredActivity.account"));

		Activity reg = open(hub, R.id.btn_register);
		String phone = "13900000001";
		type(reg, R.id.ev_Account, phone);
		type(reg, R.id.ev_Input_password, "abc123");
		reg.findViewById(R.id.reset_btn_finish).performClick();
		// Finishing before any code was requested must be refused at once, with no wait.
		assertEquals(str(R.string.please_get_the_verification_code_first), toast());
		reg.findViewById(R.id.btn_get_verification_code).performClick();
		counting(reg);
		type(reg, R.id.ev_Verification_code, "000000");
		reg.findViewById(R.id.reset_btn_finish).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		// server.sms maps each phone to the code the server sent it.
		type(reg, R.id.ev_Verification_code, server.sms.get(phone));
		reg.findViewById(R.id.reset_btn_finish).performClick();
		closed(reg);
		// A completed registration closes the hub with RESULT_OK and leaves the new user logged
		// in; the later login proves the password was saved.
		assertTrue(hub.isFinishing() && loggedIn());
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		assertEquals("用户0001", AppSettings.getString(reg, "USER_NAME", ""));
		login(phone, "abc123");
	}

	@Test
	public void resetPasswordFromLoginReplacesThePassword() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.ev_Account, DEMO_PHONE);
		Activity reset = open(login, R.id.tv_right);
		assertTrue(reset instanceof ResetPasswordActivity);
		assertEquals(DEMO_PHONE, text(reset, R.id.ev_Account));
		type(reset, R.id.ev_Input_password, "654321");
		type(reset, R.id.ev_Confirm_password, "654320");
		reset.findViewById(R.id.btn_get_verification_code).performClick();
		// A mismatched confirmation must show error_password in the prompt instead of requesting a
		// code.
		assertEquals(str(R.string.error_password), text(reset, R.id.tv_error_Prompt));
		type(reset, R.id.ev_Confirm_password, "654321");
		reset.findViewById(R.id.btn_get_verification_code).performClick();
		counting(reset);
		type(reset, R.id.ev_Verification_code, server.sms.get(DEMO_PHONE));
		reset.findViewById(R.id.reset_btn_finish).performClick();
		closed(reset);
		// The old password must now be refused by the server, and the new one must work.
		Activity old = loginScreen();
		type(old, R.id.ev_Account, DEMO_PHONE);
		type(old, R.id.ev_Password, DEMO_PASSWORD);
		old.findViewById(R.id.btn_Login).performClick();
		waitFor(() -> "密码错误".equals(toast()));
		login(DEMO_PHONE, "654321");
		assertTrue(loggedIn());
	}

	@Test
	public void aFailedCaptchaRequestLetsTheCodeBeAskedForAgain() throws Exception {
		Activity hub = hub(), reset = open(loginScreen(), R.id.tv_right);
		Activity[] screens = { open(hub, R.id.btn_register), open(hub, R.id.btn_qq), reset };
		int[] phones = { R.id.ev_Account, R.id.ev_phone, R.id.ev_Account };
		type(reset, R.id.ev_Input_password, "654321");
		type(reset, R.id.ev_Confirm_password, "654321");
		// Port 1 on localhost is set only after the screens are open, so every captcha request
		// fails.
		AppConfig.BASE_URL = "http://localhost:1";
		for (int i = 0; i < 3; i++) {
			Activity a = screens[i];
			type(a, phones[i], "13900000003");
			// Clearing toasts first keeps an earlier failure toast from satisfying the wait for
			// this screen.
			ShadowToast.reset();
			a.findViewById(R.id.btn_get_verification_code).performClick();
			// After the failure message, the button must be enabled again so the code can be asked
			// for once more.
			waitFor(() -> "获取服务器数据失败".equals(toast()) && a.findViewById(R.id.btn_get_verification_code).isEnabled());
		}
	}

	@Test
	public void qqAndWeChatBindAPhoneOnceThenSignStraightIn() throws Exception {
		// Each row is the title suffix, the phone to bind, the expected user name and the expected
		// LOGIN_TYPE; QQ binds the demo phone and takes its name.
		String[][] cases = { { "QQ用户", DEMO_PHONE, "张先生", "1" }, { "微信用户", "13900000002", "微信用户", "2" } };
		for (int i = 0; i < 2; i++) {
			String[] c = cases[i];
			Activity hub = hub(), bind = open(hub, i == 0 ? R.id.btn_qq : R.id.btn_wechat);
			assertTrue(bind instanceof BindingActivity);
			assertEquals(str(R.string.binding) + c[0], text(bind, R.id.tv_Title));
			type(bind, R.id.ev_phone, "123");
			bind.findViewById(R.id.btn_get_verification_code).performClick();
			assertEquals(str(R.string.error_phone), toast());
			type(bind, R.id.ev_phone, c[1]);
			bind.findViewById(R.id.btn_get_verification_code).performClick();
			counting(bind);
			type(bind, R.id.ev_verification_code, server.sms.get(c[1]));
			bind.findViewById(R.id.reset_btn_finish).performClick();
			closed(bind);
			assertTrue(hub.isFinishing() && loggedIn());
			assertEquals(c[2], AppSettings.getString(hub, "USER_NAME", ""));
			assertEquals(Integer.parseInt(c[3]), AppSettings.getint(hub, "LOGIN_TYPE", 0));
		}
		// Only the LOGIN flag is cleared; the hub serves just as a context here.
		AppSettings.putBoolean(hub(), "LOGIN", false);
		Activity again = hub();
		again.findViewById(R.id.btn_qq).performClick();
		// With QQ already bound, tapping it must finish the hub without a binding screen.
		waitFor(() -> again.isFinishing());
		assertTrue(loggedIn() && shadowOf(again).getResultCode() == Activity.RESULT_OK);
		assertEquals("张先生", AppSettings.getString(again, "USER_NAME", ""));
	}
}

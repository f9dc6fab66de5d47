/*
 * Starts BackendServer, points the static AppConfig.BASE_URL at the port that start(0) returns,
 * and sends requests from Host, a bare BaseActivity, through the app's request queue and HTTP
 * client. Host records every RETURN_Data callback as "code:body". reply() pumps the main looper
 * until a new record or a toast appears, so each request is read back before the next one is sent.
 * The tests cover request signing, unknown sessions, login and the registration captcha.
 */
package com.elvorix.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.BaseActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.api2.BaseResponseHandler;
import com.elvorix.util.AppSettings;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The backend stand-in through the app's own ApiClient, api2 callbacks and BaseResponseHandler. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
	public static class Host extends BaseActivity {
		final List<String> replies = new ArrayList<String>();

		@Override
		public void RETURN_Data(String data, int code, boolean flag) {
			// reply() splits at the first colon, so bodies that contain colons stay whole.
			replies.add(code + ":" + data);
		}
	}

	final BackendServer server = new BackendServer();
	Host host;

	@Before
	public void setUp() throws Exception {
		// BASE_URL is static and is set before Host is built, so every request in this test goes
		// to this server.
		AppConfig.BASE_URL = "http://localhost:" + server.start(0);
		host = Robolectric.buildActivity(Host.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Idles the main looper until the host got a reply (or a toast shows); returns the last body, or null. */
	JSONObject reply(int code) throws InterruptedException {
		int before = host.replies.size(), toasts = ShadowToast.shownToastCount();
		// Waits up to 10 s and stops as soon as a reply or a toast is added; the idle after the
		// loop runs callbacks posted during the last sleep.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && host.replies.size() == before && ShadowToast.shownToastCount() == toasts;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (host.replies.size() == before) {
			// Only a toast arrived, as on failure paths that show a toast instead of calling
			// RETURN_Data.
			return null;
		}
		String r = host.replies.get(host.replies.size() - 1);
		// The reply must carry the request code the caller expects, for example 1 for login.
		assertEquals(code + ":", r.substring(0, r.indexOf(':') + 1));
		return JSON.parseObject(r.substring(r.indexOf(':') + 1));
	}

	@Test
	public void badSignatureIsRefused() throws Exception {
		// The mismatched signature makes the server answer 403; onFailure records that status
		// before BaseResponseHandler shows its toast and skips RETURN_Data.
		final int[] status = new int[1];
		String url = AppConfig.BASE_URL + "/system/aboutUs";
		// headers signed for another request
		AppConfig.HTTP_CLIENT.get(host, url, AppConfig.HTTP_CLIENT.getHeaders(host, url + "?page=2", "GET"), null, new BaseResponseHandler(host) {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
				status[0] = i;
				super.onFailure(i, headers, throwable, s, o);
			}
		});
		assertNull(reply(0));
		assertEquals(403, status[0]);
		assertEquals("获取服务器数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownSessionLogsOut() throws Exception {
		AppSettings.putString(host, "SESSIONID", "expired");
		AppSettings.putBoolean(host, "LOGIN", true);
		AppSettings.putString(host, "USER_ID", "U1");
		// getOrderCode sends the unknown session, and the app logs out, clearing LOGIN and USER_ID
		// and showing a dialog instead of replying.
		AppConfig.requestQueue.getOrderCode(host, 0);
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(host.replies.isEmpty());
		assertFalse(AppSettings.getBoolean(host, "LOGIN", true));
		assertEquals("", AppSettings.getString(host, "USER_ID", null));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginChecksPasswordAndOpensSession() throws Exception {
		AppConfig.requestQueue.login(host, "13800000000", "654321", "mobile");
		JSONObject r = reply(1);
		assertEquals(401, r.getJSONObject("backView").getIntValue("status"));
		assertNull(r.get("sessionId"));

		AppConfig.requestQueue.login(host, "13800000000", "123456", "mobile");
		r = reply(1);
		assertEquals(200, r.getJSONObject("backView").getIntValue("status"));
		assertEquals("OC1001", r.getJSONObject("simpleOwnerInfo").getString("orderCode"));
		// as LoginActivity.saveLoginInfo stores it; a user-only request then gets the user's order
		AppSettings.putString(host, "SESSIONID", r.getString("sessionId"));
		AppConfig.requestQueue.getOrderCode(host, 0);
		assertEquals("O1", reply(0).getString("orderId"));
	}

	@Test
	public void registerNeedsTheIssuedCaptcha() throws Exception {
		AppConfig.requestQueue.getRegisterCaptcha(host, "13911112222");
		assertEquals(200, reply(0).getJSONObject("backView").getIntValue("status"));
		assertNotNull(server.sms.get("13911112222"));

		// 000000 is not the captcha issued above, so registration is refused with a toast and no
		// reply, and logging in to that number then gives status 406.
		AppConfig.requestQueue.registeredAccount(host, "000000", "13911112222", "abcdef", "mobile");
		assertNull(reply(1));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		AppConfig.requestQueue.login(host, "13911112222", "abcdef", "mobile");
		assertEquals(406, reply(1).getJSONObject("backView").getIntValue("status"));
	}
}

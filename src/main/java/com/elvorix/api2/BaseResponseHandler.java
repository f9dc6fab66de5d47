/*
 * Shared loopj response handler for the api2 callbacks. It shows a toast on failure, detects a
 * forced logout on success and keeps a running server time offset. Subclasses call super first,
 * then return when getIsReturn() is true. A failure can resend the same request with this handler,
 * so setUrl, setParams and setSendType must be called before the request is sent.
 */
package com.elvorix.api2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class BaseResponseHandler extends BaseJsonHttpResponseHandler<Object> {
	Context context;

	private String url;

	private RequestParams params;

	private String sendType;

	/**
	 * Set by onSuccess when JSON.parseObject yields null, as for an empty body, or when value is
	 * 301. Nothing here sets it back to false, and that matters because a resend reuses this
	 * handler.
	 */
	private boolean isReturn = false;

	public BaseResponseHandler(Context context) {
		setContext(context);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHeaders(Header[] headers) {

	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	protected void setContext(Context context) {
		this.context = context;
	}

	private void setIsReturn(boolean isReturn) {
		this.isReturn = isReturn;
	}

	public boolean getIsReturn() {

		return isReturn;
	}

	private void showLogoutDialog() {
		// setContentView runs after show(), once the window exists, so the custom layout replaces
		// the default content. Because the dialog is not cancelable, the sure button's listener is
		// the way to close it.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.confirm_logout_dialog);
		RelativeLayout sureButton = (RelativeLayout) window.findViewById(R.id.sure);
		sureButton.setOnClickListener(new LogoutDialogListener(this, dialog));
	}

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable,
			String s, Object o) {
		Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
		// The request is resent only when the body carries a nonzero timeDifference, which
		// syncTimeDifference has already added to the stored offset. A sendType of exactly "POST"
		// resends as POST; any other value resends as GET.
		if (!StringUtils.isNull(s) && syncTimeDifference(s)) {
			if (sendType.equals("POST")) {
				AppConfig.HTTP_CLIENT.post(context, url, params, this);
			} else {
				AppConfig.HTTP_CLIENT.get(context, url, params, this);
			}
		}
	}

	@Override
	public void onSuccess(int i, Header[] headers, String s, Object o) {
		JSONObject object = JSON.parseObject(s);
		if (object == null) {
			Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
			setIsReturn(true);
		} else {
			// getIntValue gives 0 when value is absent, so only an explicit 301 triggers the
			// logout.
			int value = object.getIntValue("value");
			if (value == 301) {
				setIsReturn(true);
				AppSettings.putBoolean(context, "LOGIN", false);
				AppSettings.putString(context, "USER", "");
				AppSettings.putint(context, "USER_STATE", 0);
				AppSettings.putString(context, "USER_ID", "");
				AppSettings.putint(context, "HOUSE_STYLE_ID", 0);
				AppSettings.putString(context, "DESIGN_HOUSE_STYLE_ID",
						"");
				AppSettings.putint(context, "HOUSE_TYPE_ID", 0);
				AppSettings.putString(context, "DESIGN_HOUSE_TYPE_ID",
						"");
				AppSettings.putint(context, "HOUSE_PRICE_ID", 0);
				AppSettings.putint(context, "COST_LOWER_LIMIT", 0);
				AppSettings.putint(context, "COST_UPPER_LIMIT", 0);
				AppSettings.putBoolean(context,
						"HAS_SHOWED_UNFREEZE_DIALOG", false);

				// Push is stopped and its notifications cleared only while push is running.
				if (!JPushInterface.isPushStopped(context
						.getApplicationContext())) {
					JPushInterface.stopPush(context.getApplicationContext());
					JPushInterface.clearAllNotifications(context
							.getApplicationContext());
				}
				showLogoutDialog();
			}
		}
	}

	@Override
	protected Object parseResponse(String s, boolean b) throws Throwable {

		return null;
	}

	/*********************
	 * 时差代码开始
	 *********************/
	public long getTimeDifference(String json) {
		// For example, <message>timeDifference="120"</message> yields 120; the quote may also be
		// written &quot;. No match yields 0, and a non-numeric value makes Long.valueOf throw.
		Pattern p = Pattern
				.compile("<message>(.*)timeDifference=(\"|(&quot;))(.*)(\"|(&quot;))(.*)</message>");
		// Group 4 holds the value because group 3 is the &quot; alternative nested inside group 2.
		Matcher m = p.matcher(json);
		if (m.find()) {
			return Long.valueOf(m.group(4));
		} else {
			return 0;
		}
	}

	private boolean syncTimeDifference(String s) {
		// Example: a stored TIMEDIFFERENCE of 30 and a body with timeDifference 120 store 150 and
		// return true. A body without the field adds 0 and returns false.
		long timeDifference = getTimeDifference(s);
		long total = timeDifference + AppSettings.getLong(context,
				"TIMEDIFFERENCE", 0);
		AppSettings.putLong(context, "TIMEDIFFERENCE",
				total);
		return timeDifference!=0;
	}
}

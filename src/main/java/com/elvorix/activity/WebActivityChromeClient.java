/*
 * Chrome client for WebActivity whose only override hands JavaScript alerts to WebChromeClient's
 * default handling unchanged.
 */
package com.elvorix.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebActivityChromeClient extends WebChromeClient {

	final WebActivity webActivity;

	WebActivityChromeClient(WebActivity activity) {
		this.webActivity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

}

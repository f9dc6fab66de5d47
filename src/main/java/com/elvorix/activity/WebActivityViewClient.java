/*
 * Handles navigation and load results in WebActivity's web view. Links go to the activity's scheme
 * handler first; a finished page dismisses the loading dialog and takes over the page title; a
 * load error hides the title and the web view.
 */
package com.elvorix.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvorix.util.StringUtils;

class WebActivityViewClient extends WebViewClient {

	final WebActivity webActivity;

	WebActivityViewClient(WebActivity activity) {
		this.webActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		// URLs that handleUrlScheme does not claim load in this same view, and returning true
		// stops the WebView from loading them by itself as well.
		if (!webActivity.handleUrlScheme(url)) {
			view.loadUrl(url);
		}

		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webActivity.dismissLoadingDialog();

		// Keeps the existing title when the page reports none.
		if (!StringUtils.isNull(webActivity.webView.getTitle())) {
			webActivity.tvTitle.setText(webActivity.webView.getTitle());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		webActivity.tvTitle.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		webActivity.dismissLoadingDialog();
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

}

/*
 * WebViewClient for the show-detail page. Its only override passes SSL errors straight to the
 * superclass, so certificate errors get WebViewClient's default response.
 */
package com.elvorix.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShowDetailSslWebViewClient extends WebViewClient {

	final ShowDetailActivity showDetailActivity;

	ShowDetailSslWebViewClient(ShowDetailActivity activity) {
		this.showDetailActivity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The default handling cancels loading on certificate errors
		super.onReceivedSslError(view, handler, error);
	}

}

/*
 * Mirrors the show-detail web view's page-load progress in its progress bar and hides the bar when
 * loading reaches 100.
 */
package com.elvorix.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShowDetailChromeClient extends WebChromeClient {

	final ShowDetailActivity showDetailActivity;

	ShowDetailChromeClient(ShowDetailActivity activity) {
		this.showDetailActivity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		this.showDetailActivity.progressBar.updateProgress(newProgress);
		// Only a value of exactly 100 hides the bar; this class never makes it visible again.
		if (newProgress == 100) {
			this.showDetailActivity.progressBar.setVisibility(View.GONE);
		}
	}

}

/*
 * Keeps navigation inside the fragment's WebView unless handleUrlScheme claims the address. It
 * also ties the loading dialog and title to page progress: a finished page closes the dialog and
 * shows its title, and an error hides both the title and the page.
 */
package com.elvorix.construction;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvorix.util.StringUtils;

/**
 * WebPageFragment的WebViewClient：handleUrlScheme不处理的地址在本WebView中加载
 */
class WebClient extends WebViewClient {

	final WebPageFragment fragment;

	WebClient(WebPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!fragment.handleUrlScheme(url)) {
			view.loadUrl(url);
		}
		// Returns true in both branches, since an address that is not claimed is loaded here by
		// hand rather than by the WebView itself.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.dismissLoadingDialog();
		if (!StringUtils.isNull(fragment.webView.getTitle())) {
			fragment.titleView.setText(fragment.webView.getTitle());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		fragment.titleView.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		fragment.dismissLoadingDialog();
	}
}

/*
 * WebViewClient for AgreementActivity that only closes the loading dialog when a page finishes
 * loading; load errors are not handled here.
 */
package com.elvorix.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议加载完成后关闭加载框
 */
class AgreementWebViewClient extends WebViewClient {
	final AgreementActivity activity;
	AgreementWebViewClient(AgreementActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissLoadingDialog();
	}
}

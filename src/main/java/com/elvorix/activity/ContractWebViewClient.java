/*
 * WebViewClient for ContractActivity that splits PDF links from ordinary pages and closes the
 * loading dialog for ordinary pages and on errors.
 */
package com.elvorix.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 合同页面：PDF文件交给downloadContract下载后用外部阅读器打开，其它页面在本WebView中加载
 */
class ContractWebViewClient extends WebViewClient {
	final ContractActivity activity;
	ContractWebViewClient(ContractActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Lower-casing also matches ".PDF", and contains matches links with a query such as
		// "a.pdf?id=1".
		if (url.toLowerCase().contains(".pdf")) {
			// Loading stops before the download starts, so the WebView does not try to render the
			// PDF itself.
			view.stopLoading();
			activity.downloadContract(url);
		}
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// 下载中的加载框由ContractHandler关闭
		if (!url.toLowerCase().contains(".pdf")) {
			activity.dismissLoadingDialog();
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error closes the dialog, whatever kind of page was loading.
		activity.dismissLoadingDialog();
	}
}

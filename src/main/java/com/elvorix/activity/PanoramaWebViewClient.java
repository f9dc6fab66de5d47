/*
 * WebViewClient for RenderActivity's 3D panorama page whose only job is closing the loading
 * dialog.
 */
package com.elvorix.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 3D全景页加载完成或出错时关闭加载框
 */
class PanoramaWebViewClient extends WebViewClient {
	final RenderActivity activity;
	PanoramaWebViewClient(RenderActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissLoadingDialog();
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Errors close the dialog too, so a failed load does not leave it showing.
		activity.dismissLoadingDialog();
	}
}

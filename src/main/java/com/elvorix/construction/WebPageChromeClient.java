/*
 * Chrome client set on WebPageFragment's WebView; it holds the fragment and leaves JavaScript
 * alerts to default WebChromeClient handling.
 */
package com.elvorix.construction;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPageChromeClient extends WebChromeClient {
    final WebPageFragment fragment;

    WebPageChromeClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}

/*
 * Hosts a WebView for the page passed in EXTRA_URL, with JavaScript enabled and its own view and
 * chrome clients. Back, whether from the title bar or the key, first walks back through the page
 * history and closes the screen only after that, opening MainActivity first when EXTRA_FLAG is 1.
 * handleUrlScheme lets callers send special links out of the page.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;

/**
 * 网页：EXTRA_URL为地址，EXTRA_FLAG为1时（由启动广告打开）关闭后进入主页面
 */
public class WebActivity extends BaseActivity {

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_FLAG = "flag";

	WebView webView;
	TextView tvTitle;
	private int flag;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		// A missing extra reads as 0, so the screen closes without opening the main page.
		flag = getIntent().getIntExtra(EXTRA_FLAG, 0);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		findViewById(R.id.iv_TopLeft).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_Title);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebActivityViewClient(this));
		webView.setWebChromeClient(new WebActivityChromeClient(this));
		showLoadingDialog(true);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_TopLeft) {
			goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// Back always reports itself handled, so the default key handling, which would finish the
		// activity, never runs; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 先后退网页历史，到第一页时关闭
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		if (flag == 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * QQ客服和电话链接交给其它应用，返回false时在本页加载
	 */
	final boolean handleUrlScheme(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// A mqqwpa link is opened only if some activity can handle it, but true is returned either
		// way, so the page never tries to load it.
		if ("mqqwpa".equals(scheme)) {
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			if (getPackageManager().queryIntentActivities(i, 0).size() > 0) {
				startActivity(i);
			}
			return true;
		} else if ("tel".equals(scheme)) {
			// ACTION_DIAL shows the dialer with the number filled in; it does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			return true;
		}
		return false;
	}
}

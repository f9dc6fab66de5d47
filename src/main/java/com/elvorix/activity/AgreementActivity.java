/*
 * Shows an agreement page in a WebView: the title and a request URL arrive as intent extras, the
 * URL goes to the shared request queue, and the HTML in the response's "agreement" field is
 * rendered. Responses come back through RETURN_Data, the request callback that BaseActivity
 * implements.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 描述： 协议界面
 */
public class AgreementActivity extends BaseActivity {

	/**
	 * Keys are built from the Class object's toString, so they read like "class
	 * com.elvorix.activity.AgreementActivity.title". Callers must pass these constants, not
	 * hand-typed strings.
	 */
	public static final String EXTRA_TITLE = AgreementActivity.class + ".title";
	public static final String EXTRA_URL = AgreementActivity.class + ".url";

	private WebView webView;
	private TextView titleView;
	private RelativeLayout topLeftLayout;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_agreement);
		// findID runs before initIntent because initIntent writes into titleView, which would
		// still be null in the other order.
		findID();
		initIntent();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is keyed by the simple class name and closed by the matching onPageEnd in
		// onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void findID() {
		((ImageView) this.findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		titleView = (TextView) findViewById(R.id.tv_Title);
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		webView = (WebView) findViewById(R.id.webView);
		showLoadingDialog(false);
	}

	@Override
	public void initIntent() {
		String titleName = getIntent().getStringExtra(EXTRA_TITLE);
		titleView.setText(titleName);
		// If the extra is absent, url stays null and is passed on unchanged to getAgreement.
		url = getIntent().getStringExtra(EXTRA_URL);
	}

	@Override
	public void initListener() {
		topLeftLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The reply arrives in RETURN_Data; BaseActivity.onStop calls cancelRequests with this
		// activity.
		AppConfig.requestQueue.getAgreement(this, url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			// No enter animation and a slide out to the right, the same exit BaseActivity gives
			// the back key.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	private String encodeUrl(String url) {
		String resultUrl = "";
		try {

			resultUrl = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return resultUrl;
	}

	@Override
	public void RETURN_Data(String jsonString, int whichRequest, boolean if_Return) {
		// whichRequest is not checked, so every response delivered here is read as the agreement
		// JSON.
		String agreement = JSON.parseObject(jsonString).getString("agreement");
		// Loaded as plain text, so a %, # or ? in the HTML is shown as written and not read as
		// URL encoding.
		webView.loadDataWithBaseURL(null, agreement, "text/html", "UTF-8", null);
		webView.setWebViewClient(new AgreementWebViewClient(this));
	}

}

/*
 * Shows a web page in a WebView. The URL and title come from the launching Intent's "url" and
 * "title" extras, and the back control finishes the screen. Each init step calls the BaseActivity
 * version first. initIntent must run before findID, because findID copies pageTitle into the title
 * bar, and initData then enables JavaScript, loads the page and attaches this package's chrome and
 * web view clients.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.widget.WebProgressBar;

/**
 * 详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShowDetailActivity extends BaseActivity {

    private WebView webView;
    WebProgressBar progressBar;
    private String pageUrl;
    /**
     * Starts empty, but initIntent overwrites it with the "title" extra, which is null when that
     * extra is absent.
     */
    private String pageTitle = "";
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_showdetail);
        initIntent();
        findID();
        initListener();
        initData();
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
    protected void findID() {
        super.findID();
        webView = (WebView) findViewById(R.id.webview_show);
        progressBar = (WebProgressBar) findViewById(R.id.detail_webprogressbar);
        TextView titleText = (TextView) findViewById(R.id.tv_Title);
        titleText.setText(pageTitle);
        backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
        ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
        backImageView.setImageResource(R.mipmap.basic_icon_back);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
    }

    @Override
    public void initData() {
        super.initData();
        initWebView();

    }


    private void initWebView() {

        // JavaScript is enabled before loadUrl, so scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(pageUrl);
        // Both clients are built with this activity.
        webView.setWebChromeClient(new ShowDetailChromeClient(this));

        webView.setWebViewClient(new ShowDetailSslWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        // The BaseActivity handler runs first; then only the back control is handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_TopLeft:
                finish();
                break;
            default:
                break;
        }
    }

}

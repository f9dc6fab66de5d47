/*
 * Shows a web page whose address comes from the server and is cached per site type under
 * "home_web_page_url_" plus siteType. At view creation, setupWebView loads any cached address
 * right away and, when online and the type is SITE_TYPE_CONSULTING, asks for a fresh one.
 * RETURN_Data then loads the returned "agreement" address and stores it for the next start. With
 * no cache and no connection, a refresh panel replaces the WebView, and its button repeats the
 * request. onCreateView must call initViews before initListeners and setupWebView, because both
 * use the fields it fills.
 */
package com.elvorix.construction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.application.MyApplication;
import com.elvorix.info.BackView;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.NetworkConnectionHelper;
import com.elvorix.util.StringUtils;

public class WebPageFragment extends BaseFragment implements OnClickListener {
    private LinearLayout refreshLayout;
    private Button refreshButton;
    TextView titleView;
    WebView webView;
    String agreement;
    private NetworkConnectionHelper networkChecker;
    /**
     * Stays 0 when no arguments were given; only SITE_TYPE_CONSULTING, which is 1, ever triggers a
     * request here.
     */
    private int siteType = 0;
    public static final int SITE_TYPE_CONSULTING = 1;
    public static final String SITE_TYPE_KEY = "site_type";

    /**
     * Passes the type through fragment arguments so onCreate reads it back, including after the
     * framework recreates the fragment.
     */
    public static WebPageFragment newInstance(int type) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putInt(SITE_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            siteType = getArguments().getInt(SITE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView    = inflater.inflate(R.layout.fragment_tab_web, container, false);
        initViews(mView);
        initListeners();
        setupWebView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkChecker = null;
    }

    private void initViews(View view) {
        RelativeLayout rl = view.findViewById(R.id.rl_page_head);
        rl.setAlpha(0.9f);
        titleView = view.findViewById(R.id.tv_Title);
        webView = view.findViewById(R.id.webview);
        refreshLayout = view.findViewById(R.id.ll_refresh);
        refreshButton = view.findViewById(R.id.btn_refresh);
    }

    private void initListeners() {
        refreshButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        // Cache mode is set once at setup. Online uses normal HTTP caching; offline uses cached
        // copies even when stale and goes to the network only on a miss.
        if (CommonUtils.isNetworkAvailable()) { //根据网络状态选择缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setUseWideViewPort(true);  //设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setDefaultTextEncodingName("utf-8");  //设置编码格式
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);//开启应用程序缓存
        webView.setWebChromeClient(new WebPageChromeClient(this));
        webSettings.getUserAgentString();
        // Replaces the device's default user agent with one fixed string, so every device presents
        // the same agent to the page.
        webSettings.setUserAgentString("User Agent:Mozilla/5.0 (Linux; U; Android 4.2.1; zh-cn; Lenovo A3000-H Build/JOP40D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
        // Example: site type 1 reads the key "home_web_page_url_1", the same key RETURN_Data
        // writes after a successful response.
        String homeWebPageStr = MyApplication.getACache().getAsString("home_web_page_url_" + siteType);
        networkChecker = NetworkConnectionHelper.newInstance(getActivity());
        // With no cached address, offline shows the refresh panel, while online shows the
        // still-empty WebView and requests the address only for the consulting type. A cached
        // address loads at once, and an online consulting page still fetches a fresh one.
        if (TextUtils.isEmpty(homeWebPageStr)) {
            if (!networkChecker.isConnected()) {
                refreshLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (siteType == SITE_TYPE_CONSULTING) {
                    AppConfig.requestQueue.getAppConsulting(this, SITE_TYPE_CONSULTING);
                    showLoadingDialog(true);
                }
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadPage(homeWebPageStr);
            if (!networkChecker.isConnected()) {
                showToast(getResources().getString(R.string.no_network));
            } else {
                if (siteType == SITE_TYPE_CONSULTING) {
                    AppConfig.requestQueue.getAppConsulting(this, SITE_TYPE_CONSULTING);
                    showLoadingDialog(true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                // Always requests the consulting type, whatever siteType is; networkChecker was
                // set in setupWebView during onCreateView.
                if (networkChecker.isConnected()) {
                    AppConfig.requestQueue.getAppConsulting(this, SITE_TYPE_CONSULTING);
                    showLoadingDialog(true);
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
                break;
        }
    }

    @Override
    public void RETURN_Data(String result, int requestCode, boolean success) {
        switch (requestCode) {
            // The request code matches SITE_TYPE_CONSULTING, passed as the second argument of
            // getAppConsulting.
            case SITE_TYPE_CONSULTING:
                BackView backView = JSON.parseObject(result).getObject("backView", BackView.class);
                // Status 200 means success; any other status shows the server's message and closes
                // the loading dialog. An empty "agreement" is treated as no data.
                if (backView.status == 200) {
                    agreement = JSON.parseObject(result).getString("agreement");
                    if (StringUtils.isNull(agreement)) {
                        showToast(getResources().getString(R.string.temporarily_unable_to_access_the_data));
                        dismissLoadingDialog();
                    } else {
                        // Hides the refresh panel because this response may follow a
                        // refresh-button tap made while the panel was shown; the address is cached
                        // only after loading starts.
                        refreshLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        loadPage(agreement);
                        MyApplication.getACache().put("home_web_page_url_" + siteType, agreement);
                    }
                } else {
                    showToast(backView.message);
                    dismissLoadingDialog();
                }
                break;
        }
    }

    private void loadPage(String address) {
        // A new WebClient bound to this fragment is set before every load.
        webView.setWebViewClient(new WebClient(this));
        webView.loadUrl(address);
    }

    /**
     * Returns true when the URL's scheme is handled here. "mqqwpa" opens with ACTION_VIEW only if
     * some installed activity resolves it, yet still returns true when none does. "tel" opens the
     * dialer and returns false if starting it throws. Any other scheme returns false. Example:
     * "tel:123" gives true, and an https address gives false.
     */
    final boolean handleUrlScheme(String url) {
        boolean handled = true;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme.equals("mqqwpa")) {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            if (getActivity().getPackageManager().queryIntentActivities(i, 0).size() > 0) { // App exist?
                startActivity(i);
            }
        } else if (scheme.equals("tel")) {
            try {
                Intent i = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(i);
            } catch (Exception e) {
                handled = false;
            }
        } else
            handled = false;
        return handled;
    }
}

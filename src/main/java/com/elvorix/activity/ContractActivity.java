/*
 * Loads a contract URL from the intent into a WebView behind a loading dialog. It can also
 * download a file on a background thread and hand it to an external PDF viewer. Results come back
 * as messages to ContractHandler, which closes the dialog and then either opens pdfFile or shows a
 * failure toast. The handler reaches the activity only through a weak reference, so a message that
 * arrives after the activity is collected is dropped.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.widget.SwipeBackLayout;

import java.io.File;
import java.lang.ref.WeakReference;

public class ContractActivity extends BaseActivity {

    public static final String EXTRA_CONTRACT_URL = "ContractUrl";

    Handler handler;
    /**
     * Message codes understood by ContractHandler; any other value only closes the loading dialog.
     */
    static final int MSG_OPEN_PDF = 1;
    static final int MSG_LOAD_FAILED = 2;

    private WebView webView;

    /**
     * openPdf builds the viewer Uri from this file, so it must be set before MSG_OPEN_PDF is
     * handled.
     */
    File pdfFile;

    /**
     * The empty default is replaced in initIntent by the intent extra, which is null if the extra
     * is absent.
     */
    private String contractUrl = "";


    /**
     * 返回
     */
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contract);
        initIntent();
        findID();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog shown in initData or downloadContract is closed here so it does not outlive
        // the window.
        dismissLoadingDialog();
        if(webView  != null) {
            // The WebView is destroyed and the field set to null, so a second onDestroy call skips
            // this block.
            webView.destroy();
            webView  = null;
        }
    }

    @Override
    public void initIntent() {
        contractUrl = getIntent().getStringExtra(EXTRA_CONTRACT_URL);
    }

    @Override
    public void findID() {
        ((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.contract_document));
        backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
        webView = (WebView) findViewById(R.id.mWebView);
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_TopLeft:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;

            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void initData() {
        // Created before loading starts, so download results always have a handler to post to.
        handler = new ContractHandler(ContractActivity.this);
        // 需要在onDestroy中dismiss
        showLoadingDialog(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page to the screen width; zoom works
        // by gesture, without zoom buttons.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        // LOAD_NO_CACHE makes every open fetch the contract from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new ContractWebViewClient(this));

        webView.loadUrl(contractUrl);
    }

    @SuppressLint("InflateParams")
	@Override
	public void addSlidingFinish() {
		// Builds the swipe layout from R.layout.base and attaches it to this activity.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
				R.layout.base, null);
		swipeBackLayout.attachToActivity(this);
	}

    /**
     * 下载合同文件
     */
    final void downloadContract(String url) {
        // Shows the dialog again for the download; ContractHandler closes it when the task reports
        // back.
        showLoadingDialog(false);
        new Thread(new ContractDownloadTask(this, url)).start();
    }

    private void openPdf() {
        Uri path = Uri.fromFile(pdfFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer start in its own task.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pdfIntent.setDataAndType(path, "application/pdf");
        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.please_install_PDF_document_viewer));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
        // Only back is consumed; other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }



    /**
     * Declared static so the handler holds no hidden reference to the activity, only the weak
     * reference below.
     */
    public static class ContractHandler extends Handler {
        WeakReference<ContractActivity> activityRef;

        public ContractHandler(ContractActivity activity){
            activityRef = new WeakReference<ContractActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                ContractActivity contractActivity = activityRef.get();
                if (contractActivity != null) {
                    // The dialog is closed before the switch, so every message, known or not, ends
                    // the loading state.
                    contractActivity.dismissLoadingDialog();
                    switch (msg.what) {
                        case MSG_OPEN_PDF:
                            contractActivity.openPdf();
                            break;
                        case MSG_LOAD_FAILED:
                            contractActivity.showToast(contractActivity.getResources().getString(R.string.failed_to_get_server_data));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}

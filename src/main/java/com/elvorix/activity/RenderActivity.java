/*
 * Shows a server-rendered 3D panorama for one design in a WebView and lets the user share it.
 * onCreate reads the title, design id and thumbnail from the intent, then asks the server for the
 * render with the design id. RETURN_Data takes the returned url: on status 200 it configures the
 * WebView and loads that url, otherwise it closes the loading dialog and shows a toast. The share
 * button builds per-platform share content from url, title and thumbnail, then opens the Umeng
 * share panel. onActivityResult forwards platform sign-in results back to the share SDK.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.elvorix.R;
import com.elvorix.info.BackView;
import com.elvorix.api.AppConfig;
import com.elvorix.util.StringUtils;

public class RenderActivity extends BaseActivity {

	/**
	 * Keys are built from Class.toString(), for example "class
	 * com.elvorix.activity.RenderActivity.title". Callers must use these constants rather than
	 * spelling out the key.
	 */
	public final static String EXTRA_TITLE = RenderActivity.class + ".title";
	public final static String EXTRA_THUMB = RenderActivity.class + ".thumb";
	public final static String EXTRA_DESIGN_ID = RenderActivity.class + ".designID";

	private WebView webView;
	private RelativeLayout topLeftLayout;
	private TextView titleView;
	private RelativeLayout topRightLayout;

	private String url, title, thumbUrl;
	private String designId;

	/**
	 * Added to the thumbnail URL for the WeChat and QQ images, so "img" becomes "img!pic220". Sina
	 * gets the bare thumbnail URL.
	 */
	private final static String thumbSuffix = "!pic220";

	/**
	 * One share service under the "com.umeng.share" descriptor is used by initSharePlatforms,
	 * prepareShare and onActivityResult, so the platforms registered there match the content and
	 * the sign-in callbacks.
	 */
	private final UMSocialService shareApi = UMServiceFactory.getUMSocialService("com.umeng.share");

	private void initSharePlatforms() {
		com.umeng.socialize.utils.i.a = true;
		UMWXHandler wechatCircleHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// Two WeChat handlers are added to the SDK. The one with setToCircle(true) serves
		// WEIXIN_CIRCLE, and the plain one serves WEIXIN.
		wechatCircleHandler.setToCircle(true).addToSocialSDK();

		UMWXHandler wechatSsoHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wechatSsoHandler.addToSocialSDK();

		com.umeng.socialize.sso.l qqSsoHandler = new com.umeng.socialize.sso.l(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 设置分享平台顺序
		shareApi.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
		// 设置可分享的平台
		shareApi.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);

	}

	/**
	 * Runs before every openShare, so the content always uses the latest url and title. Each of
	 * the four content objects is passed to setShareMedia.
	 */
	private void prepareShare() {
		com.umeng.socialize.d.b.a_2 weiXinShareContent = new com.umeng.socialize.d.b.a_2();
		com.umeng.socialize.d.b.c shareContentCircle = new com.umeng.socialize.d.b.c();
		com.umeng.socialize.media.g qqShareContent = new com.umeng.socialize.media.g();
		com.umeng.socialize.media.n sinaShareContent = new com.umeng.socialize.media.n();

		// Only the three WeChat and QQ contents get a title; the Sina content gets none.
		weiXinShareContent.setTitle(getResources().getString(R.string.share_title));
		shareContentCircle.setTitle(getResources().getString(R.string.share_title));
		qqShareContent.setTitle(getResources().getString(R.string.share_title));

		if (!TextUtils.isEmpty(thumbUrl)) {
			weiXinShareContent.setShareImage(new UMImage(RenderActivity.this, thumbUrl + thumbSuffix));
			shareContentCircle.setShareImage(new UMImage(RenderActivity.this, thumbUrl + thumbSuffix));
			qqShareContent.setShareImage(new UMImage(RenderActivity.this, thumbUrl + thumbSuffix));
			sinaShareContent.setShareImage(new UMImage(RenderActivity.this, thumbUrl));
		}

		if (!TextUtils.isEmpty(title)) {
			weiXinShareContent.setShareContent(title + getResources().getString(R.string.share_3d_image));
			shareContentCircle.setShareContent(title + getResources().getString(R.string.share_3d_image));
			qqShareContent.setShareContent(title + getResources().getString(R.string.share_3d_image));
			// Sina's text embeds the title and the url, because unlike the other three contents it
			// gets no setTargetUrl.
			sinaShareContent.setShareContent(getResources().getString(R.string.share_title) + title + getResources().getString(R.string.share_3d_image) + url);
		}

		weiXinShareContent.setTargetUrl(url);
		shareContentCircle.setTargetUrl(url);
		qqShareContent.setTargetUrl(url);

		// 设置各平台的分享内容
		shareApi.setShareMedia(weiXinShareContent);
		shareApi.setShareMedia(shareContentCircle);
		shareApi.setShareMedia(qqShareContent);
		shareApi.setShareMedia(sinaShareContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_render);
		findID();
		// findID must come first, because initIntent writes the title into titleView.
		initIntent();
		initListener();
		initData();
		initSharePlatforms();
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
	public void findID() {
		ImageView iv_return = (ImageView) findViewById(R.id.iv_back);
		iv_return.setImageResource(R.mipmap.basic_icon_back);

		titleView = (TextView) findViewById(R.id.tv_Title);
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		topRightLayout = (RelativeLayout) findViewById(R.id.rl_TopRight);

		ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webView);
		// The loading dialog opened here is closed in RETURN_Data only when no panorama can be
		// shown.
		showLoadingDialog(false);
	}

	@Override
	public void initIntent() {
		title = getIntent().getStringExtra(EXTRA_TITLE);
		titleView.setText(title);
		designId = getIntent().getStringExtra(EXTRA_DESIGN_ID);
		thumbUrl = getIntent().getStringExtra(EXTRA_THUMB);
	}

	@Override
	public void initListener() {
		topLeftLayout.setOnClickListener(this);
		topRightLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The reply arrives in RETURN_Data. The 0 passed here is not read there, since that method
		// ignores its type.
		AppConfig.requestQueue.getRender(this, 0, designId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_TopLeft:
				// The top-left button first steps back through the WebView's page history, and
				// leaves the screen only when there is none.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
					overridePendingTransition(0, R.anim.base_slide_right_out);
				}
				break;
			case R.id.rl_TopRight:
				// url stays null until RETURN_Data has run, so sharing before the reply only shows
				// the no-panorama toast.
				if (TextUtils.isEmpty(url)) {
					showToast(getResources().getString(R.string.no_3d_panorama));
				} else {
					prepareShare();
					shareApi.openShare(this, new RenderShareListener(this));
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key while the WebView has history, so the activity does
		// not finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void RETURN_Data(String json, int type, boolean flag) {
		JSONObject object = JSON.parseObject(json);
		BackView backView = object.getObject("backView", BackView.class);
		// url is kept even when the status is not 200, and the share button later checks only
		// whether it is empty.
		url = object.getString("url");
		if (backView.status == 200 && !StringUtils.isNull(url)) {
			WebSettings webSettings = webView.getSettings();
			// LOAD_NO_CACHE makes each visit fetch the panorama page again instead of using a
			// cached copy.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new PanoramaWebViewClient(this));
		} else {
			dismissLoadingDialog();
			showToast(getResources().getString(R.string.no_3d_panorama));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A handler exists only for request codes of platforms the share SDK started a sign-in
		// for. For any other code this step is skipped and only the superclass handling runs.
		UMSsoHandler ssoHandler = shareApi.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

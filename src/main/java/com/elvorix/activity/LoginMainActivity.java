/*
 * Login entry screen. Phone login, registration and phone binding run as child activities under
 * REQUEST_LOGIN and report back through onActivityResult. QQ and WeChat go through the Umeng
 * social controller with ThirdPartyAuthListener and ThirdPartyUserInfoListener, and the server's
 * answer to those logins arrives in RETURN_Data. Every success path ends in onLoginSuccess, which
 * queues the push alias and tag messages on LoginPushHandler and closes the screen.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.elvorix.R;
import com.elvorix.info.BackView;
import com.elvorix.info.UserInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;

import java.util.Collections;

/**
 * 登录入口：手机号登录、注册、QQ/微信登录（未绑定手机时进入绑定页）。登录成功后设置推送别名和标签，返回RESULT_OK
 */
public class LoginMainActivity extends BaseActivity {

	private static final int REQUEST_LOGIN = 1;

	/**
	 * One controller instance serves both the OAuth step and the user-info step for either
	 * platform.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * The callbacks are fields so that LoginPushHandler can pass activity.aliasCallback and
	 * activity.tagsCallback to JPush.
	 */
	Handler pushHandler = new LoginPushHandler(this);
	TagAliasCallback aliasCallback = new LoginAliasCallback(this);
	TagAliasCallback tagsCallback = new LoginTagsCallback(this);
	/**
	 * Package-visible third-party identity values; RETURN_Data forwards them to BindingActivity
	 * when the account has no bound phone.
	 */
	String uid, nickname, avatarUrl, platformName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_main);
		// Both platform handlers are added to the social SDK in onCreate, before any click can
		// start doOauthVerify.
		new com.umeng.socialize.sso.l(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET").addToSocialSDK();
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		for (int id : new int[] { R.id.iv_TopLeft, R.id.btn_phone_login, R.id.btn_register, R.id.btn_qq, R.id.btn_wechat }) {
			findViewById(id).setOnClickListener(this);
		}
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
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(R.anim.nochange, R.anim.get_out_bottom);
			break;
		case R.id.btn_phone_login:
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			break;
		case R.id.btn_register:
			startActivityForResult(new Intent(this, RegisteredActivity.class), REQUEST_LOGIN);
			break;
		case R.id.btn_qq:
			mController.doOauthVerify(this, SHARE_MEDIA.QQ, new ThirdPartyAuthListener(this));
			break;
		case R.id.btn_wechat:
			mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new ThirdPartyAuthListener(this));
			break;
		}
	}

	/**
	 * Second social step after OAuth; the info listener is given the platform so its result can be
	 * tied to QQ or WeChat.
	 */
	void fetchPlatformInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(this, platform, new ThirdPartyUserInfoListener(this, platform));
	}

	/**
	 * QQ/微信登录结果（loginQQ、loginWeChat，类型2）：406表示未绑定手机号
	 */
	@Override
	public void RETURN_Data(String result, int requestType, boolean isSuccess) {
		dismissLoadingDialog();
		JSONObject object = JSON.parseObject(result);
		// backView carries the status and message: 200 means logged in, and any other code apart
		// from 406 is shown as a toast.
		BackView backView = object.getObject("backView", BackView.class);
		if (backView.status == 200) {
			// The owner info is kept both as raw JSON (stored under "USER") and parsed into
			// UserInfo for the individual settings.
			String user = object.getJSONObject("simpleOwnerInfo").toString();
			UserInfo info = JSON.parseObject(user, UserInfo.class);
			AppSettings.putString(this, "SESSIONID", object.getString("sessionId"));
			AppSettings.putString(this, "USER_NAME", info.name);
			AppSettings.putString(this, "ACCOUNT", info.account);
			AppSettings.putString(this, "USER_HEAD", info.head);
			AppSettings.putString(this, "USER_PHONE", info.mobilePhone);
			AppSettings.putString(this, "USER_ORDERID", info.orderId);
			AppSettings.putString(this, "USER_ORDERCODE", info.orderCode);
			AppSettings.putString(this, "USER_ORDERSTATUS", info.orderStatus);
			AppSettings.putString(this, "HOUSES", info.houseName);
			setShareValue("USER_ID", info.platUserId);
			setShareValue("LOGIN", true);
			setShareValue("USER", user);
			setShareValueInt("USER_STATE", 1);
			// onLoginSuccess reads USER_ID and USER_ORDERID back, so every write and the commit
			// must come before it.
			setCommit();
			onLoginSuccess();
		} else if (backView.status == 406) {
			// The bind screen uses the same request code, so a successful bind finishes login
			// through onActivityResult.
			Intent intent = new Intent(this, BindingActivity.class);
			intent.putExtra(BindingActivity.EXTRA_UID, uid);
			intent.putExtra(BindingActivity.EXTRA_NAME, nickname);
			intent.putExtra(BindingActivity.EXTRA_HEAD, avatarUrl);
			intent.putExtra(BindingActivity.EXTRA_LOGIN_TYPE, platformName);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			showToast(backView.message);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Phone login, registration and binding share one request code, and any RESULT_OK from
		// them counts as a completed login.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			onLoginSuccess();
		}
	}

	/**
	 * 推送别名为用户id，标签为装修订单id
	 */
	private void onLoginSuccess() {
		// what=1001 carries the user id as the alias, with "" as the default when USER_ID is
		// missing.
		pushHandler.sendMessage(pushHandler.obtainMessage(1001, AppSettings.getString(this, "USER_ID", "")));
		String orderId = AppSettings.getString(this, "USER_ORDERID", "");
		// A tag is set only when an order id exists; Collections.singleton gives the one-element
		// Set that LoginPushHandler casts msg.obj to.
		if (!StringUtils.isNull(orderId)) {
			pushHandler.sendMessage(pushHandler.obtainMessage(1002, Collections.singleton(orderId)));
		}
		// RESULT_OK tells the screen that opened this one that the user is now logged in.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
	}
}

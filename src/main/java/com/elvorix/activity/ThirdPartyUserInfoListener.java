/*
 * Completes a third-party login once the platform returns the user profile. For QQ or WeChat it
 * copies the nickname, avatar URL and platform name onto the activity, sends the matching login
 * request with the uid saved during authorization, and stores the login type.
 */
package com.elvorix.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.elvorix.api.AppConfig;
import com.elvorix.util.AppSettings;

import java.util.Map;

/**
 * 第三方用户信息
 * 
 */
class ThirdPartyUserInfoListener implements SocializeListeners.UMDataListener{
	final LoginMainActivity activity;
	final SHARE_MEDIA platform;
	ThirdPartyUserInfoListener(LoginMainActivity activity,SHARE_MEDIA platform){
		this.activity=activity;
		this.platform=platform;
	}
	@Override
	public void onStart() {
	}
	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Only status 200 with a non-null map goes on, and platforms other than QQ and WeChat are
		// ignored.
		if (status == 200 && info != null) {
			if (platform.equals(SHARE_MEDIA.QQ)) {
				// Each platform uses its own key names; a missing key makes toString throw
				// NullPointerException.
				activity.nickname = info.get("screen_name").toString();
				activity.avatarUrl = info.get("profile_image_url").toString();
				activity.platformName = SHARE_MEDIA.QQ.name();
				AppConfig.requestQueue.loginQQ(activity, activity.uid, "mobile");
				// The enum ordinal is what gets saved, so reordering LoginType changes what stored
				// values mean.
				AppSettings.putint(activity,
						"LOGIN_TYPE",
						AppConfig.LoginType.QQ_LOGIN.ordinal());
			} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
				activity.nickname = info.get("nickname").toString();
				activity.avatarUrl = info.get("headimgurl").toString();
				activity.platformName = SHARE_MEDIA.WEIXIN.name();
				AppConfig.requestQueue.loginWeChat(activity,activity.uid,"mobile");
				AppSettings.putint(activity,
						"LOGIN_TYPE",
						AppConfig.LoginType.WEIXIN_LOGIN.ordinal());
			}
		}
	}

}

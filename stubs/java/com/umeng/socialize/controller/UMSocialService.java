package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng social's UMSocialService (share, QQ/WeChat sign-in). No platform is reached:
 * sign-in completes at once for a user made up from the platform (the same one each time, so a
 * second sign-in finds the account bound before; its avatar is a path on the backend stand-in),
 * and a share completes with success.
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * Ignores the content; the SDK keeps it for the next share.
	 */
	public void setShareMedia(BaseShareContent media) {
	}

	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		// No panel is shown: the first platform in the config is reported as the one shared to,
		// with status 200.
		listener.onComplete(config.platforms[0], 200, new SocializeEntity());
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", openId(platform));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		String name = (platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "用户";
		String head = "/img/" + openId(platform) + ".png";
		info.put("uid", openId(platform));
		info.put("openid", openId(platform));
		info.put("screen_name", name);
		info.put("nickname", name);
		info.put("profile_image_url", head);
		info.put("headimgurl", head);
		listener.onComplete(200, info);
	}

	/**
	 * Nothing stored is removed, unlike the SDK, which drops the saved authorization.
	 */
	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(200, new SocializeEntity());
	}

	private static String openId(SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "-openid-1";
	}
}

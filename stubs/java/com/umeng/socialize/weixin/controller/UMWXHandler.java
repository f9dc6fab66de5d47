package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** Stand-in for Umeng social's WeChat handler (UMWXHandler). */
public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/**
	 * Ignored; the SDK's handler then shares to Moments.
	 */
	public UMWXHandler setToCircle(boolean circle) {
		return this;
	}
}

package com.umeng.socialize.sso;

import android.content.Intent;

/** Stand-in for Umeng social's UMSsoHandler: platform sign-in is answered by UMSocialService, no client app runs. */
public class UMSsoHandler {
	/**
	 * Registers nothing with the SDK.
	 */
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

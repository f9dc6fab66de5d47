package com.umeng.socialize.sso;

import android.app.Activity;

/** Stand-in for Umeng social's obfuscated UMQQSsoHandler (com.umeng.socialize.sso.l). */
public class l extends UMSsoHandler {
	public l(Activity activity, String appId, String appKey) {
	}
}

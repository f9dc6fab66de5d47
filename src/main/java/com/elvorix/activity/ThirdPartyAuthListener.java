/*
 * Handles third-party login authorization. An error or a cancel only shows a toast; completion
 * calls showLoadingDialog(false) and, if a uid came back, fetches that platform's user info.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.elvorix.R;

/**
 * 第三方登录授权
 * 
 */
class ThirdPartyAuthListener implements SocializeListeners.UMAuthListener{
	final LoginMainActivity activity;
	ThirdPartyAuthListener(LoginMainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(com.umeng.socialize.a.a_2 e,
			SHARE_MEDIA platform) {
		activity.showToast(activity.getResources().getString(R.string.authorization_failure));
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		activity.showLoadingDialog(false);
		// The uid is kept on the activity because the user info step sends it with the login
		// request. An empty or missing uid stops here with a failure toast.
		activity.uid = value.getString("uid");
		if (!TextUtils.isEmpty(activity.uid)) {
			activity.fetchPlatformInfo(platform);
		} else {
				activity.showToast(activity.getResources().getString(R.string.authorization_failure));
		}

	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.showToast(activity.getResources().getString(R.string.authorization_cancel));
	}
}

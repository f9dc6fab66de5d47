package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** Stand-in for Umeng social's SocializeConfig: the platforms offered on the share panel. */
public class SocializeConfig {
	public SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN };

	/**
	 * Replaces the offered list, where the SDK's method only orders the panel.
	 */
	public void setPlatformOrder(SHARE_MEDIA... order) {
		platforms = order;
	}

	public void setPlatforms(SHARE_MEDIA... list) {
		platforms = list;
	}

	/** No SSO client app is started by the stand-in, so no activity result belongs to one. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}

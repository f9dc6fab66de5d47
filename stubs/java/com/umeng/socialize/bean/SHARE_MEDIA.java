package com.umeng.socialize.bean;

/** Stand-in for Umeng social's platform enum. */
public enum SHARE_MEDIA {
	/**
	 * Only four platforms, where the SDK's enum has many more.
	 */
	QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}

/*
 * Schedules another tag setting: for result code 6002 only, it posts message 1002 carrying the tag
 * set to pushHandler after 60,000 ms. Other codes are ignored.
 */
package com.elvorix.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送
 * 
 */
class LoginTagsCallback implements TagAliasCallback {
	final LoginMainActivity activity;
	LoginTagsCallback(LoginMainActivity activity){
		this.activity=activity;
	}
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 6002:
			// 一分钟后重新设置标签
			activity.pushHandler.sendMessageDelayed(activity.pushHandler.obtainMessage(1002, tags),
					60 * 1000);
			break;
		}
	}
}

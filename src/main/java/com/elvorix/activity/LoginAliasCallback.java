/*
 * Schedules another alias setting: for result code 6002 only, it posts message 1001 carrying the
 * alias to pushHandler after 60,000 ms. Other codes are ignored.
 */
package com.elvorix.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送
 * 
 */
class LoginAliasCallback implements TagAliasCallback {
	final LoginMainActivity activity;
	LoginAliasCallback(LoginMainActivity activity){
		this.activity=activity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 6002:
			// 一分钟后重新设置别名
			activity.pushHandler.sendMessageDelayed(activity.pushHandler.obtainMessage(1001, alias),60 * 1000);
			break;
		}
	}
}

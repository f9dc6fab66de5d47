/*
 * Handler that carries out LoginMainActivity's JPush registration steps. Alias and tag results go
 * to separate callbacks on the activity, so each outcome is handled on its own.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 极光推送Handler 1001 设置别名, 1002 设置标签
 * 
 */
class LoginPushHandler extends Handler{
	final LoginMainActivity activity;
	LoginPushHandler(LoginMainActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Any other what value falls through the switch and does nothing.
		super.handleMessage(msg);
		// 1001 sets only the alias from msg.obj, 1002 only the tags; obj must be a String or
		// Set<String> respectively.
		switch (msg.what) {
		case 1001:
			JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					(String) msg.obj, null, activity.aliasCallback);
			break;
		case 1002:
			JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					null, (Set<String>) msg.obj, activity.tagsCallback);
			break;
		}
	}

}

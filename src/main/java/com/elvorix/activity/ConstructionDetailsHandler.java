/*
 * Runs on its looper's thread and opens the emoji panel for message code 1; any other code is
 * ignored.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 工地详情消息处理器
 * 
 */
class ConstructionDetailsHandler extends Handler {
	final ConstructionDetailsActivity activity;
	ConstructionDetailsHandler(ConstructionDetailsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 弹出表情框
			activity.showFacePanel();
			break;
		}
	}
}

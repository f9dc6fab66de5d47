package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;

class CommentMessageHandler extends Handler {

	final CommentActivity commentActivity;
	
	CommentMessageHandler(CommentActivity activity) {
		this.commentActivity = activity;
	}

	/**
	 * Code 1, sent by CommentDelayedFaceGridRunnable, shows the face grid; other codes are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			commentActivity.showFaceGrid();
			break;
		default:
			break;
		}
	}

}

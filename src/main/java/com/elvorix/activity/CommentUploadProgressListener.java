/*
 * Progress callback for a comment image upload; transferred ignores its byte counts and does
 * nothing.
 */
package com.elvorix.activity;

class CommentUploadProgressListener implements com.a.a.a.d.d {

	final CommentActivity.ImageUploadTask owner;

	CommentUploadProgressListener(CommentActivity.ImageUploadTask task) {
		this.owner = task;
	}

	@Override
	public void transferred(long transferred, long total) {// 自定义上传正在进行中事件
	}
}

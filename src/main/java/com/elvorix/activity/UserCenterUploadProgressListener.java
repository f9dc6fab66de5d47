/*
 * Progress callback for the user-center image upload; transferred ignores its byte counts.
 */
package com.elvorix.activity;

class UserCenterUploadProgressListener implements com.a.a.a.d.d {

	final UserCenterActivity.UploadTask owner;

	UserCenterUploadProgressListener(UserCenterActivity.UploadTask task) {
		this.owner = task;
	}

	@Override
	public void transferred(long transferred, long total) {
	}
}

package com.elvorix.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.R;
import com.elvorix.api.AppConfig;

class UserCenterUploadResultListener implements com.a.a.a.d.a_2 {

	final UserCenterActivity.UploadTask owner;

	UserCenterUploadResultListener(UserCenterActivity.UploadTask task) {
		this.owner = task;
	}

	@Override
	public void result(boolean isSuccess, String result, String error) {
		// A transfer answered with a code other than 200 has failed as well, and says so.
		if (isSuccess && ((JSONObject) JSON.parse(result)).getIntValue("code") == 200) {
			AppConfig.requestQueue
					.uploadheaderAndUpdateName(owner.activity,
							"/" + owner.activity.imageName, null, null,
							null, null, null);

			// The server gets "/" plus imageName, while the stored USER_HEAD is the image host
			// (the server's uploads) plus imageName. setCommit then persists it.
			owner.activity.setShareValue("USER_HEAD",
					AppConfig.BASE_URL + "/upload/"
							+ owner.activity.imageName);
			owner.activity.setCommit();
		} else {
			owner.activity.showToast(owner.activity
					.getResources()
					.getString(
							R.string.picture_upload_failed_please_check_whether_the_network_connection));
		}
	}

}

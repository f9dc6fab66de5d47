package com.elvorix.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.StringUtils;

import java.io.File;

class CommentUploadResultListener implements com.a.a.a.d.a_2 {

	final CommentActivity.ImageUploadTask owner;

	CommentUploadResultListener(CommentActivity.ImageUploadTask task) {
		this.owner = task;
	}

	@Override
	public void result(boolean isSuccess, String result, String msg) {
		// 自定义上传是否成功
		if (!StringUtils.isNull(result)
				&& ((JSONObject) JSON.parse(result)).getIntValue("code") == 200) {
			// Removes only plain files in pictureDir, and only before the reply is posted.
			for (File file : owner.activity.pictureDir.listFiles()) {
				if (file.isFile()) {
					file.delete();
				}
			}
			AppConfig.requestQueue
					.getAddConstructionReply(owner.activity,
							owner.activity.trendId, owner.description,
							owner.filePath, owner.activity.platUserId);
		} else {
			// An empty result or a code other than 200 is a failed upload. isLoading marks a
			// failure already reported, so the toast shows once and later failures return early.
			if (owner.activity.isLoading) {
				return;
			}

			owner.activity.dismissLoadingDialog();
			Toast.makeText(
					owner.activity,
					owner.activity.getResources().getString(
							R.string.image_upload_failure), Toast.LENGTH_SHORT)
					.show();
			owner.activity.isLoading = true;
		}
	}

}

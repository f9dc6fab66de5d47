/*
 * Checks the feedback form and, if every field is filled in, submits it through the request queue;
 * the dialog is closed in every case.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

/**
 * 反馈意见提交点击监听器
 * 
 */
class FeedbackSubmitListener implements View.OnClickListener{
	final FeedbackActivity activity;
	final AlertDialog dialog;
	FeedbackSubmitListener(FeedbackActivity activity,AlertDialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		String name = activity.nameEdit.getText().toString().trim();
		String num=activity.numEdit.getText().toString().trim();
		String talk=activity.talkEdit.getText().toString().trim();
		// Each field is checked after trimming; if StringUtils.isNull flags any one of them, only
		// a toast is shown and nothing is sent.
		if(StringUtils.isNull(name)||StringUtils.isNull(num)||StringUtils.isNull(talk)){
			CommonUtils.showToast(activity.activity, activity.getResources().getString(R.string.the_information_can_not_be_empty), R.color.login_line_blue, Toast.LENGTH_SHORT);
		}else {
			// The user id comes from the shared value USER_ID; the request takes the content
			// before the number field, unlike the order the fields are read in.
			AppConfig.requestQueue.doFeedback(activity.activity, activity.getShareValue("USER_ID"), name, talk, num, "业主");
		}
		dialog.dismiss();
	}

}

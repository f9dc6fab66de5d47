/*
 * Listener that takes the messages screen out of edit mode, restoring the top-right text to the
 * edit label and title colour, then updates the adapter and closes the dialog.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

import com.elvorix.R;

/**
 * 退出编辑模式并关闭对话框。
 */
class MessagesEditModeResetListener implements View.OnClickListener {

    final MessagesActivity activity;
    final AlertDialog dialog;

    MessagesEditModeResetListener(MessagesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = false;
        activity.topRightText.setText(activity.getString(R.string.edit));
        activity.topRightText.setTextColor(activity.getResources().getColor(R.color.user_title));

        // 更新数据适配器
        activity.messageAdapter.setShow(activity.editMode);
        // The list is cleared and notifyDataSetChanged called after setShow, so the redraw happens
        // with edit mode already off.
        activity.messageAdapter.clearlist();
        activity.messageAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}

/*
 * Loads the next page of messages, from the local cache when no network is available and from the
 * server otherwise; both branches advance pageOffset first.
 */
package com.elvorix.activity;

import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.info.MessageInfo;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CacheManager;
import com.elvorix.util.CommonUtils;

import java.util.List;

/**
 * 加载下一页消息。
 */
class MessagesLoadMoreRunnable implements Runnable {

    final MessagesActivity activity;

    MessagesLoadMoreRunnable(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!CommonUtils.isNetworkAvailable()) {
            activity.pageOffset++;
            // 从数据库中取数据
            List<MessageInfo> temps = CacheManager.findObjectsForPage(CacheManager.getUserDbUtils(activity), MessageInfo.class, activity.pageSize, activity.pageOffset);
            // A null or empty cached page undoes the increment, so offset 2 goes to 3 and back to
            // 2, and the next call asks for the same page again.
            if (temps == null || temps.size() == 0) {
                activity.pageOffset--;
                activity.showToast(activity.getResources().getString(R.string.no_more_date));
            }
            else {
                // 添加数据到MESSAGES链表中
                activity.messageAdapter.addToLast(temps);
                activity.messages.addAll(temps);
            }
            // Loading stops here for both cache outcomes; the server branch stops it only when no
            // request is sent.
            activity.stopListLoading();
        }
        else {
            activity.pageOffset++;
            // At pageCount 3, offset 2 becomes 3 and that page is requested, while offset 3
            // becomes 4 and only the no-more-data toast appears.
            if (activity.pageOffset <= activity.pageCount) {
                AppConfig.requestQueue.MessageCenter(activity, activity.pageOffset, activity.pageCount);
            }
            else {
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.no_more_date),
                        R.color.login_line_blue, Toast.LENGTH_SHORT);
                activity.stopListLoading();
            }
        }
    }
}

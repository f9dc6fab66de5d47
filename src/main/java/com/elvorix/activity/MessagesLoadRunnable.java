package com.elvorix.activity;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;

/**
 * 加载第一页消息。
 */
class MessagesLoadRunnable implements Runnable {

    final MessagesActivity activity;

    MessagesLoadRunnable(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (CommonUtils.isNetworkAvailable()) {
            // Always asks for page 1, with 1 in the slot the paged call fills with pageCount.
            AppConfig.requestQueue.MessageCenter(activity, 1, 1);
        }
        else {
            // When offline, loading stops and a toast is shown. Nothing is read from the cache
            // here.
            activity.stopListLoading();
            activity.showToast(activity.getResources().getString(R.string.no_network));
        }
    }
}

package com.elvorix.activity;

import com.elvorix.api.AppConfig;

/**
 * 加载第一页数据。
 */
class MyDIYLoadRunnable implements Runnable {

    final MyDIYActivity activity;

    MyDIYLoadRunnable(MyDIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Always loads page 1 with the activity's current page size; load-more goes on from there.
        activity.pageNo = 1;
        AppConfig.requestQueue.getMyDIY(activity, 1, activity.pageSize);
    }
}

/*
 * Runnable that advances pageNo and requests that page of DIY items with the activity's page size,
 * or shows the no-more-data toast and stops loading once pageNo passes pageCount; at pageCount 2,
 * pageNo 2 becomes 3 and only the toast runs.
 */
package com.elvorix.activity;

import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;

/**
 * 加载下一页数据。
 */
class MyDIYLoadMoreRunnable implements Runnable {

    final MyDIYActivity activity;

    MyDIYLoadMoreRunnable(MyDIYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo++;
        if (activity.pageNo <= activity.pageCount) {
            AppConfig.requestQueue.getMyDIY(activity, activity.pageNo, activity.pageSize);
        }
        else {
            CommonUtils.showToast(activity, activity.getResources().getString(R.string.no_more_date), R.color.login_line_blue, Toast.LENGTH_SHORT);
            activity.stopListLoading();
        }
    }
}

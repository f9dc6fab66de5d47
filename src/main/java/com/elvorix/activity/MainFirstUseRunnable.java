/*
 * Runnable that stores IS_APP_FIRSTLY_USE as false, then opens the door view; the flag is saved
 * first, so an exception in openDoorView leaves it stored.
 */
package com.elvorix.activity;

import com.elvorix.util.AppSettings;

/**
 * 标记应用已非首次使用，并打开门页面。
 */
class MainFirstUseRunnable implements Runnable {

    final MainActivity activity;

    MainFirstUseRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppSettings.putBoolean(activity, "IS_APP_FIRSTLY_USE", false);
        activity.openDoorView();
    }
}

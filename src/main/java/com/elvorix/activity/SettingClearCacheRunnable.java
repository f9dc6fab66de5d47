package com.elvorix.activity;

import com.elvorix.util.CacheManager;

class SettingClearCacheRunnable implements Runnable {

    final SettingClearCacheConfirmListener parent;

    SettingClearCacheRunnable(SettingClearCacheConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // MSG_CACHE_CLEARING is sent before the delete and MSG_CACHE_CLEARED after it.
        parent.activity.updateHandler.sendEmptyMessage(SettingActivity.MSG_CACHE_CLEARING);
        CacheManager.deleteCache(parent.activity);
        try {
            // The sleep keeps at least one second between the two messages, even when the delete
            // is quick.
            Thread.sleep(1000);
        }
        catch (InterruptedException e) {
            // If interrupted, the trace is printed and MSG_CACHE_CLEARED is still sent.
            e.printStackTrace();
        }
        parent.activity.updateHandler.sendEmptyMessage(SettingActivity.MSG_CACHE_CLEARED);
    }
}

package com.elvorix.activity;

import com.elvorix.util.CacheManager;

class SettingClearCacheRunnable implements Runnable {

    final SettingClearCacheConfirmListener parent;

    SettingClearCacheRunnable(SettingClearCacheConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // 0x15 is sent before the delete and 0x16 after it.
        parent.activity.updateHandler.sendEmptyMessage(0x15);
        CacheManager.deleteCache(parent.activity);
        try {
            // The sleep keeps at least one second between the two messages, even when the delete
            // is quick.
            Thread.sleep(1000);
        }
        catch (InterruptedException e) {
            // If interrupted, the trace is printed and 0x16 is still sent.
            e.printStackTrace();
        }
        parent.activity.updateHandler.sendEmptyMessage(0x16);
    }
}

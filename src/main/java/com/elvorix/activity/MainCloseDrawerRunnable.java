/*
 * Runnable that closes the main drawer only when it is showing; with the drawer closed, running it
 * does nothing.
 */
package com.elvorix.activity;

/**
 * 抽屉正在显示时将其关闭。
 */
class MainCloseDrawerRunnable implements Runnable {

    final MainActivity activity;

    MainCloseDrawerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.drawerLayout.isShowing())
            activity.drawerLayout.closeDrawer();
    }
}

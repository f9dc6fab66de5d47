/*
 * Drawer listener that resets the chosen house type and style indexes to 0 on every open and every
 * close, since isOpen is not read.
 */
package com.elvorix.activity;

import com.elvorix.widget.DrawerLayout;

/**
 * 关闭Drawer屏幕/打开Drawer屏幕时执行的操作。
 */
class MainDrawerListener implements DrawerLayout.OnDrawerListener {

    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawer(boolean isOpen) {
        activity.houseTypeIndex = 0; // 清除用户选择的户型
        activity.styleIndex = 0; // 清除用户选择的装修风格
    }
}

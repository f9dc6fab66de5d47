/*
 * Implements the Umeng socialize client listener for a request started from SettingActivity, and
 * keeps that activity for as long as the listener lives.
 */
package com.elvorix.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Both callbacks are empty. No client result reaches the activity.
 */
class SettingWeChatOauthDeleteListener implements SocializeListeners.SocializeClientListener {

    /**
     * Final and set only in the constructor, so the listener always refers to the same activity.
     */
    final SettingActivity activity;

    SettingWeChatOauthDeleteListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int stCode,
                           SocializeEntity entity) {
    }
}

/*
 * Receives the start and completion callbacks of a Umeng socialize client request on behalf of
 * SettingActivity, and keeps the instance of that activity it was given.
 */
package com.elvorix.activity;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Both callbacks are empty, so the client result does not change settings.
 */
class SettingQQOauthDeleteListener implements SocializeListeners.SocializeClientListener {

    /**
     * Set once in the constructor and never reassigned, since the field is final.
     */
    final SettingActivity activity;

    SettingQQOauthDeleteListener(SettingActivity activity) {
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

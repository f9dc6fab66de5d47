/*
 * Handler that puts a message's text on one of two main-screen buttons: what 0 sets the house type
 * button, what 1 the house style button.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class MainMessageHandler extends Handler {

    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a String or the cast throws; null or empty text returns before the switch,
        // and any other what value is ignored.
        String text = (String) msg.obj;
        if (TextUtils.isEmpty(text))
            return;
        switch (msg.what) {
            case 0:
                activity.houseTypeButton.setText(text);
                break;
            case 1:
                activity.houseStyleButton.setText(text);
                break;
            default:
                break;
        }
    }
}

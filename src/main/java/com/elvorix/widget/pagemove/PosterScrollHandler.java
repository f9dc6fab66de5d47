/*
 * A Handler that advances its MainMyPosterView by one page for each message it receives, ignoring
 * the message contents. The banner's auto-scroll thread posts one message after each sleep.
 */
package com.elvorix.widget.pagemove;

import android.os.Handler;
import android.os.Message;

class PosterScrollHandler extends Handler {
    final MainMyPosterView posterView;

    PosterScrollHandler(MainMyPosterView posterView)
    {
        super();
        this.posterView = posterView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        posterView.rightScroll();
    }
}

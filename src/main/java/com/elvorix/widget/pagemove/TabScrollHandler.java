package com.elvorix.widget.pagemove;

import android.os.Handler;
import android.os.Message;

/**
 * Each message moves the carousel forward one page.
 */
class TabScrollHandler extends Handler {
    final MainMyPosterViewt posterView;

    TabScrollHandler(MainMyPosterViewt mainmypostervt)
    {
        // The no-argument Handler binds to the looper of the thread that creates it.
        super();
        posterView = mainmypostervt;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        posterView.rightScroll();
    }
}

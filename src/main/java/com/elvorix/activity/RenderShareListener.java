/*
 * Share callback for the render screen whose start and completion methods are both empty, so the
 * platform and status code of a finished share are not acted on.
 */
package com.elvorix.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class RenderShareListener implements SocializeListeners.SnsPostListener {

    final RenderActivity activity;

    RenderShareListener(RenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode,
                           SocializeEntity entity) {
    }
}

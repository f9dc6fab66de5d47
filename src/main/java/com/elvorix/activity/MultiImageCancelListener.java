/*
 * Click listener that finishes the image picker with RESULT_CANCELED and no result data, so the
 * caller gets no selected paths.
 */
package com.elvorix.activity;

import android.app.Activity;
import android.view.View;

class MultiImageCancelListener implements View.OnClickListener {

    final MultiImageSelectorActivity activity;

    MultiImageCancelListener(MultiImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

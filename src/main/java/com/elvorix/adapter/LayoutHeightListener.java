/*
 * Stores an image view's height in the owning ConstructionTrendAdapter's offsetY once layout has
 * finished.
 */
package com.elvorix.adapter;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ConstructionTrendAdapter owner;
    final ImageView anchorView;

    LayoutHeightListener(ConstructionTrendAdapter owner, ImageView anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself first, so it runs only on the first layout pass and
        // later passes do not overwrite offsetY.
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.offsetY = anchorView.getHeight();
    }
}

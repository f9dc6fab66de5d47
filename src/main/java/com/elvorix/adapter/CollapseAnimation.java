/*
 * Shrinks a view's layout height linearly with interpolated time, from startHeight down to zero,
 * and asks for a new layout on every frame.
 */
package com.elvorix.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    final AddressAdapter adapter;
    final View view;
    final int startHeight;

    CollapseAnimation(AddressAdapter adapter, View view, int startHeight) {
        this.adapter = adapter;
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        // For example, startHeight 200 at interpolatedTime 0.25 gives 200 - 50 = 150, and at 1.0
        // the height reaches 0.
        view.getLayoutParams().height = startHeight
                - (int) (startHeight * interpolatedTime);
        view.requestLayout();
    }

    /**
     * Returning true tells the framework that the view's bounds change, so the layout is redone as
     * the view shrinks.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

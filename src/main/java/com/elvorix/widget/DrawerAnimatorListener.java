/*
 * The Animator-based ending for a dragged drawer. playingAnim is set while the animation runs, and
 * at the end visible becomes the opened state. setChildrenEnabled runs last so it sees the final
 * flags.
 */
package com.elvorix.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * End of a drag: visible springs the drawer back open, otherwise it has been pushed out.
 */
class DrawerAnimatorListener implements Animator.AnimatorListener {
	final DrawerLayout drawer;
	final boolean visible;

	DrawerAnimatorListener(DrawerLayout drawer, boolean visible) {
		this.drawer = drawer;
		this.visible = visible;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		drawer.playingAnim = true;
		drawer.setChildrenEnabled();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		drawer.playingAnim = false;
		drawer.opened = visible;
		// Only the closing case hides the view and notifies drawerListener. Springing back open
		// makes no onDrawer call.
		if (!visible) {
			drawer.setVisibility(View.INVISIBLE);
			if (drawer.drawerListener != null) {
				drawer.drawerListener.onDrawer(false);
			}
		}
		drawer.setChildrenEnabled();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}

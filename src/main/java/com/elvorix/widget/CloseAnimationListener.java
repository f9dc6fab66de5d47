/*
 * Tracks a DrawerLayout's close animation. playingAnim is set while it runs, and only at the end
 * is the drawer marked closed, hidden and reported to drawerListener as false. setChildrenEnabled
 * runs after each flag change, so it reads the new values.
 */
package com.elvorix.widget;

import android.view.View;
import android.view.animation.Animation;

class CloseAnimationListener implements Animation.AnimationListener {
	final DrawerLayout drawer;

	CloseAnimationListener(DrawerLayout drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		drawer.playingAnim = true;
		drawer.setChildrenEnabled();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		drawer.playingAnim = false;
		drawer.opened = false;
		drawer.setVisibility(View.INVISIBLE);
		drawer.setChildrenEnabled();
		if (drawer.drawerListener != null) {
			drawer.drawerListener.onDrawer(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

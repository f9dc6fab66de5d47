/*
 * Tracks a DrawerLayout's open animation. The drawer becomes visible as soon as the animation
 * starts, so it shows while sliding in. It is marked opened and reported to drawerListener as true
 * only at the end.
 */
package com.elvorix.widget;

import android.view.View;
import android.view.animation.Animation;

class OpenAnimationListener implements Animation.AnimationListener {
	final DrawerLayout drawer;

	OpenAnimationListener(DrawerLayout drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		drawer.playingAnim = true;
		drawer.setVisibility(View.VISIBLE);
		drawer.setChildrenEnabled();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		drawer.playingAnim = false;
		drawer.opened = true;
		drawer.setChildrenEnabled();
		if (drawer.drawerListener != null) {
			drawer.drawerListener.onDrawer(true);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

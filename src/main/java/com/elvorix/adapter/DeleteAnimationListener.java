/*
 * Removes a row from CollectedDesignAdapter only after its delete animation ends, so the row stays
 * on screen while it animates. The position is fixed when the listener is made.
 */
package com.elvorix.adapter;

import android.view.animation.Animation;

class DeleteAnimationListener implements Animation.AnimationListener{
	final CollectedDesignAdapter adapter;
	final int position;

	DeleteAnimationListener(CollectedDesignAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// If the list changed during the animation, whatever item now sits at that index is
		// removed.
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}

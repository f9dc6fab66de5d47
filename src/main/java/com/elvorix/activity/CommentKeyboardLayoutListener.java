/*
 * Keeps an anchor view above the soft keyboard. On each layout pass it compares the root view's
 * height with the visible frame's bottom. It scrolls the content up when the keyboard appears and
 * back to the top when it goes, recording the state in keyboardOpen.
 */
package com.elvorix.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class CommentKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CommentActivity commentActivity;
	
	final View contentView;

	final View anchorView;

	CommentKeyboardLayoutListener(CommentActivity activity, View contentView,
			View anchorView) {
		this.commentActivity = activity;
		this.contentView = contentView;
		this.anchorView = anchorView;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);

		int rootViewHeight = contentView.getRootView().getHeight();
		int rectHeight = rect.bottom;
		int heightDifference = rootViewHeight - rectHeight;
		// A large gap below the visible frame means the soft keyboard is shown
		if (heightDifference > 100) {
			int[] location = new int[2];
			anchorView.getLocationInWindow(location);
			// This is how far the anchor's bottom lies below the visible area. With a visible
			// bottom of 1100 and an anchor at 1000 with height 200, it is 100.
			int scrollHeight = ((location[1] + anchorView.getHeight()) - rectHeight);
			// Scrolls only on the first layout after the keyboard opens, so later layout passes
			// don't scroll again.
			if (!commentActivity.keyboardOpen) {
				contentView.scrollTo(0, scrollHeight);
			}

			commentActivity.keyboardOpen = true;
		} else {
			contentView.scrollTo(0, 0);
			commentActivity.keyboardOpen = false;
		}
	}

}

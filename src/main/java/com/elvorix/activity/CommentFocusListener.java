/*
 * Shows the soft keyboard when the comment box gains focus and calls toggleFaceKeyboard when it
 * loses focus.
 */
package com.elvorix.activity;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {

	final CommentActivity commentActivity;

	CommentFocusListener(CommentActivity activity) {
		this.commentActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			commentActivity.showKeyboard();
		} else {
			commentActivity.toggleFaceKeyboard();
		}
	}

}

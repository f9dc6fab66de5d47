/*
 * Shows how many of 250 characters remain in the comment after each edit, formatted as
 * remaining/250.
 */
package com.elvorix.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CommentCountWatcher implements TextWatcher {

	final CommentActivity commentActivity;

	CommentCountWatcher(CommentActivity activity) {
		this.commentActivity = activity;
	}
	
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing 40 characters gives 210/250, and more than 250 gives a negative count.
		commentActivity.remainingWordsText.setText(250 - s.length()
				+ "/" + 250);
	}

}

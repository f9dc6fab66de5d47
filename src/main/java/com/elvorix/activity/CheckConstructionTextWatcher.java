/*
 * Updates the remaining-word counter after each edit as MAX_WORDS minus the current text length;
 * the other two callbacks do nothing.
 */
package com.elvorix.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CheckConstructionTextWatcher implements TextWatcher {
	
	final CheckconstrutionActivity checkConstructionActivity;

	CheckConstructionTextWatcher(CheckconstrutionActivity activity) {
		this.checkConstructionActivity = activity;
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
		// If MAX_WORDS were 200, 45 characters would show 155; a text longer than MAX_WORDS gives
		// a negative number.
		checkConstructionActivity.remainingWords.setText(""
				+ (CheckconstrutionActivity.MAX_WORDS - s.length()));
	}

}

/*
 * After each edit, sets the remaining-character counter to MAX_WORDS minus the current length; if
 * MAX_WORDS were 200, 30 typed characters would show 170, with no clamping.
 */
package com.elvorix.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 反馈提建议输入监听器
 * 
 */
class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;
	FeedbackTextWatcher(FeedbackActivity activity){
		this.activity=activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.remainingWordsText.setText(FeedbackActivity.MAX_WORDS-s.length()+"");
	}

}

/*
 * Text change listener for the construction details input; all three callbacks have empty bodies,
 * so no edit triggers any action here.
 */
package com.elvorix.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 工地详情EditText输入监听器
 * 
 */
class ConstructionDetailsTextWatcher implements TextWatcher {
	final ConstructionDetailsActivity activity;

	ConstructionDetailsTextWatcher(ConstructionDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}

package com.elvorix.construction;

import android.text.method.DigitsKeyListener;

import com.elvorix.R;

/**
 * Restricts the pay-password field to the characters listed in a string resource.
 */
class PayPasswordKeyListener extends DigitsKeyListener {
	final ConstructionFragment fragment;

	PayPasswordKeyListener(ConstructionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getInputType() {
		// 128 equals InputType.TYPE_TEXT_VARIATION_PASSWORD, with no class bits set.
		return 128;
	}

	@Override
	protected char[] getAcceptedChars() {
		return fragment.getStringData(R.string.login_only_can_input)
				.toCharArray();
	}
}

/*
 * Restricts the pay-password field to the characters of a string resource, fetched through the
 * fragment whenever the accepted set is requested. It reports the password variation as its input
 * type.
 */
package com.elvorix.construction;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

import com.elvorix.R;

class PayPasswordKeyListener extends DigitsKeyListener {
	final ConstructionFragment fragment;

	PayPasswordKeyListener(ConstructionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getInputType() {
		// The password variation alone, with no class bits set.
		return InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}

	@Override
	protected char[] getAcceptedChars() {
		return fragment.getStringData(R.string.login_only_can_input)
				.toCharArray();
	}
}

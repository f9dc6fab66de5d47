/*
 * Guards the name field on the simple user-data screen. onTextChanged records the new text, then
 * afterTextChanged enables the submit control only when that text is non-empty and differs from
 * currentValue. It also enforces a length limit, measured by StringUtils.calculateCSLength, of 12
 * for user names and 24 for the other type.
 */
package com.elvorix.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvorix.R;
import com.elvorix.util.StringUtils;

class UpdateUserNameWatcher implements TextWatcher {

	private int selectionStart;
	private int selectionEnd;
	private CharSequence text;
	private boolean initial;
	final UpdateUserSimpleDataActivity activity;

	UpdateUserNameWatcher(UpdateUserSimpleDataActivity activity) {
		this.activity = activity;
		this.initial = true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.text = s;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The selection is read before any deletion so the cursor can be put back afterwards.
		this.selectionStart = activity.nameInput.getSelectionStart();
		this.selectionEnd = activity.nameInput.getSelectionEnd();

		// An unchanged or empty value greys the submit text and disables its layout, so nothing
		// can be submitted.
		if (text.toString().equals(activity.currentValue) || text.toString().equals("")) {
			activity.submitText.setTextColor(activity
					.getResources().getColor(
							R.color.login_line_password));
			activity.submitLayout.setEnabled(false);
		} else {
			activity.submitText.setTextColor(activity.getResources()
					.getColor(R.color.login_first));
			activity.submitLayout.setEnabled(true);
		}

		if (activity.type == UpdateUserSimpleDataActivity.TYPE_USER_NAME) {
			if (StringUtils.calculateCSLength(text) > 12) {
				activity.showToast(activity.getResources().getString(
						R.string.name_word_count_to_12_characters));
				// Removes the character before the cursor. With the cursor at 13 and no selection,
				// this deletes the range 12 to 13, which is the character just typed.
				s.delete(this.selectionStart - 1, this.selectionEnd);
				int tempSelection = this.selectionStart;
				// setText runs this watcher's callbacks again with the shortened text, which then
				// passes the length check.
				activity.nameInput.setText(s);
				activity.nameInput.setSelection(tempSelection);
			}
		} else {
			if (StringUtils.calculateCSLength(text) > 24) {
				activity.showToast(activity.getResources().getString(
						R.string.building_word_for_24_characters));
				s.delete(this.selectionStart - 1, this.selectionEnd);
				int tempSelection = this.selectionStart;
				activity.nameInput.setText(s);
				activity.nameInput.setSelection(tempSelection);
			}
		}
	}

}

/*
 * Copies a checklist row's remark into the adapter's shared remarks array each time the text
 * changes; the other two TextWatcher callbacks do nothing.
 */
package com.elvorix.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elvorix.info.CheckChildInfo;

class RemarkTextWatcher implements TextWatcher {

    CheckChildAdapter owner;
    EditText editText;
    CheckChildInfo info;

    RemarkTextWatcher(CheckChildAdapter checkChildAdapter, EditText remarkEdit, CheckChildInfo checkChildInfo) {

        owner = checkChildAdapter;
        editText = remarkEdit;
        info = checkChildInfo;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // The text is trimmed before storing, so " a " is saved as "a", and the field shows the
        // trimmed form once the row is bound again. Emptied text is stored as an empty string
        // rather than removed.
        String remark = editText.getText().toString().trim();
        // The key is info.position, the row index the adapter sets on every bind.
        owner.remarks.put(info.position, remark);

    }
}

/*
 * Toggles one checklist item's selection when its CheckBox is clicked, using the item's isCheck
 * flag as the source of truth and setting the box to match. Unchecking any item also clears the
 * adapter's select-all box, while checking one leaves the select-all box as it is.
 */
package com.elvorix.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.elvorix.info.CheckChildInfo;

class CheckBoxClickListener implements View.OnClickListener {
    CheckChildAdapter owner;
    CheckChildInfo info;

    CheckBox checkBox;

    int position;

    CheckBoxClickListener(CheckChildAdapter owner, CheckChildInfo info, CheckBox checkBox, int position) {

        this.owner = owner;
        this.info = info;
        this.checkBox = checkBox;

        this.position = position;

    }

    @Override
    public void onClick(View v) {

        if (info.isCheck) {
            checkBox.setChecked(false);
            info.isCheck = false;
            owner.selectAllBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
            info.isCheck = true;
            // The adapter also sets it on every bind. RemarkTextWatcher uses it as the key into remarks.
            info.position = position;
        }
    }
}

/*
 * Closes whichever unfreeze dialog the fragment's field holds at tap time; wired to the dialog's
 * cancel icon.
 */
package com.elvorix.construction;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final ConstructionFragment fragment;

    DismissDialogListener(ConstructionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.unfreezeDialog.dismiss();
    }

}

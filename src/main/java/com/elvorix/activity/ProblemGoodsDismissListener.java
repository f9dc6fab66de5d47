/*
 * Click listener that closes its alert dialog and nothing more, so no problem report is submitted
 * and the problem goods screen stays open.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

class ProblemGoodsDismissListener implements View.OnClickListener {

    final ProblemGoodsActivity activity;
    final AlertDialog dialog;

    ProblemGoodsDismissListener(ProblemGoodsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Click handler for one procedure button, which shows the progress area in place of the message
 * area and selects the button at its position in ProcedureAdapter.
 */
package com.elvorix.adapter;

import android.view.View;

import com.elvorix.adapter.holder.ButtonViewHolder;

class ReviewButtonListener implements View.OnClickListener {

    final ProcedureAdapter owner;
    final int position;
    /**
     * Holder captured at bind time, whose button is restyled after the selection.
     */
    final ButtonViewHolder holder;

    ReviewButtonListener(ProcedureAdapter owner, int position, ButtonViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.messageLayout.setVisibility(View.GONE);
        owner.progressLayout.setVisibility(View.VISIBLE);
        // Set before setBtnselect so the rebind keeps this button selected.
        owner.pendingPosition = position;
        owner.setBtnselect(position);
        // Uses the adapter's stored currentStatus, not a value taken from the click.
        owner.applyStatusStyle(owner.currentStatus, holder.button);
    }
}

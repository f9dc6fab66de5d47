/*
 * Handles a tap on a procedure button. If a loading dialog exists it is shown, then the message
 * layout is shown and the other four panels are hidden. The tapped position is recorded as both
 * pending and selected, and the procedure id is stored. The request queue is asked to switch to
 * that procedure with fixed arguments, the activity is told the new id, and the list is redrawn.
 */
package com.elvorix.adapter;

import android.view.View;

import com.elvorix.api.AppConfig;
import com.elvorix.info.ConstructionNodeInfo;

class ProcedureSelectListener implements View.OnClickListener {

        final ProcedureAdapter owner;
        final int position;
        final ConstructionNodeInfo procedure;

        ProcedureSelectListener(ProcedureAdapter owner, int position, ConstructionNodeInfo procedure) {
            this.owner = owner;
            this.position = position;
            this.procedure = procedure;
        }

        @Override
        public void onClick(View v) {
            if (owner.dialog != null){
                owner.dialog.show();
            }
            owner.messageLayout.setVisibility(View.VISIBLE);
            owner.progressLayout.setVisibility(View.GONE);
            owner.resultLayout.setVisibility(View.GONE);
            owner.approvalLayout.setVisibility(View.GONE);
            owner.reviewLayout.setVisibility(View.GONE);
            // pendingPosition is assigned before setBtnselect, so the redraw that call triggers
            // already keeps this position underlined even if another node has status 1.
            owner.pendingPosition = position;
            owner.setBtnselect(position);
            owner.selectedProcedureId = procedure.procedureId;
            AppConfig.requestQueue.getSwitchConstructionProcedure(owner.activity, procedure.procedureId, "1", "3", 1);
            owner.activity.setProcedureId(procedure.procedureId);
            owner.notifyDataSetChanged();
        }
    }

/*
 * Binds a row of step buttons for construction procedures, followed by one extra button at the end
 * that reads either "评价" or "审核". Each position below the list size shows a procedure node
 * coloured by its own status. The final position is coloured by currentStatus and can only be
 * clicked when the last procedure's status is 2. The underline marks selectedPosition. During
 * binding this is set by a status-1 node, but once ProcedureSelectListener has set
 * pendingPosition, that value wins, so the choice survives refreshes. applyStatusStyle styles a
 * button and switches the review, approval and result panels for a given status.
 */
package com.elvorix.adapter;

import com.elvorix.widget.LoadingDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.ConstructionActivity;
import com.elvorix.adapter.holder.ButtonViewHolder;
import com.elvorix.info.ConstructionNodeInfo;
import com.elvorix.widget.XListView;

import java.util.List;

/**
 * 施工流程按钮adapter
 */
public class ProcedureAdapter extends RecyclerView.Adapter<ButtonViewHolder> {
    /**
     * Panels and the activity have package access because ProcedureSelectListener changes their
     * visibility directly.
     */
    ConstructionActivity activity;
    LinearLayout reviewLayout,approvalLayout,resultLayout;
    RelativeLayout messageLayout;
    LinearLayout progressLayout;
    private TextView statusText;
    private List<ConstructionNodeInfo> procedures;
    private ConstructionTrendAdapter trendAdapter;
    /**
     * -1 means no button is underlined. Binding a status-1 node overwrites it with that node's
     * position.
     */
    private int selectedPosition = -1;//标记选中的position
    /**
     * Set once in the constructor and used only to colour the trailing button. Statuses 0, 1, 2, 4
     * and 5 are handled; any other value leaves the background as it was.
     */
    int currentStatus;

    /**
     * While this is -1, binding decides the selection. Any other value replaces selectedPosition
     * on every bind.
     */
    public int pendingPosition = -1;
    public String selectedProcedureId;
    LoadingDialog dialog;


    public ProcedureAdapter(ConstructionActivity activity, XListView listView, RecyclerView recyclerView,
                            ConstructionTrendAdapter trendAdapter, LinearLayout reviewLayout, LinearLayout approvalLayout,
                            LinearLayout resultLayout, LinearLayout progressLayout, RelativeLayout messageLayout,
                            TextView statusText, int currentStatus, LoadingDialog dialog) {
        this.activity = activity;
        this.trendAdapter = trendAdapter;
        this.reviewLayout = reviewLayout;
        this.approvalLayout = approvalLayout;
        this.resultLayout = resultLayout;
        this.messageLayout = messageLayout;
        this.progressLayout = progressLayout;
        this.statusText = statusText;
        this.currentStatus = currentStatus;
        this.dialog = dialog;
    }

    /**
     * 设置阶段流程集合
     */
    public void setProcedures(List<ConstructionNodeInfo> procedures) {
        // Only the reference is stored. The caller must notify the adapter for the change to
        // appear.
        this.procedures = procedures;
    }

    @Override
    public int getItemCount() {
        // There is one extra item for the trailing button. For example, 3 procedures give 4 items:
        // positions 0 to 2 are nodes and 3 is the extra button. A null list gives 0, so
        // onBindViewHolder never reads a null list.
        return procedures == null ? 0 : procedures.size() + 1;
    }

    @Override
    public void onBindViewHolder(final ButtonViewHolder holder, final int position) {
        // With an empty list the count is still 1, but the condition fails, so that one holder
        // keeps whatever text and listener it already had.
        if (procedures.size() != 0) {
            if (position == procedures.size() && procedures.size() != 0) {
                // A nodeSeq of 7 makes the extra button read "评价"; any other stage shows "审核".
                if (activity.nodeSeq == 7) {
                    holder.button.setText("评价");
                } else {
                    holder.button.setText("审核");
                }
                if (pendingPosition != -1) {
                    selectedPosition = pendingPosition;
                }
                if (position == selectedPosition) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
                // Status 3 has no case here, so a recycled holder would keep its previous
                // background.
                switch (currentStatus) {
                    case 0:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_normal);
                        break;
                    case 1:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_normal);
                        break;
                    case 2:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_pressed);
                        break;
                    case 4:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_pressed);
                        break;
                    case 5:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_done);
                        break;
                }

                // The extra button is clickable only when the last procedure has status 2.
                // Otherwise its listener is cleared so that a recycled holder cannot keep an old
                // one.
                if (procedures.get(procedures.size() - 1).status == 2) {

                    holder.button.setOnClickListener(new ReviewButtonListener(this,position,holder));
                } else {
                    holder.button.setOnClickListener(null);
                }
            } else {
                final ConstructionNodeInfo procedure = procedures.get(position);
                holder.button.setText(procedure.nodeName);
                //根据状态显示颜色
                switch (procedure.status) {
                    case 0:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_normal);
                        break;
                    case 1:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_pressed);
                        selectedPosition = position;
                        break;
                    case 2:
                        holder.button.setBackgroundResource(R.mipmap.icon_sgdt_bg_done);
                        break;
                }

                if (pendingPosition != -1) {
                    //保证Adapter刷新后选择项不变
                    selectedPosition = pendingPosition;
                }
                if (position == selectedPosition) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
                // Status-0 procedures get no select listener; a reused holder's old one is cleared.
                if (procedure.status != 0) {
                    holder.button.setOnClickListener(new ProcedureSelectListener(this,position,procedure));
                } else {
                    holder.button.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout parameters from the root of
        // construction_button are not applied against the RecyclerView.
        View view = View.inflate(activity, R.layout.construction_button, null);
        return new ButtonViewHolder(view);
    }

    /**
     * This sets the selection directly and redraws every item, but a pendingPosition other than -1
     * replaces it again during binding.
     */
    public void setBtnselect(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * This styles one button and picks which result panel is visible. For example, status 2 with
     * nodeSeq 7 shows only the approval panel, while status 2 at any other stage shows only the
     * review panel. Status 4 shows the result panel with the check_fail text. Status 5 also
     * empties the trend list and shows check_success.
     */
    final void applyStatusStyle(int currentStatus, Button btn) {
        switch (currentStatus) {
            case 0:
                btn.setBackgroundResource(R.mipmap.icon_sgdt_bg_normal);
                reviewLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                approvalLayout.setVisibility(View.GONE);
                break;
            case 1:
                btn.setBackgroundResource(R.mipmap.icon_sgdt_bg_normal);
                reviewLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                approvalLayout.setVisibility(View.GONE);
                break;
            case 2:
                btn.setBackgroundResource(R.mipmap.icon_sgdt_bg_pressed);
                if (activity.nodeSeq == 7) {
                    reviewLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    approvalLayout.setVisibility(View.VISIBLE);
                } else {
                    reviewLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    approvalLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                btn.setBackgroundResource(R.mipmap.icon_sgdt_bg_pressed);
                reviewLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                approvalLayout.setVisibility(View.GONE);
                statusText.setText(activity.getResources().getString(R.string.check_fail));
                break;
            case 5:
                btn.setBackgroundResource(R.mipmap.icon_sgdt_bg_done);
                trendAdapter.clear();
                trendAdapter.notifyDataSetChanged();
                reviewLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                approvalLayout.setVisibility(View.GONE);
                statusText.setText(activity.getResources().getString(R.string.check_success));
                break;
        }
    }
}

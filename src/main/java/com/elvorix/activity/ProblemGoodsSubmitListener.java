/*
 * Click listener that turns the checked adapter rows into ProblemGoodsInfo objects, serialises
 * them to a JSON array with fastjson, submits that string, and then closes both the dialog and the
 * activity.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elvorix.info.CheckChildInfo;
import com.elvorix.info.ProblemGoodsInfo;
import com.elvorix.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

class ProblemGoodsSubmitListener implements View.OnClickListener {

    final ProblemGoodsActivity activity;
    final AlertDialog dialog;

    ProblemGoodsSubmitListener(ProblemGoodsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        List<ProblemGoodsInfo> infos = new ArrayList<ProblemGoodsInfo>();
        // Only checked rows go in. The third value is looked up in checkedMap by row index and may
        // be null.
        List<CheckChildInfo> items = activity.problemGoodsAdapter.getDataList();
        for (int i = 0; i < items.size(); i++) {
            CheckChildInfo check = items.get(i);
            if (check.isCheck) {
                // The id becomes a String by concatenation; with rows 0 to 2 and rows 0 and 2
                // checked, two entries are built, using checkedMap keys 0 and 2.
                infos.add(new ProblemGoodsInfo(check.id + "", check.inspectionStatus,
                        activity.checkedMap.get(i)));
            }
        }
        // With no checked rows the list is empty, and an empty JSON array is still submitted.
        String result = JSON.toJSONString(infos);
        // 提交
        AppConfig.requestQueue.submitProblem(activity, result);
        dialog.dismiss();
        activity.finish();
    }
}

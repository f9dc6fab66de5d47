/*
 * Opens ProjectDetailActivity for a QuantityInfo row of type "1". The SKU code is sent as
 * projectSkuCode, the row's designCode as designCode and its name as the title. designId is sent
 * empty, the reverse of ProjectClickListener, which sends designId with an empty designCode.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.ProjectDetailActivity;
import com.elvorix.info.QuantityInfo;

class ProjectDetailClickListener implements View.OnClickListener {

    final QuantityAdapter adapter;
    final QuantityInfo info;

    ProjectDetailClickListener(QuantityAdapter adapter, QuantityInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("projectSkuCode", info.skuCode);
        intent.putExtra("designCode", info.designCode);
        intent.putExtra("designId", "");
        intent.putExtra("title", info.name);
        intent.setClass(adapter.context, ProjectDetailActivity.class);
        adapter.context.startActivity(intent);
    }
}

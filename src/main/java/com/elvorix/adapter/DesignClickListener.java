/*
 * Opens the design details screen for one list item: a click starts DesignDetailsActivity with the
 * item's id under designId and slides it in from the right.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.DesignDetailsActivity;
import com.elvorix.info.ListViewItemInfo;

class DesignClickListener implements View.OnClickListener {
	final DesignListAdapter adapter;
    final ListViewItemInfo info;

    DesignClickListener(DesignListAdapter adapter, ListViewItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, DesignDetailsActivity.class);
        intent.putExtra("designId", info.id);
        // The adapter's context must be an Activity, because the transition call after
        // startActivity casts it.
        adapter.context.startActivity(intent);
        ((Activity)adapter.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
    }
}

/*
 * Opens the design details screen for the clicked item, passing its id as "designId" and sliding
 * the new screen in from the right.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.DesignDetailsActivity;
import com.elvorix.info.ListViewItemInfo;

class DesignDetailsClickListener implements View.OnClickListener {

  final DesignTabAdapter adapter;
  final ListViewItemInfo item;

  DesignDetailsClickListener(DesignTabAdapter adapter, ListViewItemInfo item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(adapter.context, DesignDetailsActivity.class);
    intent.putExtra("designId", item.id);
    // The adapter's context must be an Activity for the cast below, and the transition is set
    // right after startActivity so that it applies to this launch.
    adapter.context.startActivity(intent);
    ((Activity) adapter.context).overridePendingTransition(R.anim.base_slide_right_in,
        R.anim.nochange);
  }
}

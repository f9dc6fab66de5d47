/*
 * Opens DesignDetailsActivity for the clicked design, passing its id under the "designId" extra,
 * then swaps in a slide-from-right enter animation.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.DesignDetailsActivity;
import com.elvorix.info.MyDIYInfo;

class DiyItemClickListener implements View.OnClickListener {

    final DiyAdapter owner;
    final MyDIYInfo info;

    DiyItemClickListener(DiyAdapter diyAdapter, MyDIYInfo myDIYInfo) {
        owner = diyAdapter;
        info = myDIYInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.mContext, DesignDetailsActivity.class);
        intent.putExtra("designId", info.id);
        // The adapter's context must be an Activity for the cast below. The transition override
        // has to follow startActivity to apply to this launch.
        owner.mContext.startActivity(intent);
        ((Activity) owner.mContext).overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.nochange);
    }
}

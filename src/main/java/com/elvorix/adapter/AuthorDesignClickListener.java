/*
 * Opens DesignDetailsActivity for the design row captured when the listener was made, and slides
 * the new screen in from the right.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.DesignDetailsActivity;
import com.elvorix.info.ListViewItemInfo;

class AuthorDesignClickListener implements android.view.View.OnClickListener {

    final AuthorAdapter adapter;
    final ListViewItemInfo item;

    AuthorDesignClickListener(AuthorAdapter adapter, ListViewItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, DesignDetailsActivity.class);
        // The design is passed under the key "designId".
        intent.putExtra("designId", item.id);
        // adapter.context must be an Activity, because it is cast to one for the transition after
        // the start.
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
    }

}

/*
 * Opens the design detail screen for one collected design when its row is tapped, passing the
 * item's id as "designId". adapter.context is cast to Activity to apply the slide-in transition,
 * so the adapter must be given an Activity as its context.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.DesignDetailsActivity;
import com.elvorix.info.ListViewItemInfo;

class DesignDetailListener implements View.OnClickListener {
			final CollectedDesignAdapter adapter;
			final ListViewItemInfo info;
			DesignDetailListener(CollectedDesignAdapter adapter, ListViewItemInfo info){
				this.adapter = adapter;
				this.info = info;
			}
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(adapter.context,
						DesignDetailsActivity.class);
				intent.putExtra("designId", info.id);
				adapter.context.startActivity(intent);
				((Activity)adapter.context).overridePendingTransition(
						R.anim.base_slide_right_in, R.anim.nochange);
			}
		}

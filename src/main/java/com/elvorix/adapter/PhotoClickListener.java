/*
 * Opens ConstructionImagePagerActivity at the tapped photo, passing its index as image_index and
 * the adapter's whole URL list as image_urls, then slides the screen in from the right.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.ConstructionImagePagerActivity;

import java.util.ArrayList;

class PhotoClickListener implements View.OnClickListener {
	final ConstructionPhotoAdapter adapter;
	final int position;

	PhotoClickListener(ConstructionPhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ConstructionImagePagerActivity.class);
		intent.putExtra("image_index", position);
		// The cast requires the adapter's list to be an ArrayList, and the transition call below
		// requires the context to be an Activity.
		intent.putStringArrayListExtra(
				"image_urls", (ArrayList<String>) adapter.list);
		adapter.context.startActivity(intent);
		((Activity)adapter.context).overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.nochange);
	}
}

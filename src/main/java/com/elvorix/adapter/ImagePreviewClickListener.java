/*
 * Opens the image pager at the clicked position, handing it every URL of the adapter so the user
 * can swipe through the whole set.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.ConstructionImagePagerActivity;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {

  final ImageListAdapter adapter;
  final int position;

  ImagePreviewClickListener(ImageListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(adapter.context, ConstructionImagePagerActivity.class);
    intent.putExtra("image_index", position);
    // The cast holds because the adapter creates this list as an ArrayList, and
    // putStringArrayListExtra accepts only that type.
    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) adapter.imageUrls);
    adapter.context.startActivity(intent);
    ((Activity) adapter.context).overridePendingTransition(R.anim.base_slide_right_in,
        R.anim.nochange);
  }
}

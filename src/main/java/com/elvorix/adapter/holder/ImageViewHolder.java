/*
 * Holds the image view of a RecyclerView row, found once when the holder is created so each bind
 * reuses it.
 */
package com.elvorix.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elvorix.R;

public class ImageViewHolder extends RecyclerView.ViewHolder{
	public ImageView image;
	public ProgressBar progressBar;

	public ImageViewHolder(View view) {
		super(view);
		image = (ImageView) view.findViewById(R.id.iv_horizontal);
	}
}

/*
 * Holds a RecyclerView row's button and divider line, found once when the holder is created so
 * each bind can reuse them.
 */
package com.elvorix.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.elvorix.R;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
	public Button button;
	public View line;

	public ButtonViewHolder(View view) {
		super(view);
		button = (Button)view.findViewById(R.id.btn_construction);
		line = view.findViewById(R.id.view_line);
	}
}

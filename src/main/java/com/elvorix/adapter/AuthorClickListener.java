/*
 * Opens AuthorActivity from the ImageAdapter's hosting fragment when an author avatar is tapped.
 * The intent carries no extras, so it does not tell the activity which author was tapped.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.AuthorActivity;

class AuthorClickListener implements View.OnClickListener{
	
	final ImageAdapter adapter;

	AuthorClickListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.fragment.getActivity(), AuthorActivity.class);
		adapter.fragment.startActivity(intent);
	}
}

/*
 * Opens ImagePagerActivity from the ImageAdapter's fragment. It passes a fixed list of two image
 * URLs under the "image_urls" extra, whichever grid cell was tapped.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.activity.ImagePagerActivity;

import java.util.ArrayList;

class ImagePagerClickListener implements View.OnClickListener{
	
	final ImageAdapter adapter;

	ImagePagerClickListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The list must be a concrete ArrayList because putStringArrayListExtra below accepts only
		// that type.
		ArrayList<String> image_urls = new ArrayList<String>();
		image_urls.add("http://img01.sogoucdn.com/app/a/100520020/e25bfef60ed57ac1a429301a7d9a7c71");
		image_urls.add("http://img03.sogoucdn.com/app/a/100520024/2d32363c2fa16c0801aa51336d49639d");
		Intent intent = new Intent();
		intent.setClass(adapter.fragment.getActivity(), ImagePagerActivity.class);
		intent.putStringArrayListExtra("image_urls", image_urls);
		adapter.fragment.getActivity().startActivity(intent);
	}
}

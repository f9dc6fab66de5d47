/*
 * On each page selection it refreshes the adapter and replaces the activity result with RESULT_OK
 * plus the new position under EXTRA_POSITION, so the caller gets the last page shown. If no page
 * is ever selected, no result is set here.
 */
package com.elvorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * 图片浏览页面改变.
 */
class ImageViewerPageChangeListener implements ViewPager.OnPageChangeListener{
	final ImageViewerActivity activity;
	
	ImageViewerPageChangeListener(ImageViewerActivity activity){
		this.activity=activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerAdapter.setItemNotify();
		Intent intent = new Intent();
		intent.putExtra(ImageViewerActivity.EXTRA_POSITION, position);
		activity.setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}

/*
 * Refreshes the image pager adapter on each page selection and highlights the indicator dot for
 * that page.
 */
package com.elvorix.activity;

import android.support.v4.view.ViewPager;

import com.elvorix.R;

/**
 * 图片浏览页面滑动监听器
 * 
 */
class ImagePagerPageChangeListener implements ViewPager.OnPageChangeListener{
	final ImagePagerActivity activity;
	ImagePagerPageChangeListener(ImagePagerActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerAdapter.setItemNotify();
		if(activity.pointViews!=null){
			for(int i=0;i<activity.pointViews.size();i++){
				// The modulo wraps page numbers past the dot count, so page 5 with 4 dots selects
				// dot 1; a null list skips the update.
				activity.pointViews.get(i).setBackgroundResource(position % activity.pointViews.size()==i?R.mipmap.zhishiqi_yuan_pressed:R.mipmap.zhishiqi_yuan_normal);
			}
		}
	}
}

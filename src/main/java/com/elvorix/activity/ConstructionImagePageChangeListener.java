/*
 * Keeps the image preview pager's dot indicators in step with the selected page, refreshing the
 * pager adapter first.
 */
package com.elvorix.activity;

import android.support.v4.view.ViewPager;

import com.elvorix.R;

/**
 * 画图预览viewPage滑动监听器
 * 
 */
class ConstructionImagePageChangeListener implements ViewPager.OnPageChangeListener{
	final ConstructionImagePagerActivity activity;
	ConstructionImagePageChangeListener(ConstructionImagePagerActivity activity){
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
				// The position is taken modulo the dot count, so with 3 dots page 4 lights dot 1;
				// a null or empty list skips the loop, so there is no division by zero.
				activity.pointViews.get(i).setBackgroundResource(position % activity.pointViews.size()==i?R.mipmap.issue_circlegreen:R.mipmap.issue_circlewhite);
			}
		}
	}
}

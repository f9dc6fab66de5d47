/*
 * Opens the image viewer at the tapped image's position in imageParcels by adding startIndex to
 * the page-local index, so startIndex 4 plus index 1 gives 5.
 */
package com.elvorix.activity;

import android.view.View;

/**
 * 设计viewPage中图片项点击监听器
 * 
 */
class DesignItemClickListener implements View.OnClickListener{
	final DesignDetailsActivity.ImagePagerAdapter owner;
	final int index;
	DesignItemClickListener(DesignDetailsActivity.ImagePagerAdapter owner,int index){
		this.owner=owner;
		this.index=index;
	}
	@Override
	public void onClick(View v) {
		owner.openImageViewer(owner.startIndex+index, owner.activity.imageParcels);
	}

}

/*
 * Shows the guide popup anchored directly below the back button layout, with no horizontal or
 * vertical offset.
 */
package com.elvorix.activity;

/**
 * 图片浏览引导界面弹出task
 * 
 */
class ImagePagerPopupTask implements Runnable{
	final ImagePagerActivity activity;
	ImagePagerPopupTask(ImagePagerActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.popupWindow.showAsDropDown(activity.backButtonLayout, 0, 0);
	}

}

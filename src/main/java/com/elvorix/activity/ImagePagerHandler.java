/*
 * Runs image pager UI actions posted by tasks: code 1 closes the guide popup, code 2 moves the
 * pager to the page in arg1, and any other code is ignored.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 图片浏览Handler
 * 
 */
class ImagePagerHandler extends Handler{
	final ImagePagerActivity activity;
	ImagePagerHandler(ImagePagerActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 关闭popupWindow
			activity.dismissGuidePopup();
			break;
		case 2:
			int position = msg.arg1;
			activity.viewPager.setCurrentItem(position);
			break;
		}
	}

}

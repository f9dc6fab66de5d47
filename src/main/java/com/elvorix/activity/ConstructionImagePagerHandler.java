/*
 * When it receives code 2, as posted by ConstructionImageSwitchTask, it moves the image pager to
 * the page in arg1; other codes are ignored.
 */
package com.elvorix.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 图片浏览Handler
 * 
 */
class ConstructionImagePagerHandler extends Handler {
	final ConstructionImagePagerActivity activity;
	ConstructionImagePagerHandler(ConstructionImagePagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				int position = msg.arg1;
				activity.viewPager.setCurrentItem(position);
				break;
		}
	}
}

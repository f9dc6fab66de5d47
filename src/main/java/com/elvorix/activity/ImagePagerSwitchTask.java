/*
 * Posts code 2 with the stored page in arg1, so ImagePagerHandler switches the pager on its own
 * thread.
 */
package com.elvorix.activity;

import android.os.Message;

/**
 * 图片浏览切换
 * 
 */
class ImagePagerSwitchTask implements Runnable{
	final ImagePagerActivity activity;
	final int position;
	ImagePagerSwitchTask(ImagePagerActivity activity,int position){
		this.activity=activity;
		this.position=position;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = position;
		activity.handler.sendMessage(msg);
	}

}

/*
 * Asks the pager to switch to a stored page by posting code 2 with the page in arg1, so the switch
 * runs on the handler's thread.
 */
package com.elvorix.activity;

import android.os.Message;

/**
 * 图片切换task
 * 
 */
class ConstructionImageSwitchTask implements Runnable{
	final ConstructionImagePagerActivity activity;
	final int position;
	ConstructionImageSwitchTask(ConstructionImagePagerActivity activity,int position){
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

/*
 * Loads the next page of the design list: from the server when a network is available, and from
 * the local cache otherwise.
 */
package com.elvorix.activity;

import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.util.CacheManager;
import com.elvorix.util.CommonUtils;

import java.util.List;

/**
 * 获取更多设计任务
 * 
 */
class DesignsLoadMoreTask implements Runnable{
	final DesignsActivity activity;
	DesignsLoadMoreTask(DesignsActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		if (CommonUtils.isNetworkAvailable()) {
			activity.pageOffset++;
			// The offset advances before the bound check. With pageCount 3, offset 2 becomes 3 and
			// page 3 is requested; the next call reaches 4, shows the no-more toast and turns off
			// pull-to-load.
			if (activity.pageOffset <= activity.pageCount) {
				AppConfig.requestQueue.designInfo(activity,
						activity.pageOffset);
			} else {
				CommonUtils.showToast(activity,
						activity.getResources().getString(
								R.string.no_more_date),
						R.color.login_line_blue, Toast.LENGTH_SHORT);
				activity.listView.setPullLoadEnable(false);
				activity.stopListLoading();
			}
		} else {
			activity.pageOffset++;
			List listDatas = CacheManager.findObjectsForPage(
					CacheManager.getCommonDbUtils(activity),
					ListViewItemInfo.class, DesignsActivity.PAGE_SIZE,
					activity.pageOffset);
			if (listDatas != null && listDatas.size() != 0) {
				activity.listAdapter.addToLast(listDatas);
			} else {
				// Offline, a null or empty cache page rolls the offset back, so a later attempt
				// asks for the same page again.
				activity.pageOffset--;
				Toast.makeText(activity,
						activity.getResources().getString(R.string.no_more_date), Toast.LENGTH_SHORT)
						.show();
			}
			activity.stopListLoading();
		}
	}
}

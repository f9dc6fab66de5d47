/*
 * Collects the ids of the checked items in one batch and sends them as a single confirm request
 * through the shared request queue, with the fragment passed along. Nothing is sent when no item
 * is checked.
 */
package com.elvorix.adapter;

import android.view.View;

import com.elvorix.api.AppConfig;
import com.elvorix.info.CheckChildInfo;

import java.util.ArrayList;
import java.util.List;

class OneKeyCheckListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final int groupPosition;
		final List<CheckChildInfo> childList;
		OneKeyCheckListener(CheckExpandableAdapter adapter, int groupPosition, List<CheckChildInfo> childList){
			this.adapter = adapter;
			this.groupPosition = groupPosition;
			this.childList = childList;
		}
		@Override
		public void onClick(View v) {
			
			int num = adapter.groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList.size();
			List<CheckChildInfo> temp_list = new ArrayList<CheckChildInfo>();
			StringBuffer sb = new StringBuffer();
			// num comes from groups, while items are read from childList. At bind time both refer
			// to the same list.
			for (int i = 0; i < num; i++) {
				if (childList.get(i).isCheck) {
					temp_list.add(childList.get(i));
				}
			}
			if(temp_list.size()!=0){
				// Ids are joined with commas and no trailing comma: checked ids 5 and 9 become
				// "5,9", and a single id 5 stays "5".
				for (int j = 0; j < temp_list.size(); j++) {
					if(j!=temp_list.size()-1){
							sb.append(temp_list.get(j).id+",");
					}else{
							sb.append(temp_list.get(j).id);
					}
				}
				String orders = sb.toString();
				AppConfig.requestQueue.oneKeyCheck(adapter.fragment, orders);
				}
		}
	}

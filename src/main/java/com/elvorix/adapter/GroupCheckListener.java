/*
 * Handles the batch select-all box: it flips the group's isChoose, sets each item's isCheck to
 * match, and then rebinds the list.
 */
package com.elvorix.adapter;

import android.view.View;

import com.elvorix.info.CheckChildInfo;

class GroupCheckListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final int groupPosition;
		
		GroupCheckListener(CheckExpandableAdapter adapter, int groupPosition) {
			this.adapter = adapter;
			this.groupPosition = groupPosition;
		}
		@Override
		public void onClick(View v) {
			if(adapter.groups.get(groupPosition).isChoose){
				adapter.groups.get(groupPosition).isChoose=false;
				for (CheckChildInfo groupInfo : adapter.groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList) {
					groupInfo.isCheck=false;
				}
			}else{
				adapter.groups.get(groupPosition).isChoose=true;
				for (CheckChildInfo groupInfo : adapter.groups.get(groupPosition).orderGoodsReceivingWithOrderBatchList) {
					// Selecting all skips items already marked "01" (confirmed), whose checkboxes
					// are hidden, so they are never sent in a one-key confirm. Clearing resets
					// every item.
					if(groupInfo.inspectionStatus.equals("01")){
						groupInfo.isCheck=false;
					}else{
						groupInfo.isCheck=true;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

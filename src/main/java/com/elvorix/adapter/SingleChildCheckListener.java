/*
 * Toggles selection for a goods item in a non-footer row, with the same rules as the footer item's
 * listener. Unchecking clears isCheck and the group's isChoose, then rebinds. Checking only sets
 * isCheck and ticks the box, without a rebind.
 */
package com.elvorix.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.elvorix.info.CheckChildInfo;

class SingleChildCheckListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final CheckChildInfo childInfo;
		final CheckBox checkBox;
		final int position;
		
		SingleChildCheckListener(CheckExpandableAdapter adapter, CheckChildInfo childInfo, CheckBox checkBox, int groupPos) {
			this.adapter = adapter;
			this.childInfo = childInfo;
			this.checkBox = checkBox;
			this.position = groupPos;
		}
		@Override
		public void onClick(View v) {
			if(childInfo.isCheck){
				checkBox.setChecked(false);
				childInfo.isCheck = false;
				adapter.groups.get(position).isChoose=false;
				adapter.notifyDataSetChanged();
			}else{
				checkBox.setChecked(true);
				childInfo.isCheck = true;
			}
		}
		
	}

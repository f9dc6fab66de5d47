/*
 * Toggles one goods item's selection from its checkbox in the batch footer row. Unchecking also
 * clears the group's isChoose and asks the adapter to rebind, so the select-all box shows
 * unchecked. Checking changes only the item and its box, and never sets isChoose.
 */
package com.elvorix.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.elvorix.info.CheckChildInfo;

class ChildCheckListener implements View.OnClickListener {

		final CheckExpandableAdapter adapter;
		final CheckChildInfo childInfo;
		final CheckBox checkBox;
		final int position;
		
		ChildCheckListener(CheckExpandableAdapter adapter, CheckChildInfo childInfo, CheckBox checkBox, int groupPos) {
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

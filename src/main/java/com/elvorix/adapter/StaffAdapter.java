/*
 * Shows each StaffInfo as one line of text that joins typeName and groupLeaderName with "-----".
 * Rows are reused through a ViewHolder tag.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.info.StaffInfo;
import com.elvorix.widget.BaseListAdapter;

public class StaffAdapter extends BaseListAdapter<StaffInfo> {

	public StaffAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffInfo staffInfo=getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_staff, null);
			holder.staffName=(TextView)convertView.findViewById(R.id.tv_staff);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, typeName "Design" and groupLeaderName "Lead" give "Design-----Lead". The
		// text is rewritten on every bind, so recycled rows show the current item.
		holder.staffName.setText(staffInfo.typeName+"-----"+staffInfo.groupLeaderName);
		return convertView;
	}
	
	class ViewHolder {
		TextView staffName;
	}

}

/*
 * List adapter that shows each ProvinceInfo's name in an item_choose_area row, with the data held
 * and served by BaseListAdapter.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.info.ProvinceInfo;
import com.elvorix.widget.BaseListAdapter;

/**
 * 省列表适配器
 */
public class ChooseAreaAdapter extends
		BaseListAdapter<ProvinceInfo> {

	public ChooseAreaAdapter(Context context) {
		super(context);
	}

	/**
	 * A recycled row takes its holder from the tag, so findViewById runs only when the row is
	 * first inflated. The name is rebound on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceInfo bean = getItem(position);
		ProvinceViewHolder holder;
		if (convertView == null) {
			holder = new ProvinceViewHolder();
			convertView = View.inflate(context, R.layout.item_choose_area, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}
		holder.nameView.setText(bean.name);
		return convertView;
	}

	/**
	 * Stored as the row's tag; every row inflated here carries one, so the cast on reuse always
	 * holds.
	 */
	class ProvinceViewHolder {
		TextView nameView;
	}
}

/*
 * Lists default house types by name in single-text rows. It uses the same row layout as the city
 * and province lists and caches each row's TextView in a holder kept in the view tag.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.info.DefHouseTypeInfo;
import com.elvorix.widget.BaseListAdapter;

/**
 * 户型列表适配器
 */
public class HouseTypeAdapter extends BaseListAdapter<DefHouseTypeInfo> {
    public HouseTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DefHouseTypeInfo houseTypeInfo = mList.get(position);
        HouseTypeViewHolder typeViewHolder;
        // Only a brand-new row is inflated and searched for its TextView; recycled rows reuse the
        // holder, and the name is rebound below on every call.
        if (convertView == null) {
            typeViewHolder = new HouseTypeViewHolder();
            convertView = View.inflate(mContext, R.layout.item_pop_reservations, null);

            typeViewHolder.nameText = (TextView) convertView.findViewById(R.id.list_item_textview);
            convertView.setTag(typeViewHolder);
        } else {
            typeViewHolder = (HouseTypeViewHolder) convertView.getTag();
        }

        typeViewHolder.nameText.setText(houseTypeInfo.name);

        return convertView;
    }

    class HouseTypeViewHolder {
        public TextView nameText;
    }

}

/*
 * Lists provinces by name, one text row each, reusing recycled rows through a holder stored in the
 * view tag so each row's TextView is looked up only once.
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
 * 省份列表适配器
 */
public class ProvinceAdapter extends BaseListAdapter<ProvinceInfo> {

    public ProvinceAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceInfo info = mList.get(position);
        ProvinceViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ProvinceViewHolder();
            convertView = View.inflate(mContext, R.layout.item_pop_reservations, null);
            viewHolder.nameText = ((TextView) convertView.findViewById(R.id.list_item_textview));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProvinceViewHolder) convertView.getTag();
        }

        // The name is set on every bind, including for recycled rows, so a reused view does not
        // keep the name of a previous province.
        viewHolder.nameText.setText(info.name);
        return convertView;
    }

    class ProvinceViewHolder {
        public TextView nameText;
    }

}

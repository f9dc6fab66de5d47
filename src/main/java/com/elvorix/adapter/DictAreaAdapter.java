/*
 * Shows each DictAreaListInfo as one text row labelled with its dictValue, reusing recycled rows
 * through a holder kept in the view's tag.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.info.DictAreaListInfo;
import com.elvorix.widget.BaseListAdapter;

public class DictAreaAdapter extends BaseListAdapter<DictAreaListInfo> {

    public DictAreaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DictAreaListInfo area = getItem(position);
        DictViewHolder holder ;
        // Only a fresh row is inflated and searched for its TextView; a recycled row already
        // carries its holder, so the lookup is skipped.
        if (convertView == null) {
            holder = new DictViewHolder();
            convertView = View.inflate(context, R.layout.item_word, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);

            convertView.setTag(holder);
        } else {
            holder = (DictViewHolder) convertView.getTag();
        }
        holder.typeView.setText(area.dictValue);
        return convertView;
    }

    class DictViewHolder {
        TextView typeView;
    }
}

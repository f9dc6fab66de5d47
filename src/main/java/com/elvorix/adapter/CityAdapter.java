/*
 * Shows each city's name as one text row in a list, reusing row views through a holder stored in
 * the view's tag so findViewById runs only when a row is first inflated.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.info.CityInfo;
import com.elvorix.widget.BaseListAdapter;

/**
 * 城市列表适配器
 */
public class CityAdapter extends BaseListAdapter<CityInfo> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityInfo info = mList.get(position);
        CityViewHolder viewHolder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // TextView cached.
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            convertView = View.inflate(mContext, R.layout.item_pop_reservations, null);
            viewHolder.nameText = ((TextView) convertView.findViewById(R.id.list_item_textview));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(info.name);

        return convertView;
    }

    class CityViewHolder {
        public TextView nameText;
    }
}

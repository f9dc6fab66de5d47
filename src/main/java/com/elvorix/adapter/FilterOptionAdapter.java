/*
 * Shows the options of one filter popup (style, house type or price) as text rows and highlights
 * the option saved for the active filter. Both the active filter and the selected index come from
 * AppSettings, which FilterOptionClickListener writes when an option is clicked. The id list and
 * the price lists set here must run parallel to the displayed strings, because the click listener
 * reads them by the same position.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.DesignsActivity;
import com.elvorix.util.AppSettings;
import com.elvorix.widget.BaseListAdapter;

import java.util.List;

/**
 * 筛选选项的适配器（风格，户型，费用）
 **/

public class FilterOptionAdapter extends BaseListAdapter<String> {

    /**
     * These values are stored under the TYPE_BUTTON_CLICK setting to record which filter popup is
     * open.
     */
    public static final int TYPE_STYLE = 0x01;  //风格
    public static final int TYPE_HOUSE_TYPE = 0x02; //户型
    public static final int TYPE_PRICE = 0x03;//价格

    List<String> idList;
    List<Integer> lowerPriceList;
    List<Integer> upperPriceList;
    DesignsActivity designsActivity;

    public FilterOptionAdapter(Context context, DesignsActivity designsActivity) {
        super(context);
        this.designsActivity = designsActivity;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public void setPriceList(List<Integer> lowerPriceList, List<Integer> upperPriceList) {
        this.lowerPriceList = lowerPriceList;
        this.upperPriceList = upperPriceList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call. Nothing below resets the highlight, so a reused
        // row could otherwise keep the selected look of an earlier option.
        View view = View.inflate(mContext, R.layout.item_poptext, null);

        final TextView filterText = (TextView) view.findViewById(R.id.tv_pop);

        String filterStr = getItem(position);
        filterText.setText(filterStr);

        int btnSelectPosition = 0;
        // With nothing saved, the filter defaults to style and the selected index to 0, so the
        // first option is highlighted; an unknown type also leaves the index at 0.
        switch (AppSettings.getint(mContext,"TYPE_BUTTON_CLICK", TYPE_STYLE)) {

            case TYPE_STYLE:
                btnSelectPosition = AppSettings.getint(mContext,"HOUSE_STYLE_ID", 0);
                break;
            case TYPE_HOUSE_TYPE:
                btnSelectPosition = AppSettings.getint(mContext,"HOUSE_TYPE_ID", 0);
                break;
            case TYPE_PRICE:
                btnSelectPosition = AppSettings.getint(mContext,"HOUSE_PRICE_ID", 0);
                break;
            default:
                break;
        }

        if (btnSelectPosition == position) {
            filterText.setTextColor(getContext().getResources().getColor(R.color.yi_zan));
            filterText.setBackgroundResource(R.mipmap.btn_orange_selected_110);
        }


        FilterOptionClickListener optionClickListener = new FilterOptionClickListener(FilterOptionAdapter.this, position);
        filterText.setOnClickListener(optionClickListener);


        return view;
    }


}

/*
 * Handles a click on a filter option. It highlights the clicked text at once, then saves the
 * option's index and its id or price bounds in AppSettings under keys chosen by the active filter
 * type. Finally it redraws the list and asks DesignsActivity to show its loading dialog, refresh
 * and close the popup, in that order.
 */
package com.elvorix.adapter;

import android.view.View;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.util.AppSettings;

class FilterOptionClickListener implements View.OnClickListener {
    FilterOptionAdapter owner;
    int position;

    FilterOptionClickListener(FilterOptionAdapter filterOptionAdapter, int pos) {
        owner = filterOptionAdapter;
        position = pos;
    }
    @Override
    public void onClick(View v) {

        TextView filterText = (TextView) v;
        filterText.setTextColor(owner.getContext().getResources().getColor(R.color.yi_zan));
        v.setBackgroundResource(R.mipmap.btn_orange_selected_110);
            /*
             * 按当前筛选类型保存所选项
            */
        switch (AppSettings.getint(owner.mContext,"TYPE_BUTTON_CLICK", FilterOptionAdapter.TYPE_STYLE)) {

            case FilterOptionAdapter.TYPE_STYLE:
                AppSettings.putint(owner.mContext, "HOUSE_STYLE_ID", position);
                // idList.get(position) needs setIdList to have been called with a list at least as
                // long as the options shown.
                AppSettings.putString(owner.mContext,"DESIGN_HOUSE_STYLE_ID", owner.idList.get(position));
                break;
            case FilterOptionAdapter.TYPE_HOUSE_TYPE:
                AppSettings.putint(owner.mContext, "HOUSE_TYPE_ID", position);
                AppSettings.putString(owner.mContext,"DESIGN_HOUSE_TYPE_ID", owner.idList.get(position));
                break;
            case FilterOptionAdapter.TYPE_PRICE:
                AppSettings.putint(owner.mContext, "HOUSE_PRICE_ID", position);
                // Both price lists are read at the same index, so they must be parallel to the
                // options and to each other.
                AppSettings.putint(owner.mContext, "COST_LOWER_LIMIT", owner.lowerPriceList.get(position));
                AppSettings.putint(owner.mContext, "COST_UPPER_LIMIT", owner.upperPriceList.get(position));
                break;
            default:
                break;
        }
            /*
             * 刷新列表
             */
        owner.notifyDataSetChanged();
        owner.designsActivity.showLoadingDialog(true);
        owner.designsActivity.onRefresh();
        owner.designsActivity.dismissPopup();


    }
}

/*
 * Builds each row of the user's order list: order number, design name, designer and decoration
 * company labels, amount, a status label and a design image. The server status code in
 * ordersStatus is mapped to a fixed Chinese label and a color. The image is loaded by ImageLoader
 * with an OrderImageListener that adjusts the ImageView's scale type as loading progresses. Rows
 * are recycled through an OrderViewHolder kept in the view tag.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.MyOrderInfo;
import com.elvorix.util.ImageUrlUtils;
import com.elvorix.widget.BaseListAdapter;

/**
 * 订单列表Adapter
 **/
public class OrderAdapter extends BaseListAdapter<MyOrderInfo> {

    /**
     * Shared by every row: one placeholder icon serves for loading, an empty URI and failure, with
     * memory and disk caching and RGB_565 decoding.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_pic_moren_all)
            .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
            .showImageOnFail(R.mipmap.icon_pic_moren_all).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public OrderAdapter(Context context) {
        super(context);
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        MyOrderInfo info = getItem(position);

        OrderViewHolder holder;

        if (convertView == null) {

            holder = new OrderViewHolder();
            convertView = View.inflate(mContext, R.layout.item_order, null);
            holder.orderCodeText = (TextView) convertView.findViewById(R.id.tv_orderCode);//订单号码
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);//状态
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_Name);//订单名称
            holder.designerText = (TextView) convertView.findViewById(R.id.tv_desginer);//设计师名称
            holder.companyText = (TextView) convertView.findViewById(R.id.tv_company);//家装公司名称
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);//金额
            holder.orderImage = (ImageView) convertView.findViewById(R.id.iv_orderImg);//图片

            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // The order number follows a label taken from string resources, while the designer and
        // company labels are literal Chinese text.
        holder.orderCodeText.setText(mContext.getResources().getString(R.string.orderNum) + info.orders);
        holder.nameText.setText(info.designName);
        holder.designerText.setText("设计师：" + info.designerName);
        holder.companyText.setText("家装公司：" + info.decorationCompanyName);
        holder.moneyText.setText("¥" + info.amount);

        // Codes are compared with equals in a fixed order, and each branch sets both text and
        // color. Any code not listed falls to the last branch, which shows an unknown-status
        // label.
        if (info.ordersStatus.equals("NEW")) {

            holder.statusText.setText("等待签订合同");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.one_order_state));

        } else if (info.ordersStatus.equals("BUILD")) {

            holder.statusText.setText("合同成立");
            // BUILD, SGZ and GCYS share two_order_state; YFK and END share three_order_state; YQX
            // and unknown codes share thaw_dialog_title.
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.two_order_state));

        } else if (info.ordersStatus.equals("YFK")) {

            holder.statusText.setText("已付款");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.three_order_state));

        } else if (info.ordersStatus.equals("SGZ")) {

            holder.statusText.setText("施工中");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.two_order_state));

        } else if (info.ordersStatus.equals("GCYS")) {

            holder.statusText.setText("工程验收");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.two_order_state));

        } else if (info.ordersStatus.equals("END")) {

            holder.statusText.setText("已完成");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.three_order_state));

        } else if (info.ordersStatus.equals("YQX")) {

            // Cancelled orders use the same color as the unknown case.
            holder.statusText.setText("已取消");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.thaw_dialog_title));

        } else {

            holder.statusText.setText("订单状态未知");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.thaw_dialog_title));
        }

        // The image URL is designUrl with the string from ImageUrlUtils.getPic220() appended. The
        // listener receives this adapter only to reach its context for the background color.
        ImageLoader.getInstance().displayImage(
                info.designUrl + ImageUrlUtils.getPic220(), holder.orderImage, displayOptions,new OrderImageListener(OrderAdapter.this));

        return convertView;
    }


    class OrderViewHolder {
        TextView orderCodeText;
        TextView statusText;
        TextView nameText;
        TextView designerText;
        TextView companyText;
        TextView moneyText;
        ImageView orderImage;

    }

}

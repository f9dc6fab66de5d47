/*
 * Lists the user's saved designs: each row shows a preview image loaded by ImageLoader, a title, a
 * style, a house name, a reformatted update time and a formatted total price. A
 * ProgressImageListener shows the row's progress bar while the preview loads, and a
 * DiyItemClickListener on the preview opens that design's details. formatUpdateTime converts the
 * server timestamp into the pattern shown after the update-time label.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.MyDIYInfo;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.BaseListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的diy列表
 **/
public class DiyAdapter extends BaseListAdapter<MyDIYInfo> {

    /**
     * Built once per adapter and reused for every row. The same placeholder icon shows while
     * loading, for an empty URI and on failure. Bitmaps are cached in memory and on disk and
     * decoded as RGB_565, which takes two bytes per pixel instead of four.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_pic_moren_all)
            .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
            .showImageOnFail(R.mipmap.icon_pic_moren_all).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private Context context;

    public DiyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyDIYInfo info = mList.get(position);
        DiyViewHolder holder;
        if (convertView == null) {
            holder = new DiyViewHolder();
            convertView = View.inflate(mContext, R.layout.item_mydiy, null);
            holder.previewImage = (ImageView) convertView.findViewById(R.id.iv_item_pic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.styleText = (TextView) convertView.findViewById(R.id.tv_style);
            holder.houseNameText = (TextView) convertView.findViewById(R.id.tv_house_name);
            holder.updateTimeText = (TextView) convertView.findViewById(R.id.tv_updata_time);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading);


            convertView.setTag(holder);
        } else {

            holder = (DiyViewHolder) convertView.getTag();
        }
        // Captured on each bind so the listener toggles the progress bar of the row being bound
        // now.
        final ProgressBar loadingBar = holder.loadingBar;

        ImageLoader.getInstance().displayImage(info.firstPreview, holder.previewImage, displayOptions, new ProgressImageListener(DiyAdapter.this, loadingBar));

        holder.titleText.setText(info.name);
        holder.styleText.setText(info.styleName);
        holder.houseNameText.setText(context.getResources().getString(R.string.adapter_development) + info.houseName);
        // formatUpdateTime returns an empty string for an unparsable time, so only the label
        // shows.
        holder.updateTimeText.setText(context.getResources().getString(R.string.update_time) + formatUpdateTime(info.updateTime));
        // The price string comes from CommonUtils.decimalFormatForStr and is prefixed with a
        // full-width yen sign.
        holder.totalPriceText.setText("￥" + CommonUtils.decimalFormatForStr(info.totalPrice));

        // Only the preview image is clickable here, and a new listener on each bind keeps it tied
        // to the current item.
        holder.previewImage.setOnClickListener(new DiyItemClickListener(DiyAdapter.this,info));

        return convertView;
    }

    /**
     * Parses a timestamp such as yyyy-MM-dd'T'HH:mm:ss.SSS with a numeric offset like +0800, and
     * reformats it in the device's default time zone. Returns an empty string if parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatUpdateTime(String time) {
        // New formatter objects are made on every call, so no SimpleDateFormat instance is shared
        // between calls or threads.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // The output pattern puts two spaces between date and time and drops the milliseconds and
        // the offset.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = null;
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            // A parse failure is only logged; date stays null and the method falls through to
            // return the empty string.
            e.printStackTrace();
        }
        String dateStr = "";
        if (date != null) {
            dateStr = outputFormat.format(date);
        }

        return dateStr;
    }

    class DiyViewHolder {

        ImageView previewImage;
        TextView titleText;
        TextView styleText;
        TextView houseNameText;
        TextView updateTimeText;
        TextView totalPriceText;
        ProgressBar loadingBar;
    }

}

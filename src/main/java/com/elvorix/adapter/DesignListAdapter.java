/*
 * Binds design rows, each showing a cover picture with a loading bar, a style, a title and a house
 * summary. Each bind blanks text fields whose source is null and clears the picture before
 * loading, so a recycled row shows nothing from its previous item. The picture load reports to
 * ImageLoadProgressListener, which toggles the row's progress bar, and tapping the picture opens
 * the design through DesignClickListener.
 */
package com.elvorix.adapter;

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
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;

public class DesignListAdapter extends BaseListAdapter<ListViewItemInfo> {
	
	/**
	 * One default picture serves the loading, empty-URI and failure states; images are cached in
	 * memory and on disk, decoded as RGB_565.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.mipmap.icon_pic_moren_all)
    .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
    .showImageOnFail(R.mipmap.icon_pic_moren_all)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .bitmapConfig(Bitmap.Config.RGB_565).build();


	public DesignListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListViewItemInfo item = getItem(position);
		DesignListViewHolder holder;
		if (convertView == null) {
			holder = new DesignListViewHolder();
			convertView = View.inflate(context, R.layout.item_author, null);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_item_pic);
			holder.loadingView = (ProgressBar) convertView.findViewById(R.id.loading);
			holder.styleView = (TextView) convertView.findViewById(R.id.tv_list_style);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_list_title);
			holder.aboutView = (TextView) convertView.findViewById(R.id.tv_list_about);
			holder.removeView = (ImageView) convertView.findViewById(R.id.iv_remove);
			convertView.setTag(holder);
		} else {
			holder = (DesignListViewHolder) convertView.getTag();
		}
		// Replaced on every bind, so a recycled view opens the item it now shows.
		holder.picView.setOnClickListener(new DesignClickListener(this, item));  
		if(!StringUtils.isNull(item.name)){
			holder.titleView.setText(item.name);// 标题
		}else{
			holder.titleView.setText("");
		}
		if (!StringUtils.isNull(item.styleName)) {
			holder.styleView.setText(item.styleName);
		} else {
			holder.styleView.setText("");
		}
		// Only houseName is checked; acreage and houseRoomTypeName are joined as they are, so
		// houseName Maple, acreage 90 and type TwoBed give Maple/90/TwoBed, and a null part shows
		// as the text null.
		if (!StringUtils.isNull(item.houseName)) {
			holder.aboutView.setText(item.houseName + "/" + item.acreage + "/" + item.houseRoomTypeName);
		} else {
			holder.aboutView.setText("");
		}
		// Clearing first keeps a recycled row from showing the old picture until the new load
		// begins.
		holder.picView.setImageDrawable(null);
		// The bar is captured per bind, so the listener updates the bar of the row being bound.
		final ProgressBar progressBar = holder.loadingView;
		ImageLoader.getInstance().displayImage(item.firstPreview, holder.picView, displayOptions, new ImageLoadProgressListener(this, progressBar));
		return convertView; 
	}

	class DesignListViewHolder {
		// 图片
		ImageView picView;
		// 加载
		ProgressBar loadingView;
		// 风格
		TextView styleView;
		// 标题
		TextView titleView;
		TextView aboutView;
		// 删除
		ImageView removeView;
		ImageView extraIconView;
	}

}

/*
 * Binds design tab rows with a cover image, a title and an HTML description. The cover URL is
 * built from coverImgUrl and the imageSize given at construction; if building it fails, the URL
 * stays null, which makes ImageLoader show the empty-URI placeholder. Cover taps go to
 * DesignDetailsClickListener and load events go to ImageLoadStateListener.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.util.ImageUrlUtils;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;

public class DesignTabAdapter extends BaseListAdapter<ListViewItemInfo> {

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.mipmap.icon_pic_moren_all)
	.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
	.showImageOnFail(R.mipmap.icon_pic_moren_all)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Size handed to ImageUrlUtils.appendUrlwithImageSuffix for each cover URL.
	 */
	private int imageSize;

	public DesignTabAdapter(Context context, int imageSize) {
		super(context);
		this.imageSize=imageSize;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListViewItemInfo item = getItem(position);
		DesignTabViewHolder holder = null;
		if (convertView == null) {
			holder = new DesignTabViewHolder();
			convertView = View.inflate(context, R.layout.item_tab_design, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (DesignTabViewHolder) convertView.getTag();
		}

		// 点击图片事件
		holder.coverView.setOnClickListener(new DesignDetailsClickListener(this,item));

		// 装载标题
		if(!StringUtils.isNull(item.name)){
			holder.titleView.setText(item.name);
		}else{
			holder.titleView.setText("");
		}
		// 装载描述
		holder.descView.setText(Html.fromHtml(item.description));
		// 装载图片
		String coverUrl = null;
		// Only IllegalStateException is caught here; any other exception from building the URL
		// propagates out of getView.
		try {
			coverUrl = ImageUrlUtils.appendUrlwithImageSuffix(item.coverImgUrl, imageSize);
		} catch (IllegalStateException e) {
		}
		ImageLoader.getInstance().displayImage(coverUrl, holder.coverView, displayOptions, new ImageLoadStateListener(this));

		return convertView;
	}

	class DesignTabViewHolder {
		ImageView coverView;
		TextView titleView;
		TextView descView;
	}
}

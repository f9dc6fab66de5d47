/*
 * Grid adapter over ImgInfo items. Each cell shows the item's image and a rounded author avatar.
 * Tapping the avatar opens AuthorActivity, and tapping the image opens ImagePagerActivity. Both
 * screens are opened through the hosting fragment, which the listeners read from this adapter's
 * package-visible field. Cells are reused through a ViewHolder stored as the view's tag.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.ImgInfo;
import com.elvorix.util.RoundedDisplayer;
import com.elvorix.widget.BaseListAdapter;

public class ImageAdapter extends BaseListAdapter<ImgInfo> {
	Fragment fragment;
	/**
	 * These options are used only for the avatar, where RoundedDisplayer rounds the image. The
	 * item image uses the loader's default options.
	 */
	DisplayImageOptions options;
	public ImageAdapter(Context context, Fragment fragment) {
		super(context);
		this.fragment = fragment;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedDisplayer())
				.build();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ImgInfo imgInfo=getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_grid, null);
			holder = new ViewHolder();
			holder.shareImage=(ImageView)convertView.findViewById(R.id.ivShare);
			holder.authorImage=(ImageView)convertView.findViewById(R.id.iv_Author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item image is loaded from imgInfo's saved name, with no placeholder options.
		ImageLoader.getInstance().displayImage(imgInfo.getImg_save_name(), holder.shareImage);
		// The avatar URL is the same fixed address for every cell and does not come from imgInfo.
		ImageLoader.getInstance().displayImage("http://img03.sogoucdn.com/app/a/100520024/a9883672810ab20ac53210a848cbc43f", holder.authorImage, options);
		// Listeners are rebuilt on each bind but capture neither the position nor the item, so
		// every cell opens the same screens.
		holder.authorImage.setOnClickListener(new AuthorClickListener(this));
		holder.shareImage.setOnClickListener(new ImagePagerClickListener(this));
		return convertView;
	}
	
	class ViewHolder {
		ImageView coverImage;
		ImageView shareImage;
		ImageView authorImage;
		ImageView thumbImage;
		ImageView previewImage;
		TextView titleText;
		TextView subtitleText;
		TextView priceText;
		TextView dateText;
		TextView countText;
		TextView tagText;
	}

}

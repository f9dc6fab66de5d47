/*
 * Shows a list of photo URLs, one image per row, loading each through the shared ImageLoader with
 * a default picture while loading, for an empty URI and on failure. Tapping a photo gives its
 * position and the adapter to PhotoClickListener, which opens the image pager at that index with
 * the whole URL list.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.widget.BaseListAdapter;

public class ConstructionPhotoAdapter extends BaseListAdapter<String> {
	
	/**
	 * One placeholder serves the loading, empty-URI and failed states; images are cached in memory
	 * and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.mipmap.icon_pic_moren_all)
    .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
    .showImageOnFail(R.mipmap.icon_pic_moren_all)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .bitmapConfig(Bitmap.Config.RGB_565).build();

	public ConstructionPhotoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // 复用View
        PhotoViewHolder holder = null;
        
        if (convertView == null){
        	holder = new PhotoViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_construction_photo, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        }else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        
        //装载图片
        ImageLoader.getInstance().displayImage(list.get(position), holder.photoView, displayOptions, new PhotoLoadingListener(this));
        // The listener reads this adapter's list at click time, so the pager receives the list as
        // it stands at the moment of the tap.
        holder.photoView.setOnClickListener(new PhotoClickListener(this, position));
        //返回
        return convertView;
    }

    class PhotoViewHolder {
        // 图片
        public ImageView photoView;
    }
}

/*
 * Binds ListViewItemInfo rows to a recycled item_author layout. Each row shows a name, a
 * "house/acreage/room type" summary and a preview image that loads asynchronously. Rows are reused
 * through a ViewHolder stored as the view's tag, so every field is reset on each bind and nothing
 * is left over from an earlier item. All image loads share the one options object built in the
 * constructor, and a ProgressImageLoadingListener shows and hides the row's spinner while a load
 * runs.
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

public class AuthorAdapter extends BaseListAdapter<ListViewItemInfo>{
	DisplayImageOptions options;

	public AuthorAdapter(Context context) {
		super(context);
		// One placeholder drawable covers loading, an empty URI and failure, so a row is never
		// blank while it waits. RGB_565 uses half the memory of ARGB_8888 per pixel but has no
		// alpha channel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_pic_moren_all)
				.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
				.showImageOnFail(R.mipmap.icon_pic_moren_all)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ListViewItemInfo info = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.item_author, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_pic);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_title);
            holder.aboutText = (TextView) convertView.findViewById(R.id.tv_list_about);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is built on each bind, so a click always carries the item this recycled
		// row shows now.
		holder.image.setOnClickListener(new AuthorDesignClickListener(this, info));
		// The text is cleared on the null path so a recycled row does not keep the previous item's
		// name.
		if(!StringUtils.isNull(info.name)) {
			holder.titleText.setText(info.name);
		} else {
			holder.titleText.setText("");
		}
		// Only houseName is checked before joining. For example, houseName "A", acreage 90 and
		// room type "3BR" give "A/90/3BR".
		if(!StringUtils.isNull(info.houseName)) {
			holder.aboutText.setText(info.houseName +"/"+ info.acreage + "/"
					+ info.houseRoomTypeName);
		} else {
			holder.aboutText.setText("");
		}
		// Clearing the drawable first removes the previous item's bitmap from a recycled row
		// before the new load begins.
		holder.image.setImageDrawable(null);
		final ProgressBar progressBar = holder.progressBar;
		ImageLoader.getInstance().displayImage(info.firstPreview, holder.image, options, new ProgressImageLoadingListener(this, progressBar));
		return convertView;
	}
	
	class ViewHolder {
		ImageView image;
		TextView titleText;
		TextView aboutText;
		ProgressBar progressBar;
	}
}

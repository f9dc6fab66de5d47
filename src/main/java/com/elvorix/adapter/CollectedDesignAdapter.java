/*
 * Lists collected designs with their picture, title, style and house details, and can switch into
 * a remove mode set by setRemove. In remove mode each row's remove area gets a
 * DesignRemoveListener and the picture no longer opens details; otherwise the picture opens
 * details through DesignDetailListener. A removal stores the row position in AppSettings under
 * delPositionKey. setDelPosition reads it back and rebinds, and getView then plays a 500 ms
 * collapse on that row through CollectedDesignCollapseAnimation, with a DeleteAnimationListener
 * attached.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.activity.BaseActivity;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;

public class CollectedDesignAdapter extends
		com.elvorix.widget.BaseListAdapter<ListViewItemInfo> {
	/**
	 * One placeholder covers loading, an empty URL and failure. RGB_565 uses 2 bytes per pixel
	 * instead of 4 and drops alpha. EXIF orientation is honoured.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.icon_pic_moren_all)
			.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
			.showImageOnFail(R.mipmap.icon_pic_moren_all).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Read on every getView call; setRemove changes it and rebinds all rows.
	 */
	private boolean removeMode = false;
	/**
	 * Set by setRemove. DesignRemoveListener passes it to the removal request, so remove mode
	 * needs a non-null activity from setRemove.
	 */
	BaseActivity activity = null;
	/**
	 * -1 means no row is waiting for its delete animation.
	 */
	private int delPosition = -1;
	/**
	 * AppSettings key shared between the remove listener's write and setDelPosition's read.
	 */
	String delPositionKey = "DELPOSITION_CACHE";

	public CollectedDesignAdapter(Context context) {
		super(context);
	}

	/**
	 * Reads the position DesignRemoveListener stored before its request, then rebinds so getView
	 * can animate that row.
	 */
	public void setDelPosition() {
		// With no stored value the default is -1, which matches no row, so nothing animates.
		delPosition = AppSettings.getint(context, delPositionKey, -1);
		notifyDataSetChanged();
	}

	static class DesignViewHolder {
		ImageView picView;
		TextView titleView;
		TextView styleView;
		TextView aboutView;
		ImageView secondaryImage;
		ImageView removeIcon;
		RelativeLayout removeLayout;
	}

	/**
	 * Both fields change before the rebind, so every visible row picks up the new mode and the
	 * activity together.
	 */
	public void setRemove(BaseActivity activity, boolean isRemove) {
		this.activity = activity;
		this.removeMode = isRemove;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItemInfo info = getItem(position);
		DesignViewHolder holder;
		if (convertView == null) {
			holder = new DesignViewHolder();
			convertView = View.inflate(context, R.layout.item_design, null);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.iv_item_pic);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_list_title);
			holder.styleView = (TextView) convertView
					.findViewById(R.id.tv_list_style);
			holder.aboutView = (TextView) convertView
					.findViewById(R.id.tv_list_about);
			holder.removeIcon = (ImageView) convertView
					.findViewById(R.id.iv_remove);
			holder.removeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_remove);
			convertView.setTag(holder);
		} else {
			holder = (DesignViewHolder) convertView.getTag();
		}
		// Listeners are reset on every bind because holder views are reused across positions. In
		// remove mode the picture does not open details.
		if (removeMode) {
			holder.picView.setOnClickListener(null);
			holder.removeLayout.setVisibility(View.VISIBLE);
			holder.removeLayout.setOnClickListener(new DesignRemoveListener(
					this, position, info));
		} else {
			holder.removeLayout.setVisibility(View.GONE);
			holder.picView.setOnClickListener(new DesignDetailListener(this,
					info));
		}
		// 标题
		if (!StringUtils.isNull(info.name)) {
			holder.titleView.setText(info.name);
		} else {
			// Cleared explicitly so a recycled row does not keep the previous item's text.
			holder.titleView.setText("");
		}
		// 房屋名称/面积/户型
		if (!StringUtils.isNull(info.houseName)) {
			// For example, house "A" with acreage 90 and type "2R" gives "A/90/2R". Only houseName
			// is checked, so the other two parts print as they are.
			holder.aboutView.setText(info.houseName + "/" + info.acreage + "/"
					+ info.houseRoomTypeName);
		} else {
			holder.aboutView.setText("");
		}
		// Resetting to -1 makes the animation play once; later rebinds of this position do not
		// replay it.
		if (position == delPosition) {
			animateDelete(convertView, position);
			delPosition = -1;
		}
		holder.styleView.setText(info.styleName);
		// Scale type and background are reset on every bind, so a recycled row starts from the
		// placeholder look; ImageLoadListener receives the outcome of the load.
		holder.picView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.picView.setBackgroundColor(context.getResources().getColor(
				R.color.login_bg));
		ImageLoader.getInstance().displayImage(info.coverImgUrl,
				holder.picView, imageOptions, new ImageLoadListener(this));
		return convertView;
	}

	/**
	 * 删除动画
	 * 
	 * @param convertView
	 * @param position
	 */
	private void animateDelete(View convertView, int position) {
		// The listener receives the position so that the end of the collapse can act on that row.
		playRemoveAnimation(convertView, new DeleteAnimationListener(this,
				position));
	}

	/**
	 * The collapse starts from the measured height the view has at this moment and runs for 500
	 * ms. A null listener just skips the end callbacks.
	 */
	private void playRemoveAnimation(View convertView,
			Animation.AnimationListener animationListener) {
		// Measured before the animation starts, so the shrink begins from the row's current size;
		// a row that has not been measured yet gives 0.
		int currentHeight = convertView.getMeasuredHeight();
		CollectedDesignCollapseAnimation anim = new CollectedDesignCollapseAnimation(this, convertView,
				currentHeight);
		if (animationListener != null) {
			anim.setAnimationListener(animationListener);
		}
		anim.setDuration(500);
		convertView.startAnimation(anim);
	}

}

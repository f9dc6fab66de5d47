/*
 * Supplies a RecyclerView with one image per URL, loaded through Universal Image Loader with a
 * shared default picture for the loading, empty and failed states. URLs are only ever added at the
 * end, through addToLast. Each bound row gets a loading listener that switches the scale type and
 * background as the load progresses. It also gets a click listener that opens the full-screen
 * pager at that row's position with the whole URL list.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;
import com.elvorix.adapter.holder.ImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageViewHolder> {

  /**
   * Shared with ImagePreviewClickListener, which passes it on as the pager's URL list; the
   * constructor creates it as an ArrayList, which that listener's cast depends on.
   */
  List<String> imageUrls = null;
  Context context;

  /** 图片加载选项 */
  DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
      R.mipmap.icon_pic_moren_all) // 设置图片下载期间显示的图片
      .showImageForEmptyUri(R.mipmap.icon_pic_moren_all) // 设置图片Uri为空或是错误的时候显示的图片
      .showImageOnFail(R.mipmap.icon_pic_moren_all) // 设置图片加载或解码过程中发生错误显示的图片
      .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
      .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
      .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
      .bitmapConfig(Bitmap.Config.RGB_565)//加载图像的类型
      .build();

  public ImageListAdapter(Context context) {
    this.context = context;
    imageUrls = new ArrayList<String>();
  }

  /**
   * Returns false and leaves the list untouched for a null or empty list; otherwise it appends the
   * URLs and refreshes every row.
   */
  public boolean addToLast(List<String> list) {
    if (list == null || list.size() == 0) {
      return false;
    }
    imageUrls.addAll(list);
    notifyDataSetChanged();
    return true;
  }

  @Override public int getItemCount() {
    return imageUrls.size();
  }

  @Override public void onBindViewHolder(ImageViewHolder vh, int position) {
    // The listener keeps the placeholder centred on the background colour until the bitmap
    // arrives, then crops the bitmap to fill the view on a transparent background.
    ImageLoader.getInstance().displayImage(imageUrls.get(position), vh.image, displayOptions,
        new ImageLoadingListener() {
          @Override public void onLoadingStarted(String imageUri, View view) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setBackgroundColor(
                context.getResources().getColor(R.color.login_bg));
          }

          @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setBackgroundColor(
                context.getResources().getColor(R.color.login_bg));
          }

          @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(Color.TRANSPARENT);
          }

          @Override
          public void onLoadingCancelled(String imageUri, View view) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setBackgroundColor(
                context.getResources().getColor(R.color.login_bg));
          }
        });

    // A new listener is set on every bind, so a recycled view always opens the position it now
    // shows.
    vh.image.setOnClickListener(new ImagePreviewClickListener(this, position));
  }

  @Override public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    View v = View.inflate(context, R.layout.item_horizontal, null);
    return new ImageViewHolder(v);
  }
}

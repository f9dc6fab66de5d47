/*
 * Renders one row per MaterialInfo with its picture, name, quantity, price and an inspection
 * status badge, and opens the material's detail screen when the row is clicked. Rows are recycled
 * through a holder stored in the view tag. The picture goes through Universal Image Loader with a
 * default image for loading, for an empty URL and for failure, and a listener switches the scale
 * type and background as the load state changes. Each holder field is set again on every call,
 * since a recycled row still shows the previous item's values.
 */
package com.elvorix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvorix.R;
import com.elvorix.info.MaterialInfo;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.BaseListAdapter;

public class MaterialListAdapter extends BaseListAdapter<MaterialInfo> {

    /**
     * 图片加载选项
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_pic_moren_all)       // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)  // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.icon_pic_moren_all)       // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//加载图像的类型
            .build();

    /**
     * The activity goes to the base list adapter and is also kept here for inflating rows, reading
     * resources and starting the detail screen.
     */
    public MaterialListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Also read by MaterialDetailClickListener to start the detail activity.
     */
    Activity activity;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaterialInfo material = getItem(position);
        MaterialViewHolder holder = null;
        if (convertView == null) {
            holder = new MaterialViewHolder();
            convertView = View.inflate(activity, R.layout.item_material, null);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_productMoney);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_material_status);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_productName);
            holder.quantityView = (TextView) convertView.findViewById(R.id.tv_productNum);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_productImg);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_product);
            convertView.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }
        //显示图片
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.imageView.setBackgroundColor(activity.getResources().getColor(R.color.login_bg));
        ImageLoader.getInstance().displayImage(material.goodsPic, holder.imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setBackgroundColor(activity.getResources().getColor(R.color.login_bg));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setBackgroundColor(activity.getResources().getColor(R.color.login_bg));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setBackgroundColor(activity.getResources().getColor(R.color.login_bg));
            }
        });
        // A price of exactly 0.0 shows no text; any other price is shown after a currency sign,
        // formatted by CommonUtils.
        if (material.totalPrice == 0.0) {
            holder.priceView.setText("");
        } else {
            holder.priceView.setText("¥" + CommonUtils.decimalFormatForStr(material.totalPrice));
        }

        // Whole quantities drop the decimal part. For 3.0 the cast gives 3 and the difference is
        // 0, so the row shows "3" plus the unit; for 2.5 the cast gives 2 and the difference is
        // -0.5, so "2.5" is shown.
        int wholeQuantity = (int) material.quantity;
        if ((wholeQuantity - material.quantity) == 0) {
            holder.quantityView.setText(wholeQuantity + material.goodsUnits);
        } else {
            holder.quantityView.setText(material.quantity + material.goodsUnits);
        }
        holder.nameView.setText(material.goodsName);
        // A new listener ties the click to this row's current material, replacing the one set for
        // the row's previous item.
        holder.container.setOnClickListener(new MaterialDetailClickListener(this,
                material));
        // Only the status code "01" counts as inspected and gets the green badge; any other code
        // gets the grey badge, and inspectionStatus must not be null.
        if (material.inspectionStatus.equals("01")) {
            holder.statusView.setText(activity.getResources().getString(R.string.checked));
            holder.statusView.setBackgroundResource(R.mipmap.wlys_txt_bg_green);
        } else {
            holder.statusView.setText(activity.getResources().getString(R.string.no_checked));
            holder.statusView.setBackgroundResource(R.mipmap.wlys_txt_bg_grey);
        }
        return convertView;
    }

    class MaterialViewHolder {
        private TextView statusView;
        private TextView nameView;
        private TextView quantityView;
        private TextView priceView;
        private ImageView imageView;
        private LinearLayout container;
    }
}

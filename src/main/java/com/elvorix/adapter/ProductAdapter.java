/*
 * Binds each consumable product to a row with a name, an amount, a quantity with its unit and an
 * image, and makes the whole row clickable through a ProductClickListener. A zero amount leaves
 * the money text empty, and a whole-number quantity is printed without its decimal part. Images
 * load through ImageLoader with a ProductImageListener, after the row's image view has been reset
 * for the new load.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.Product;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.BaseListAdapter;

/**
 * 耗材清单适配器
 */

public class ProductAdapter extends BaseListAdapter<Product> {

	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.icon_pic_moren_all)
			.showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
			.showImageOnFail(R.mipmap.icon_pic_moren_all).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product info = getItem(position);
		ProductViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ProductViewHolder();
			convertView = View.inflate(mContext, R.layout.item_product, null);

			viewHolder.moneyText = (TextView) (convertView
					.findViewById(R.id.tv_productMoney));
			viewHolder.nameText = (TextView) (convertView
					.findViewById(R.id.tv_productName));
			viewHolder.quantityText = (TextView) (convertView
					.findViewById(R.id.tv_productNum));
			viewHolder.image = (ImageView) (convertView
					.findViewById(R.id.iv_productImg));
			viewHolder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_product);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}
		viewHolder.nameText.setText(info.productName);
		if(info.productAmount==0){
			viewHolder.moneyText.setText("");
		}else {
			viewHolder.moneyText.setText("¥"+CommonUtils.decimalFormatForStr(info.productAmount ));
		}

		// Truncating to int and subtracting gives zero only for whole numbers. A quantity of 3.0
		// prints as 3 followed by the unit, while 2.5 fails the test and prints as 2.5.
		if ((int)info.productQty - info.productQty == 0) {
			viewHolder.quantityText.setText((int) info.productQty + info.productUnit);
		} else {
			viewHolder.quantityText.setText(info.productQty
					+ info.productUnit);
		}
		// These are set before each load because a recycled row would otherwise keep the scale
		// type and background left by its previous item's load.
		viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		viewHolder.image.setBackgroundColor(mContext.getResources().getColor(
				R.color.login_bg));
		ImageLoader.getInstance().displayImage(
				info.productImageUrl, viewHolder.image,
				displayOptions, new ProductImageListener(ProductAdapter.this));
		// The click target is the LinearLayout around the row, and it is rebound each time so it
		// carries the current product.
		viewHolder.container.setOnClickListener(new ProductClickListener(ProductAdapter.this,info));
		return convertView;
	}

	class ProductViewHolder {

		private TextView nameText;
		private TextView quantityText;
		private TextView moneyText;
		private ImageView image;
		private LinearLayout container;
	}

}

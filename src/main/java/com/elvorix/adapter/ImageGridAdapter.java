/*
 * Grid adapter over a list of local images plus a list of selected ones. setData replaces the
 * image list and clears the selection, while setDefaultSelected and select change the selection.
 * getView marks selected cells and loads thumbnails with Picasso.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvorix.R;
import com.elvorix.info.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格。显示相机时第0格为拍照，第k张图片在第k+1格
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Context context;
	private final boolean showCamera;
	private List<Image> images = new ArrayList<Image>();
	private final List<Image> selected = new ArrayList<Image>();

	public ImageGridAdapter(Context context, boolean showCamera) {
		this.context = context;
		this.showCamera = showCamera;
	}

	public void setData(List<Image> images) {
		// Keeps a reference to the caller's list rather than a copy.
		this.images = images;
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * 按路径标记默认选中的图片，不在当前列表中的路径忽略
	 */
	public void setDefaultSelected(ArrayList<String> paths) {
		for (String path : paths) {
			// A probe Image built from the path is looked up with indexOf, so matching goes by
			// Image.equals; a path listed twice is added twice.
			int index = images.indexOf(new Image(path, null, 0));
			if (index >= 0) {
				selected.add(images.get(index));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 切换一张图片的选中状态
	 */
	public void select(Image image) {
		// List.remove returns false when the image was not selected, so a single call toggles its
		// state.
		if (!selected.remove(image)) {
			selected.add(image);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With the camera cell, 10 images give 11 cells.
		return showCamera ? images.size() + 1 : images.size();
	}

	@Override
	public Image getItem(int position) {
		if (showCamera) {
			// Position 0 is the camera cell and returns null, which getView uses to draw that
			// cell.
			return position == 0 ? null : images.get(position - 1);
		}
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.list_item_image, null);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		TextView checkText = (TextView) view.findViewById(R.id.checkmark);
		Image image = getItem(position);
		if (image == null) {
			imageView.setImageDrawable(null);
			checkText.setText("拍照");
			checkText.setVisibility(View.VISIBLE);
		} else {
			checkText.setText("✓");
			checkText.setVisibility(selected.contains(image) ? View.VISIBLE : View.GONE);
			// Each file is scaled and cropped to 200 by 200 px before it is displayed.
			Picasso.with(context).load(new File(image.path)).placeholder(R.mipmap.default_error)
					.resize(200, 200).centerCrop().into(imageView);
		}
		return view;
	}
}

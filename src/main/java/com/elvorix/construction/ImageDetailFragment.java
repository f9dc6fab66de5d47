/*
 * Shows one zoomable image with an optional caption. newInstance puts the URL and caption into
 * arguments, and onCreate reads them back. onCreateView attaches a PhotoViewAttacher with a
 * PhotoTapListener, and onActivityCreated sets the caption and starts the load through ImageLoader
 * with an ImageLoadCallback. The package-visible descView, failLayout and photoViewAttacher fields
 * are what those two callback classes change.
 */
package com.elvorix.construction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.util.ImageUrlUtils;
import com.elvorix.widget.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends BaseFragment {
	private String imageUrl;
	private String imageDesc;
	private ImageView imageView;
	TextView descView;
	RelativeLayout failLayout;
	PhotoViewAttacher photoViewAttacher;

	/**
	 * Argument keys are prefixed with String.valueOf of the class, which yields "class " followed
	 * by the full class name.
	 */
	public static final String IMAGE_URL = String.valueOf(ImageDetailFragment.class)
			+ ".image_url";
	public static final String IMAGE_DESC = String.valueOf(ImageDetailFragment.class)
			+ ".image_desc";

	public static ImageDetailFragment newInstance(String imageUrl,
			String desc) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString(IMAGE_URL, imageUrl);
		args.putString(IMAGE_DESC, desc);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments() != null ? getArguments().getString(
				IMAGE_URL) : null;
		// With no arguments or no description it falls back to an empty string, which hides the
		// description view.
		imageDesc = getArguments() != null ? getArguments().getString(
				IMAGE_DESC, "") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(R.layout.fragment_image_detail,
				container, false);
		failLayout = (RelativeLayout) v.findViewById(R.id.rl_fail);
		imageView = (ImageView) v.findViewById(R.id.image);
		descView = (TextView) v.findViewById(R.id.tv_desc);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		photoViewAttacher.setOnPhotoTapListener(new PhotoTapListener(this));
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the attacher created in onCreateView.
		photoViewAttacher.cleanup();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A caption of only whitespace counts as empty and hides the view.
		if(!TextUtils.isEmpty(imageDesc.trim())){
			descView.setText(imageDesc);
		}else{
			descView.setVisibility(View.GONE);
		}
		// The image is requested at imageUrl with the ImageUrlUtils.getPic1080() suffix appended.
		ImageLoader.getInstance().displayImage(imageUrl+ImageUrlUtils.getPic1080(), imageView,new ImageLoadCallback(this));
	}
	
	/**
	 * Forwards to the attacher; the null check covers calls made before onCreateView has run.
	 */
	public void myNotify(){
		if (photoViewAttacher != null) {
			photoViewAttacher.myNotify();
		}
	}

}

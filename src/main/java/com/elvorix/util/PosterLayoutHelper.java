package com.elvorix.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a poster view to one of columns equal parts of the screen width, half as high, plus
 * bottomHeight for the indicator below it.
 */
public class PosterLayoutHelper{
	public PosterLayoutHelper(Activity activity, int columns, View view){
		this(activity, columns, 0, view);
	}

	public PosterLayoutHelper(Activity activity, int columns, int bottomHeight, View view){
		if(view != null){
			int width = activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
			view.setLayoutParams(new ViewGroup.LayoutParams(width, width / 2 + bottomHeight));
		}
	}
}

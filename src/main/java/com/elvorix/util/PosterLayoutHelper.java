/*
 * Both constructors accept their arguments and do nothing with them. The class holds no state.
 */
package com.elvorix.util;

import android.app.Activity;
import android.view.View;

/**
 * Sizes a poster view to the screen; MainMyPosterView, its only caller, hands it no view, so there
 * is nothing to size.
 */
public class PosterLayoutHelper{
	public PosterLayoutHelper(Activity activity, int columns, View view){
	}

	public PosterLayoutHelper(Activity activity, int columns, int bottomHeight, View view){
	}
}

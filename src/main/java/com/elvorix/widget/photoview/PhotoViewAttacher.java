/*
 * Subclasses the library attacher only to expose its update() under the name myNotify; the
 * constructor hands the ImageView straight to the library.
 */
package com.elvorix.widget.photoview;

import android.widget.ImageView;

/**
 * The served uk.co.senab.photoview.PhotoViewAttacher, plus myNotify.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher{
	public PhotoViewAttacher(ImageView imageView){
		super(imageView);
	}

	/**
	 * Drops any zoom and pan, back to the fitted image.
	 */
	public void myNotify(){
		update();
	}
}

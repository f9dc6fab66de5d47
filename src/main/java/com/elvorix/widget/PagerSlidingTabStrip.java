/*
 * Adds nothing to the library tab strip. Only the (Context, AttributeSet) constructor exists, so
 * it is created from layout XML.
 */
package com.elvorix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served com.astuetz.PagerSlidingTabStrip under the name the layouts and code use.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip{
	public PagerSlidingTabStrip(Context context, AttributeSet attrs){
		super(context, attrs);
	}
}

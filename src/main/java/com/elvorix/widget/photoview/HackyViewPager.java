/*
 * Only interception is guarded; onTouchEvent still runs ViewPager's own code unchanged.
 */
package com.elvorix.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores the IllegalArgumentException a pinch on a PhotoView page can raise.
 */
public class HackyViewPager extends ViewPager{
	public HackyViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		try{
			return super.onInterceptTouchEvent(ev);
		}catch(IllegalArgumentException e){
			// Returning false lets the event go on to the page's own view instead of being taken
			// for a swipe.
			return false;
		}
	}
}

/*
 * A ViewPager whose page animations are run by a DurationScroller, so they take that scroller's
 * fixed time on an accelerating curve. The scroller is installed in both constructors. It also
 * holds an optional single-tap listener of the same shape as ChildViewPager's.
 */
package com.elvorix.widget.pagemove;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

public class ChildViewPagerMain extends ViewPager{
	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();
	OnSingleTouchListener singleTouchListener;

	public ChildViewPagerMain(Context context){
		super(context);
		initScroller();
	}

	public ChildViewPagerMain(Context context, AttributeSet attrs){
		super(context, attrs);
		initScroller();
	}

	// Replaces the pager's internal scroller with one that uses a fixed duration
	private void initScroller(){
		try{
			// Replaces the pager's private scroller field by reflection. If no field of that name
			// exists or it cannot be set, the exception is printed and the default scroller stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			DurationScroller scroller = new DurationScroller(getContext(), new AccelerateInterpolator());
			field.set(this, scroller);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public interface OnSingleTouchListener{
		public void onSingleTouch();
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public void onSingleTouch(){
		if(singleTouchListener != null){
			singleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
		singleTouchListener = onSingleTouchListener;
	}
}

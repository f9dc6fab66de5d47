/*
 * A ViewPager that keeps touch streams away from its parent. A touch that lifts at exactly the
 * point where it went down is reported to an optional listener instead of being passed to the
 * pager. On down and move events it asks the parent not to intercept, and every other event goes
 * through the standard pager handling.
 */
package com.elvorix.widget.pagemove;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager{
	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();
	OnSingleTouchListener singleTouchListener;
	public ChildViewPager(Context context){
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	// Always take the touch events so the pager handles them itself
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Stays true when a tap is reported, so the up event counts as handled.
		boolean consumed = true;
		currentPoint.x = event.getX();
		currentPoint.y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			// Repeated on each move, so the parent keeps leaving the gesture to this pager.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Only an exact match counts as a tap. Down at (10,10) and up at (10,11) is passed to
			// the pager as the end of a swipe.
			if(downPoint.x == currentPoint.x && downPoint.y == currentPoint.y){
				onSingleTouch();
			}else{
				consumed = super.onTouchEvent(event);
			}
		}else{
			consumed = super.onTouchEvent(event);
		}
		return consumed;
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

/*
 * A Scroller that ignores any requested duration and runs every scroll for its own duration field.
 * That field is 500 ms unless setmDuration changes it.
 */
package com.elvorix.widget.pagemove;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller{
	private int duration = 500;

	public DurationScroller(Context context){
		super(context);
	}

	public DurationScroller(Context context, Interpolator interpolator){
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration){
		// The duration argument is dropped in favour of the field, so a request for 200 ms still
		// lasts 500 ms by default.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy){
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setmDuration(int time){
		duration = time;
	}

	public int getmDuration(){
		return duration;
	}
}

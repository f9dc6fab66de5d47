/*
 * Moves an activity's content inside this layout and takes over mostly horizontal right-drags.
 * Dragging shifts the content by scrolling this layout. On release, a Scroller animates the
 * content either fully off-screen or back to rest. computeScroll drives that animation and
 * finishes the stored activity once the off-screen run completes, so attachToActivity must be
 * called first.
 */
package com.elvorix.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Wraps an activity's content; dragging it right by more than a third of its width closes the
 * activity, a shorter drag springs back.
 */
public class SwipeBackLayout extends FrameLayout {
	private final int touchSlop;
	private final Scroller scroller;
	private Activity activity;
	private int downX, downY, lastX;
	private boolean finishing;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public void attachToActivity(Activity activity) {
		this.activity = activity;
		// The decor's first child is the window content. Placing it under this layout and putting
		// this layout in the decor routes every touch on the page through here.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int dx = (int) ev.getRawX() - downX;
			// Dx 30 with dy 10 takes the gesture from the children; dx 30 with dy 40 leaves it to
			// them.
			if (dx > touchSlop && Math.abs((int) ev.getRawY() - downY) < dx) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int x = (int) ev.getRawX();
			// A negative scroll x shows the content shifted right; min(0, …) stops it moving left
			// of its rest position.
			scrollTo(Math.min(0, getScrollX() + lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On a 1080px-wide layout, a release beyond 360px finishes the activity and 300px
			// springs back.
			finishing = -getScrollX() > getWidth() / 3;
			scroller.startScroll(getScrollX(), 0, (finishing ? -getWidth() : 0) - getScrollX(), 0, 300);
			postInvalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
			if (scroller.isFinished() && finishing) {
				activity.finish();
			}
		}
	}
}

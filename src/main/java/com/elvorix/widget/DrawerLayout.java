/*
 * A RelativeLayout panel that drops in from above with a bounce and can be dragged upward to
 * dismiss. openDrawer and closeDrawer play view TranslateAnimations whose listeners receive this
 * layout. Those listeners can read and write the package-visible opened, playingAnim and
 * drawerListener fields. Drags instead move the translationY property through nineoldandroids. The
 * drag ends in animateDrawer, whose listener is told whether the panel ends visible.
 */
package com.elvorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class DrawerLayout extends RelativeLayout {
	/**
	 * Nothing in this class assigns these two flags. openDrawer and closeDrawer read them to
	 * ignore calls that would repeat the current state or interrupt an animation.
	 */
	boolean opened, playingAnim;
	private Animation openAnimation;
	private Animation closeAnimation;
	private VelocityTracker velocityTracker;
	private int touchStartY;
	/**
	 * Durations are in milliseconds.
	 */
	private int openDuration = 800;
	private int closeDuration = 300;
	private float yVelocity;
	OnDrawerListener drawerListener;

	public DrawerLayout(Context context) {
		this(context, null);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations();
	}

	private void initAnimations() {
		setVisibility(INVISIBLE);

		// Slides from one full own height above (-1) down to its place (0). fillAfter keeps the
		// end position, while the close animation drops its end state once it finishes.
		openAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		openAnimation.setInterpolator(new BounceInterpolator());
		openAnimation.setDuration(openDuration);
		openAnimation.setFillAfter(true);

		closeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		closeAnimation.setInterpolator(new AccelerateInterpolator());
		closeAnimation.setDuration(closeDuration);
		closeAnimation.setFillAfter(false);

		openAnimation.setAnimationListener(new OpenAnimationListener(this));
		closeAnimation.setAnimationListener(new CloseAnimationListener(this));
	}

	public void setOnDrawerListener(OnDrawerListener listener) {
		drawerListener = listener;
	}

	/**
	 * Disables every child while playingAnim is set and re-enables them otherwise, so it must be
	 * called again after that flag changes.
	 */
	final void setChildrenEnabled() {
		for (int i = 0; i < getChildCount(); i++) {
			if (playingAnim)
				getChildAt(i).setEnabled(false);
			else
				getChildAt(i).setEnabled(true);
		}
	}

	public boolean isShowing() {
		return opened;
	}

	public void setOpenDuration(int openDuration) {
		this.openDuration = openDuration;
		// The animation was built in the constructor, so changing only the field would not alter
		// its timing.
		openAnimation.setDuration(openDuration);
	}

	public void setCloseDuration(int closeDuration) {
		this.closeDuration = closeDuration;
		closeAnimation.setDuration(closeDuration);
	}

	public boolean getPlayingAnim() {
		return playingAnim;
	}

	public void openDrawer() {
		// translationY is reset before the state check, so a panel left at -height by a drag is
		// moved back into place even when the call returns early.
		ViewHelper.setTranslationY(this, 0);
		if (opened || playingAnim) {
			return;
		}
		startAnimation(openAnimation);
	}

	public void closeDrawer() {
		if (!opened || playingAnim) {
			return;
		}
		startAnimation(closeAnimation);
	}

	public interface OnDrawerListener {
		public void onDrawer(boolean open);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getRawY();
			// A new gesture starts without the last one's speed, so a plain tap never closes.
			yVelocity = 0;
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(event);
			// Units of 1000 give pixels per second; upward motion is negative.
			velocityTracker.computeCurrentVelocity(1000);
			int y = (int) event.getRawY();
			int yDistance = y - touchStartY;
			// Only upward drags move the panel, and only while its top is at or above the parent's
			// top. For example, a touch from y 500 to 420 translates it by -80.
			if (ViewHelper.getY(this) <= 0 && yDistance < 0) {
				ViewHelper.setTranslationY(this, yDistance);
			}
			yVelocity = velocityTracker.getYVelocity();
			break;
		case MotionEvent.ACTION_UP:
			y = (int) event.getRawY();
			// 向上拖动超过三分之一高度或向上速度足够快时收起，否则弹回
			boolean open = touchStartY - y > this.getHeight() / 3;
			if (yVelocity < -30) {
				open = true;
			}
			if (open) {
				// Closing slides to -height in 150 ms with acceleration; otherwise the panel
				// bounces back to 0 in 500 ms.
				animateDrawer(-this.getHeight(), false, 150);
			} else {
				animateDrawer(0, true, 500);
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		default:
			break;
		}
		// Returning true keeps every event of the gesture, and ACTION_MOVE depends on ACTION_DOWN
		// having created the tracker.
		return true;
	}

	private void animateDrawer(int y, final boolean visible, long duration) {
		ViewPropertyAnimator.animate(this)
				.translationY(y)
				.setDuration(duration)
				.setInterpolator(
						visible ? new BounceInterpolator()
								: new AccelerateInterpolator())
				.setListener(new DrawerAnimatorListener(this, visible));
	}

	/**
	 * 弹跳式缓出插值器
	 */
	public class BounceInterpolator implements Interpolator {

		@Override
		public float getInterpolation(float input) {
			// Four parabolic arcs that each rise back to about 1. For example, input 0.3636 gives
			// 7.5625 × 0.1322 ≈ 1.0, input 0.5455 dips to 0.825, and input 1 gives 0.015625 +
			// 0.984375 = 1.0.
			if (input < 0.36363637f) {
				return 7.5625f * input * input;
			} else if (input < 0.72727275f) {
				input -= 0.54545456f;
				return 5.2390623f * input * input + 0.825f;
			} else if (input < 0.90909094f) {
				input -= 0.8181818f;
				return 7.5625f * input * input + 0.9375f;
			} else {
				input -= 0.95454544f;
				return 7.5625f * input * input + 0.984375f;
			}
		}
	}
}

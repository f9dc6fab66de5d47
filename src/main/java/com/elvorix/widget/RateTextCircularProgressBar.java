/*
 * Stacks a full-size CircularProgressBar and a centred TextView in a FrameLayout. setProgress
 * feeds both, and the label's percent is taken against the bar's max.
 */
package com.elvorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A CircularProgressBar with the percentage written in its middle.
 */
public class RateTextCircularProgressBar extends FrameLayout{
	private final CircularProgressBar circularProgressBar;
	private final TextView rateText;

	public RateTextCircularProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
		circularProgressBar = new CircularProgressBar(context);
		addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rateText = new TextView(context);
		rateText.setTextColor(0xff333333);
		addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts the label at "0%" rather than leaving it empty.
		setProgress(0);
	}

	public void setMax(int max){
		circularProgressBar.setMax(max);
	}

	public void setProgress(int progress){
		circularProgressBar.setProgress(progress);
		// The percent is an integer: 37 of 50 shows 74% and 1 of 3 shows 33%. setMax does not
		// refresh the text, so call setProgress after changing max.
		rateText.setText((circularProgressBar.max > 0 ? progress * 100 / circularProgressBar.max : 0) + "%");
	}

	public CircularProgressBar getCircularProgressBar(){
		return circularProgressBar;
	}
}

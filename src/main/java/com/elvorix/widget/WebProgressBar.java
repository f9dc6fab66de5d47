/*
 * Paints one filled rectangle whose width follows the progress: 40 on a 1000px view fills 400px.
 * updateProgress stores the value and invalidates.
 */
package com.elvorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin bar across the top of a web page, filled to the loading progress (0-100).
 */
public class WebProgressBar extends View{
	private final Paint paint = new Paint();
	private int progress;

	public WebProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
		paint.setColor(0xff2fa8e1);
	}

	public void updateProgress(int progress){
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}

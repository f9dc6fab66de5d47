/*
 * Draws a grey full ring with a blue arc on top. The setters store their value and invalidate, and
 * onDraw works out the geometry from the current size on every draw.
 */
package com.elvorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Ring filled clockwise from the top in proportion to progress / max.
 */
public class CircularProgressBar extends View{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	int max = 100;
	private int progress;

	public CircularProgressBar(Context context){
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
	}

	public void setCircleWidth(float width){
		paint.setStrokeWidth(width);
		invalidate();
	}

	void setMax(int max){
		this.max = max;
		invalidate();
	}

	void setProgress(int progress){
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas){
		// The radius is pulled in by half the stroke so the stroke fits inside the view: a 100px
		// square with a 10px stroke gets r = 45.
		float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y) - paint.getStrokeWidth() / 2;
		oval.set(x - r, y - r, x + r, y + r);
		paint.setColor(0xffe5e5e5);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xff2fa8e1);
		// A start angle of −90° is twelve o'clock, so 25 of 100 sweeps 90°. A max of 0 or below
		// draws no arc instead of dividing by zero.
		canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
	}
}

/*
 * A vertical picker whose whole state is one pixel offset. Touch handling passes targets to
 * moveTo, which clamps the offset, derives the selected index and notifies the listener. onDraw
 * lays the rows out around the centre line from that offset. setData resets both the offset and
 * the selection to the first item.
 */
package com.elvorix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical picker: a drag moves the list, the release settles on the item nearest the centre line.
 */
public class WheelView extends View{
	private static final int VISIBLE = 5;
	private ArrayList<String> data = new ArrayList<String>();
	private OnWheelSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Each row is 40dp; five rows make the preferred height.
	 */
	private final float itemHeight;
	private float offset, lastY, downY;
	private int selected;

	public WheelView(Context context, AttributeSet attrs){
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = 40 * density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(density);
	}

	public interface OnWheelSelectListener{
		void selecting(int position, String name);

		void endSelect(int position, String name);
	}

	public void setOnSelectListener(OnWheelSelectListener listener){
		this.listener = listener;
	}

	public void setData(ArrayList<String> data){
		this.data = data;
		offset = selected = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// resolveSize keeps five rows' height unless the parent's spec caps it or fixes it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int)(itemHeight * VISIBLE), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(data.isEmpty()){
			return true;
		}
		float y = event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up raises the offset and brings later items to the centre. lastY
			// from the previous event gives the step.
			moveTo(offset + lastY - y);
			break;
		case MotionEvent.ACTION_UP:
			// A tap brings the touched item to the centre.
			if(Math.abs(y - downY) < itemHeight / 4){
				// With 40px rows, a tap 50px below the centre adds 50 to the offset, and
				// round(1.25) selects the next row. A tap means moving less than a quarter row,
				// which is 10px here.
				moveTo(offset + y - getHeight() / 2f);
			}
		// UP falls through here so that, after a drag or a tap, the offset snaps exactly onto the
		// selected row and endSelect reports it.
		case MotionEvent.ACTION_CANCEL:
			moveTo(selected * itemHeight);
			if(listener != null){
				listener.endSelect(selected, data.get(selected));
			}
			break;
		}
		lastY = y;
		return true;
	}

	private void moveTo(float to){
		// The offset is clamped to 0 through (size − 1) × rowHeight: 130 with 40px rows and 3
		// items becomes 80.
		offset = Math.max(0, Math.min(to, (data.size() - 1) * itemHeight));
		// The nearest row wins: 60 / 40 = 1.5 rounds to 2.
		int index = Math.round(offset / itemHeight);
		if(index != selected){
			selected = index;
			if(listener != null){
				listener.selecting(index, data.get(index));
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas){
		float center = getHeight() / 2f;
		paint.setColor(0xffdddddd);
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		for(int i = 0; i < data.size(); i++){
			float y = center + i * itemHeight - offset;
			// Rows more than one row height beyond either edge are skipped.
			if(y < -itemHeight || y > getHeight() + itemHeight){
				continue;
			}
			boolean current = i == selected;
			paint.setColor(current ? 0xff333333 : 0xff999999);
			paint.setTextSize(itemHeight * (current ? 0.45f : 0.38f));
			// Subtracting half of descent plus ascent centres the glyphs vertically on y.
			canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}

/*
 * A focusable, full-width popup inflated from pop_wheel. Callers fill the wheel and listen to it
 * through getmWheelView. The done button's click handler dismisses the popup. The transparent
 * background together with setOutsideTouchable lets a touch outside close it.
 */
package com.elvorix.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvorix.R;

/**
 * Bottom popup holding one WheelView; a tap on 完成 or outside closes it.
 */
public class WheelPopupWindow extends PopupWindow implements View.OnClickListener{
	private WheelView mWheelView;

	public WheelPopupWindow(Activity activity){
		super(View.inflate(activity, R.layout.pop_wheel, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWheelView = (WheelView)getContentView().findViewById(R.id.wheel_view);
		getContentView().findViewById(R.id.tv_wheel_done).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public WheelView getmWheelView(){
		return mWheelView;
	}

	@Override
	public void onClick(View v){
		dismiss();
	}
}

/*
 * Forwards every focus change of the input field to onInputFieldClick, whether focus was gained or
 * lost, because hasFocus is never read.
 */
package com.elvorix.activity;

import android.view.View;

/**
 * 工地详情输入框焦点监听器
 * 
 */
class ConstructionDetailsFocusListener implements View.OnFocusChangeListener{
	final ConstructionDetailsActivity activity;
	ConstructionDetailsFocusListener(ConstructionDetailsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.onInputFieldClick();
	}

}

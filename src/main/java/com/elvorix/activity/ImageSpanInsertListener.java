/*
 * Inserts the tapped emoji into the construction details input as an image span at the cursor.
 */
package com.elvorix.activity;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

/**
 * 插入表情（ImageSpan）表情点击监听器
 * 
 */
class ImageSpanInsertListener implements AdapterView.OnItemClickListener {
	final ConstructionDetailsActivity activity;
	ImageSpanInsertListener(ConstructionDetailsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The view's tag holds the emoji's text form; the span covers all of it, so that text
		// stays in the Editable while the drawable is drawn in its place.
		SpannableString ss = new SpannableString(view.getTag().toString());
		// faceAdapter's item id serves as the drawable resource id, cast back to int.
		Drawable d = activity.getResources().getDrawable((int)activity.faceAdapter.getItemId(position));
		d.setBounds(0, 0, 35, 35);//第一0是距左边距离，第二0是距上边距离，35分别是长宽
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0,view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		activity.inputEditText.getText().insert(activity.inputEditText.getSelectionStart(), ss);
	}

}

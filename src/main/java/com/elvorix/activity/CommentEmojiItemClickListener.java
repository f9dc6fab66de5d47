/*
 * Inserts a tapped emoji into the comment box at the cursor. The tapped cell's tag text becomes
 * the inserted text, and an image span draws the face drawable over all of it.
 */
package com.elvorix.activity;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class CommentEmojiItemClickListener implements AdapterView.OnItemClickListener {

	final CommentActivity commentActivity;

	CommentEmojiItemClickListener(CommentActivity activity) {
		this.commentActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SpannableString spannableString = new SpannableString(view.getTag()
				.toString());

		// The adapter's item id is used as the drawable resource id, so the cell at each position
		// maps to its own image.
		Drawable faceImage = commentActivity.getResources().getDrawable(
				(int) commentActivity.faceAdapter.getItemId(position));
		// Uses fixed 35 by 35 pixel bounds, since an ImageSpan draws its drawable using these
		// bounds.
		faceImage.setBounds(0, 0, 35, 35);

		ImageSpan span = new ImageSpan(faceImage, ImageSpan.ALIGN_BOTTOM);
		// Spanning the whole tag text keeps that text in the editable while only the image is
		// drawn.
		spannableString.setSpan(span, 0, view.getTag().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		commentActivity.contentEdit
				.getText()
				.insert(commentActivity.contentEdit.getSelectionStart(),
						spannableString);
	}

}

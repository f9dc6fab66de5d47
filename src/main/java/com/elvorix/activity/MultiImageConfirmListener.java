/*
 * Click listener that returns the selected image paths under the key select_result with RESULT_OK
 * and finishes the picker.
 */
package com.elvorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class MultiImageConfirmListener implements View.OnClickListener {

    final MultiImageSelectorActivity activity;

    MultiImageConfirmListener(MultiImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty selection the click does nothing and the picker stays open.
        if (activity.selectedImages != null && activity.selectedImages.size() > 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra("select_result", activity.selectedImages);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}

/*
 * Opens the dialer with a fixed hotline number filled in when the dialog's contact text is tapped.
 * Any exception from starting it, such as no app handling ACTION_DIAL, is swallowed.
 */
package com.elvorix.construction;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialHotlineListener implements View.OnClickListener{
    final ConstructionFragment fragment;

    DialHotlineListener(ConstructionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse("tel:4000000000");
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);

            fragment.startActivity(intent);
        } catch (Exception ignored) {
        }

    }
}

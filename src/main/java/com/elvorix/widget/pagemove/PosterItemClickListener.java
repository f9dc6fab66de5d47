/*
 * A click handler bound to one poster page that reports its fixed index to the banner's poster
 * listener, read at click time rather than when the handler was made.
 */
package com.elvorix.widget.pagemove;

import android.view.View;

class PosterItemClickListener implements View.OnClickListener {
    final MainMyPosterView posterView;
    final int position;

    PosterItemClickListener(MainMyPosterView posterView, int position)
    {
        super();
        this.posterView = posterView;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The listener field is read on each click, so it reflects the banner's current listener.
        posterView.clickListener.onMyclick(position);
    }
}

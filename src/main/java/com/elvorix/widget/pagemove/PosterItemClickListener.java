package com.elvorix.widget.pagemove;

import android.view.View;

/**
 * Reports the index the page had when it was built, not currentIndex.
 */
class PosterItemClickListener implements View.OnClickListener {
    final MainMyPosterView posterView;
    final int position;

    PosterItemClickListener(MainMyPosterView mainmypostervt, int i)
    {
        super();
        posterView = mainmypostervt;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // clickListener is read at click time, not when this listener was made.
        posterView.clickListener.onMyclick(position);
    }
}

/*
 * When a trend's expand icon is tapped, the owner's rootLayout is shown only if the trend's
 * satisfaction is 0. The trend is then stored as the activity's currentTrend, and the owner's
 * popup opens anchored on the icon.
 */
package com.elvorix.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elvorix.info.ConstructionNodeTrendInfo;

class TrendExpandClickListener implements View.OnClickListener {

    final ConstructionTrendAdapter owner;
    final ImageView expandIcon;
    final ConstructionNodeTrendInfo trend;

    TrendExpandClickListener(ConstructionTrendAdapter owner, ConstructionNodeTrendInfo trend, ImageView expandIcon) {
        this.owner = owner;
        this.trend = trend;
        this.expandIcon = expandIcon;
    }

    @Override
    public void onClick(View view) {
        if (trend.satisfaction == 0) {
            owner.rootLayout.setVisibility(View.VISIBLE);
        } else {
            owner.rootLayout.setVisibility(View.GONE);
        }
        // currentTrend is assigned before showPopup, so it already points at this trend while the
        // popup is being opened.
        owner.activity.currentTrend = trend;
        owner.showPopup(expandIcon);
    }
}

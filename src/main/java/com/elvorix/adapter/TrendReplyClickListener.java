/*
 * Opens CommentActivity when a reply in a trend's reply list is tapped. The trend id and the
 * replier's id are passed as the "trendid" and "platUserId" extras. The screen is started for a
 * result with a right-slide entry animation.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvorix.R;
import com.elvorix.activity.CommentActivity;
import com.elvorix.info.ConstructionNodeTrendInfo;
import com.elvorix.info.ConstructionReplyInfo;

class TrendReplyClickListener implements AdapterView.OnItemClickListener {

    final ConstructionTrendAdapter owner;
    final ConstructionNodeTrendInfo trend;

    TrendReplyClickListener(ConstructionTrendAdapter owner, ConstructionNodeTrendInfo trend) {
        this.owner = owner;
        this.trend = trend;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into trend.replyList, so the list rows
        // must match replyList one to one and in the same order.
        ConstructionReplyInfo replyInfo = trend.replyList.get(position);
        Intent intent = new Intent();
        intent.putExtra("trendid", trend.id);
        intent.putExtra("platUserId", replyInfo.replyerId);
        intent.setClass(owner.activity, CommentActivity.class);
        // Request code 1 is the value the activity's result callback receives for this launch.
        owner.activity.startActivityForResult(intent, 1);
        // This call must come right after startActivityForResult so the transition applies to this
        // launch.
        owner.activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
    }
}

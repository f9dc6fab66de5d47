/*
 * Handles a tap on a reply area: it records the replier as the adapter's reply target and starts
 * CommentActivity for a result with request code 2, carrying trendid and platUserId. It then gives
 * the adapter's input box a hint naming the replier, focuses it and moves the list selection.
 */
package com.elvorix.adapter;

import android.content.Intent;
import android.view.View;

import com.elvorix.R;
import com.elvorix.activity.CommentActivity;
import com.elvorix.info.ConstructionDetailsReplyInfo;

class ReplyClickListener implements View.OnClickListener {
    final ConstructionDetailsReplyAdapter adapter;
    final ConstructionDetailsReplyInfo info;
    final int position;

    ReplyClickListener(ConstructionDetailsReplyAdapter adapter, ConstructionDetailsReplyInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent(adapter.context,CommentActivity.class);
        data.putExtra("trendid", adapter.trendId);
        // Assigned before putExtra, so the extra carries this reply's replyerId.
        adapter.platUserId = info.replyerId;
        data.putExtra("platUserId", adapter.platUserId);
        adapter.activity.startActivityForResult(data, 2);
        String hint = adapter.context.getResources().getString(R.string.redux) + info.replyerName + "：";
        // Requires setEditText to have been called on the adapter; otherwise editText and listView
        // are null.
        adapter.editText.setHint(hint);
        adapter.editText.requestFocus();
        adapter.listView.setSelection(position+1);
    }
}

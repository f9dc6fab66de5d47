/*
 * Item listener that marks the tapped message in the adapter, stores it as selectedMessage and
 * then opens its target.
 */
package com.elvorix.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击某一个MESSAGE ITEM时执行的逻辑。
 */
class MessagesItemClickListener implements AdapterView.OnItemClickListener {

    final MessagesActivity activity;

    MessagesItemClickListener(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position is lowered by one before indexing messages, so list position 3 reads messages
        // element 2.
        position -= 1;
        // 根据点击的位置改变相关的颜色状态，并标记
        activity.messageAdapter
                .setChangeColorList(activity.messages.get(position).messageId);
        activity.selectedMessage = activity.messages.get(position);
        activity.openMessageTarget();
    }
}

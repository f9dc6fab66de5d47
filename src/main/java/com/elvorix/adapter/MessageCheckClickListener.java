/*
 * Toggles one message's selection in edit mode, adding or removing its position and id together so
 * the adapter's two lists stay in step, then redraws the list.
 */
package com.elvorix.adapter;

import android.view.View;

import com.elvorix.info.MessageInfo;

class MessageCheckClickListener implements View.OnClickListener {

  final MessageAdapter adapter;
  final int position;
  final MessageInfo message;

  MessageCheckClickListener(MessageAdapter adapter, int position, MessageInfo message) {
    this.adapter = adapter;
    this.position = position;
    this.message = message;
  }

  @Override public void onClick(View v) {
    if (adapter.selectedPositions.contains(position)) {
      // The Integer cast selects remove(Object), which removes the matching value; a plain int
      // argument would remove by index instead.
      adapter.selectedPositions.remove((Integer) position);
      // 把Id一起删除
      adapter.selectedMessageIds.remove(message.messageId);
    } else {
      adapter.selectedPositions.add(position);
      adapter.selectedMessageIds.add(message.messageId);
    }
    adapter.notifyDataSetChanged();
  }
}

/*
 * Shows a list of address records and provides helpers for removing entries from it. getView
 * reuses each row's ViewHolder from the view tag, fills in receiver, phone and detail address, and
 * attaches an edit listener built from this adapter and the row's record. setDelPosition reads a
 * stored position from AppSettings and passes it to remove before refreshing. showConfirmDialog
 * opens a non-cancelable custom dialog whose confirm and cancel buttons are handled by separate
 * listener classes that receive this adapter. startDeleteAnimation collapses a row over 500 ms.
 */
package com.elvorix.adapter;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.AddressListActivity;
import com.elvorix.info.AddressInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;

/**
 * 地址列表适配器
 */

public class AddressAdapter extends BaseListAdapter<AddressInfo> {
    AddressListActivity activity;
    /**
     * Key used to look up the position to delete in AppSettings; it is public and mutable, and
     * setDelPosition reads its current value on every call.
     */
    public String delPositionKey = "DELPOSITION_ADDRESS";
    private int selectedPosition = -1;

    public AddressAdapter(AddressListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // list comes from BaseListAdapter, so position must be a valid index into it.
        final AddressInfo info = list.get(position);
        ViewHolder viewHolder;
        // A null view means no row can be recycled, so a fresh row is inflated and its child views
        // are cached once in a ViewHolder kept in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_address, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.editButton = (ImageView) view.findViewById(R.id.iv_edit);
            viewHolder.addLayout = (LinearLayout) view.findViewById(R.id.ll_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // When info fails the StringUtils.isNull check, nothing is rebound, so a recycled row
        // keeps the previous record's text and edit listener.
        if (!StringUtils.isNull(info)) {
            viewHolder.nameView.setText(info.receiver);
            viewHolder.phoneView.setText(info.mobilePhone);
            viewHolder.addressView.setText(info.detailAddress);
            // A new listener is created on every bind so that it holds this row's record and
            // replaces the one left on a recycled view.
            viewHolder.editButton.setOnClickListener(new AddressEditClickListener(this, info));
        }
        return view;
    }

    public void setDelPosition() {
        // When nothing is stored under the key, -1 is returned and passed to remove unchanged.
        int delPosition = AppSettings.getint(activity, delPositionKey, -1);
        remove(delPosition);
        notifyDataSetChanged();
    }

    private void deleteItem(int position) {
        remove(position);
    }

    private void startDeleteAnimation(View view, Animation.AnimationListener al) {
        // The height is read before the animation starts and is passed to CollapseAnimation along
        // with the view.
        int origHeight = view.getMeasuredHeight();
        Animation anim = new CollapseAnimation(this, view, origHeight);
        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * 删除弹窗
     */
    protected void showConfirmDialog(final String id, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The custom layout is installed only after show(), because the dialog sets up its own
        // content when it is first shown and would otherwise replace it.
        dialog.show();
        // The back key and taps outside the dialog do not close it, so it can be closed only
        // through its buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.messagedialog);
        RelativeLayout deleteButton = (RelativeLayout) window.findViewById(R.id.sure);
        RelativeLayout cancelButton = (RelativeLayout) window.findViewById(R.id.cancel);
        TextView content = (TextView) window.findViewById(R.id.tv_content);
        content.setText(activity.getResources().getString(R.string.message_dialog_address));
        content.setGravity(Gravity.CENTER);
        // The record id and list position go to the delete listener together with the dialog, so
        // one click has everything it needs to act on the right row.
        deleteButton.setOnClickListener(new DeleteAddressClickListener(this, position, id, dialog));
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
    }

    class ViewHolder {
        private TextView nameView, phoneView, addressView;
        private ImageView editButton;
        private LinearLayout addLayout;
    }
}

/*
 * Binds each checklist item to a recycled row holding a checkbox, image, name, price, quantity and
 * a remark field. Selection lives on each CheckChildInfo and is toggled by a
 * CheckBoxClickListener. Remarks live in a SparseArray owned by the caller and keyed by row
 * position, and a RemarkTextWatcher fills it as the user types. Each bind sets info.position and
 * builds both listeners anew, so they point at the item the row now shows.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.info.CheckChildInfo;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;

/**
 * 项目清单适配器
 **/
public class CheckChildAdapter extends BaseListAdapter<CheckChildInfo> {

    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_pic_moren_all)
            .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
            .showImageOnFail(R.mipmap.icon_pic_moren_all).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    CheckBox selectAllBox;
    /**
     * Shared with the caller, so remarks typed here stay readable outside the adapter; the key is
     * the row index and the value is the trimmed remark.
     */
    SparseArray<String> remarks;

    public CheckChildAdapter(Context context, CheckBox selectAllBox, SparseArray<String> remarks) {
        super(context);
        this.selectAllBox = selectAllBox;
        this.remarks = remarks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckChildInfo info = getItem(position);

        CheckChildViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new CheckChildViewHolder();

            convertView = View.inflate(mContext, R.layout.item_fragment_check_child_three, null);
            viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.cb_check));
            viewHolder.image = ((ImageView) convertView.findViewById(R.id.iv_projectImg));
            viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_projectName));
            viewHolder.moneyText = ((TextView) convertView.findViewById(R.id.tv_projectMoney));
            viewHolder.numText = ((TextView) convertView.findViewById(R.id.tv_projectNum));
            viewHolder.remarkEdit = ((EditText) convertView.findViewById(R.id.message_edit));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckChildViewHolder) convertView.getTag();
        }

        final CheckBox checkBox = viewHolder.checkBox;

        // A new listener is made on each bind because a recycled row's checkbox would otherwise
        // act on the item it showed before.
        checkBox.setOnClickListener(new CheckBoxClickListener(CheckChildAdapter.this, info, checkBox, position));
        // Items with no picture get a fixed local image instead of a request to the image loader.
        if (StringUtils.isNull(info.goodsPic)) {

            viewHolder.image.setImageResource(R.mipmap.normal_pic);
        } else {
            ImageLoader.getInstance().
                    displayImage(info.goodsPic, viewHolder.image,
                            displayOptions);

        }

        viewHolder.checkBox.setChecked(info.isCheck);
        viewHolder.nameText.setText(info.goodsName);
        viewHolder.moneyText.setText("¥" + info.totalPrice);
        viewHolder.numText.setText(info.quantity + info.goodsUnits);


        info.position = position;
        EditText remarkEdit = viewHolder.remarkEdit;
        // The old watcher must come off before setText: it still holds the previously shown item,
        // so leaving it on would store this row's remark under that item's position.
        remarkEdit.removeTextChangedListener(viewHolder.remarkWatcher);
        // A position with no entry returns null, which TextView shows as empty text.
        remarkEdit.setText(remarks.get(position));

        // The watcher is kept in the holder so the next bind of this row can remove it.
        remarkEdit.addTextChangedListener(viewHolder.remarkWatcher = new RemarkTextWatcher(CheckChildAdapter.this, remarkEdit, info));

        return convertView;
    }


    class CheckChildViewHolder {
        TextView nameText;
        TextView moneyText;
        TextView numText;
        CheckBox checkBox;
        ImageView image;
        EditText remarkEdit;
        RemarkTextWatcher remarkWatcher;
    }

}

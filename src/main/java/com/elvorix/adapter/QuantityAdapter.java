/*
 * Expandable list adapter for quantities grouped into QuantityGroup sections. Each group header
 * shows its key, its total amount, a 1-based number, and an arrow that reflects whether it is
 * expanded. Each child is a QuantityInfo row with a name, price, quantity, image, and a left line
 * for bound items. Tapping a child opens project detail when its type is "1" and goods detail
 * otherwise. Those listeners read context from this adapter to start activities and show toasts.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvorix.R;
import com.elvorix.info.QuantityGroup;
import com.elvorix.info.QuantityInfo;
import com.elvorix.util.CommonUtils;

import java.util.List;

public class QuantityAdapter extends BaseExpandableListAdapter {

    /**
     * Package-visible so that ProjectDetailClickListener and GoodsDetailClickListener can start
     * activities and show toasts with it.
     */
    Context context;
    private List<QuantityGroup> groups;
    /**
     * One options object is shared by every child image load. It uses the same placeholder for
     * loading, an empty URI and failure.
     */
    DisplayImageOptions options;

    public QuantityAdapter(Context context, List<QuantityGroup> groups) {
        this.context = context;
        this.groups = groups;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_pic_moren_all)
                .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
                .showImageOnFail(R.mipmap.icon_pic_moren_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come straight from the lists, so group and child positions index those lists
        // directly in the methods below.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds returns false, so the list view tracks
        // rows by position, not by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        // The name and amount are read before the view is bound, from the group at this position.
        String name = groups.get(groupPosition).key;
        double money = groups.get(groupPosition).amount;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_quantity_order_group, null);
            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_quantity_group_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_quantity_group_money);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_quantity_group_num);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.groupLine = (ImageView) convertView.findViewById(R.id.iv_group_line); //group的分割线
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.nameView.setText(name);
        // A zero total shows nothing. Any other total is formatted and prefixed with "¥".
        if (money == 0) {
            holder.moneyView.setText("");
        } else {
            holder.moneyView.setText("¥" + CommonUtils.decimalFormatForStr(money));
        }

        // The header number is the position plus one, so the first group reads "1".
        holder.numView.setText((groupPosition + 1) + "");

        // Expanded headers get the up arrow and hide the divider line. Collapsed headers get the
        // down arrow and show the line. Both branches set both views, which a recycled header
        // needs.
        if (isExpanded) {
            holder.arrowImage.setBackgroundResource(R.mipmap.icon_jiantou_up_small);
            holder.groupLine.setVisibility(View.GONE);
        } else {
            holder.arrowImage.setBackgroundResource(R.mipmap.icon_jiantou_down_small);
            holder.groupLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class GroupViewHolder {
        private TextView nameView;
        private TextView numView;
        private TextView moneyView;
        private ImageView arrowImage;
        private ImageView groupLine;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        // The child is looked up the same way getChild does, by indexing the group's children
        // list.
        QuantityInfo info = groups.get(groupPosition).children.get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.fragment_orders_item, null);
            holder = new ChildViewHolder();
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_projectMoney);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_projectNum);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_projectName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_projectImg);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_project);
            // The left line is looked up as a plain View, since only its visibility is changed.
            holder.leftLine = convertView.findViewById(R.id.view_left_line);     //设置左边的包含关系
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Both states are set explicitly so a recycled row does not keep the previous child's
        // line.
        if (info.isBind) {
            holder.leftLine.setVisibility(View.VISIBLE);
        } else {
            holder.leftLine.setVisibility(View.GONE);
        }

        // The row's click listener is replaced on every bind, so a recycled row opens the screen
        // for the child it shows now.
        if (info.type.equals("1")) {
            //1代表是方案,点击可跳转到方案的详情页
            holder.layout.setOnClickListener(new ProjectDetailClickListener(this, info));
        } else {
            //否则代表商品,点击可查看商品详情
            holder.layout.setOnClickListener(new GoodsDetailClickListener(this, info));
        }
        holder.nameView.setText(info.name);
        // A zero amount leaves the price blank, the same as in the group header.
        if (info.amount == 0) {
            holder.moneyView.setText("");
        } else {
            holder.moneyView.setText("¥" + CommonUtils.decimalFormatForStr(info.amount));
        }

        //若是整数则直接显示，不带小数点
        int tempQty = (int) info.quantity;
        // For example, a quantity of 4.0 shows "4" plus the units, and 1.5 shows "1.5" plus the
        // units. The int cast truncates, so any fraction makes the difference non-zero.
        if (tempQty - info.quantity == 0) {
            holder.numView.setText(tempQty + info.units);
        } else {
            holder.numView.setText(info.quantity + info.units);
        }

        // When a load fails, the default picture is set directly on the view.
        ImageLoader.getInstance().displayImage(info.imgUrl, holder.imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pic_moren_all));
            }
        });
        return convertView;
    }

    /**
     * Child rows are not selectable by the list itself. Taps are handled instead by the listener
     * set on each row's layout.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class ChildViewHolder {
        private TextView nameView;
        private TextView numView;
        private TextView moneyView;
        private ImageView imageView;
        private LinearLayout layout;
        private View leftLine;
    }
}

/*
 * Lists messages, tints each one by its read state and offers an edit mode in which rows can be
 * selected for deletion. The selection is held in two parallel lists, one of positions and one of
 * message ids, which MessageCheckClickListener updates together on each row click. Deletion runs
 * in two steps: sendIdList sends the selected ids to the server as one comma-separated string.
 * setNewlist then drops those messages from the local database and the item list and clears the
 * selection. sendIdList must be called first, because setNewlist empties the id list.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.BaseActivity;
import com.elvorix.api.AppConfig;
import com.elvorix.info.MessageInfo;
import com.elvorix.util.CacheManager;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageInfo> {
    private Context context;
    private BaseActivity activity;
    /**
     * When true, rows show a check box and toggle their selection on click; when false, they show
     * the arrow instead.
     */
    private boolean editMode = false;
    //已经点击过的Id信息
    private List<String> readIds = new ArrayList<String>();
    //选中的消息Id
    List<String> selectedMessageIds = new ArrayList<String>();
    //选中的消息位置信息
    List<Integer> selectedPositions = new ArrayList<Integer>();

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets the activity that sendIdList and setNewlist use for the request
     * and the user database.
     */
    public MessageAdapter(Context context, BaseActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    public void setShow(boolean show) {

        this.editMode = show;
    }

    /**
     * Returns the live selection list itself, so changes made by the caller change the selection.
     */
    public List<Integer> getList() {

        return selectedPositions;
    }

    /**
     * 消息的Id信息
     */
    public void setChangeColorList(String messageId) {
        // Ids recorded here are drawn in the read colours by getView, even while their message
        // still reports unread.
        readIds.add(messageId);
        notifyDataSetChanged();
    }

    /**
     * 删除消息
     */
    public void sendIdList() {
        String ids = new String();
        for (int i = 0; i < selectedMessageIds.size(); i++) {
            // While StringUtils.isNull reports ids as empty, the id replaces it; every later id is
            // appended after a comma.
            ids = StringUtils.isNull(ids) ? selectedMessageIds.get(i) : ids + "," + selectedMessageIds.get(i);
        }
        AppConfig.requestQueue.removeMessage(activity, ids);
    }

    public void setNewlist() {
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        //先删除本地数据库中的记录，再删除Adapter
        for (int i = 0; i < selectedPositions.size(); i++) {
            list.add(items.get(selectedPositions.get(i)));
            CacheManager.deleteByField(CacheManager.getUserDbUtils(activity),
                    MessageInfo.class, items.get(selectedPositions.get(i)).messageId);
        }
        items.removeAll(list);
        list.clear();
        selectedPositions.clear();
        selectedMessageIds.clear();
    }

    public void clearlist() {
        selectedPositions.clear();
        selectedMessageIds.clear();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageInfo message = getItem(position);
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message, null);
            holder = new MessageViewHolder();
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_message);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_message);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content_message);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_message);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_message);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow_message);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        //消息的类型
        if (message.messageTypeNo.equals("1")) {
            holder.titleView.setText(context.getResources().getString(R.string.system_message_title));
        } else {
            holder.titleView.setText(context.getResources().getString(R.string.system_notification_title));
        }
        holder.contentView.setText(message.content);
        holder.timeView.setText(formatDate(message.createDate));

        //0是未读，1是已读
        if (message.haveRead.equals("0")) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.user_title));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.c_all_check_text_color));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.progress_bg));
        } else if (message.haveRead.equals("1")) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.progress_bg));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.progress_bg));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.progress_bg));
        }
        // 可以点击过的ID记录集合中查询
        if (readIds.contains(message.messageId)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.progress_bg));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.progress_bg));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.progress_bg));
        }

        if (!editMode) {
            holder.checkBox.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
            // Outside edit mode the container is made non-clickable, so a listener attached in
            // edit mode does not fire.
            holder.containerView.setClickable(false);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.containerView.setOnClickListener(new MessageCheckClickListener(this, position,
                    message));
        }
        // The check state is set on every call, because a recycled row would otherwise keep the
        // previous row's check.
        if (selectedPositions.contains(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * 时间转换显示的格式
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(String originDate) {
        String resultStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat nsdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(originDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            resultStr = nsdf.format(date);
        }
        return resultStr;
    }

    class MessageViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        CheckBox checkBox;
        ImageView arrowView;
        LinearLayout containerView;
    }
}

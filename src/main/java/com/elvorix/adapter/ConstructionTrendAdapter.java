/*
 * Binds construction progress entries to list rows. Each row shows the step name, day count, date,
 * content, an image grid, a reply list, and the steward's name and phone. getView reuses row views
 * through ItemViewHolder, builds fresh image and reply adapters on every bind, and attaches
 * listeners that receive this adapter and the row's entry. showPopup places the shared popup
 * window under a row's icon using offsetY. While offsetY is 0, binds register a layout listener on
 * that icon.
 */
package com.elvorix.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.activity.ConstructionActivity;
import com.elvorix.info.ConstructionNodeTrendInfo;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;
import com.elvorix.widget.NoScrollListView;
import com.elvorix.widget.SpanLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ConstructionTrendAdapter extends BaseListAdapter<ConstructionNodeTrendInfo> {
	ConstructionActivity activity;
	private List<Integer> expandedPositions = new ArrayList<Integer>();
	private int pageIndex = 1;
	private int pageSize = 10;
	RelativeLayout rootLayout;
	private PopupWindow popupWindow;
	int offsetY = 0;//弹出popupWindow的偏移量

	public ConstructionTrendAdapter(ConstructionActivity activity,PopupWindow popupWindow,RelativeLayout rootLayout) {
		super(activity);
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.rootLayout = rootLayout;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		// items is the base class's list; position must be a valid index into it.
		ConstructionNodeTrendInfo nodeTrend = items.get(position);
		// A fresh row inflates the layout once and caches its views in a holder stored as the tag,
		// and a recycled row reads the holder back. So every field below must be set on each bind,
		// or values from the previous entry would remain.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_construction, null);
			viewHolder = new ItemViewHolder();
			viewHolder.processName = (TextView) convertView.findViewById(R.id.tv_gongxu);
			viewHolder.dayText = (TextView) convertView.findViewById(R.id.tv_Day);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_trendContents);
			viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_contents);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.rl_isexpand);
			viewHolder.expandButton = (ImageView) convertView.findViewById(R.id.iv_btn);
			viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_yizan);
			viewHolder.displayIcon = (ImageView) convertView.findViewById(R.id.iv_zhanshi);
			viewHolder.replyList = (NoScrollListView) convertView.findViewById(R.id.lv_Reply);
			viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
			viewHolder.urlRecycler = (RecyclerView) convertView.findViewById(R.id.recyclerview);
			viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.rl_more);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.headTimeText = (TextView) convertView.findViewById(R.id.tv_head_time);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tv_phonenum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		viewHolder.processName.setText(activity.getResources().getString(
				R.string.process)
				+ nodeTrend.nodeName);

		viewHolder.dayText.setText(activity.getResources().getString(
				R.string.the_first)
				+ nodeTrend.createDay + activity.getResources().getString(R.string.day));
		// createTime is read as yyyy-MM-dd'T'HH:mm:ss.SSSZ, where Z is a numeric offset such as
		// +0800; a missing or other time shows no date.
		viewHolder.dateText.setText(getFormatDate(nodeTrend.createTime));
		viewHolder.contentText.setText(nodeTrend.content);
		// Uses the same server pattern as getFormatDate, and the resulting text is shown in both
		// the row and its header.
		String time = StringUtils.getAboveTime(nodeTrend.createTime,
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		viewHolder.timeText.setText(time);
		viewHolder.headTimeText.setText(time);
		final LinearLayout detailLayout = viewHolder.detailLayout;
		
		//ImageRecyclerView
		SpanLayoutManager spanLayoutManager = new SpanLayoutManager(activity, 3);
		ImageListAdapter urlAdapter = new ImageListAdapter(activity);
		viewHolder.urlRecycler.setLayoutManager(spanLayoutManager);
		viewHolder.urlRecycler.setAdapter(urlAdapter);
		// Without urls, the grid is hidden and its adapter is left empty.
		if(!StringUtils.isNull(nodeTrend.urls)){
			viewHolder.urlRecycler.setVisibility(View.VISIBLE);
			urlAdapter.addToLast(nodeTrend.urls);
		}else{
			viewHolder.urlRecycler.setVisibility(View.GONE);
		}
		
		// Replies are shown through a fresh adapter given the entry's own replyList.
		ConstructionReplyAdapter adapter = new ConstructionReplyAdapter(activity);
		viewHolder.replyList.setAdapter(adapter);
		adapter.setDataList(nodeTrend.replyList);
		viewHolder.nameText.setText(nodeTrend.decorationUserName);//装修管家
		viewHolder.phoneText.setText(nodeTrend.decorationUserTel);//装修管家手机号
		// Whatever this check picks, the detail layout is set VISIBLE right after, so every row
		// shows expanded.
		if (expandedPositions.contains(position)) {
			detailLayout.setVisibility(View.VISIBLE);
		} else {
			detailLayout.setVisibility(View.GONE);
		}
		
		//默认展开
		detailLayout.setVisibility(View.VISIBLE);

		// These listeners are recreated on each bind, so each click refers to the entry now in the
		// row, not the one it held before recycling.
		viewHolder.contentLayout.setOnClickListener(new OpenTrendDetailListener(this, nodeTrend));
		viewHolder.replyList.setOnItemClickListener(new TrendReplyClickListener(this, nodeTrend));
		
		final ImageView displayIcon = viewHolder.displayIcon;
		viewHolder.moreLayout.setOnClickListener(new TrendExpandClickListener(this, nodeTrend, displayIcon));
		
		//获取弹出popupWindow的偏移量
		if(offsetY == 0){
			ViewTreeObserver vto = viewHolder.displayIcon.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new LayoutHeightListener(this, displayIcon));
		}
		
		if (nodeTrend.satisfaction == 0) {// 0为隐藏，其他为显示
			viewHolder.likeIcon.setVisibility(View.GONE);
		} else {
			viewHolder.likeIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	/**
	 * Returns month and day as MM.dd for a time in the server pattern of createTime, or an empty
	 * string for a missing or other time.
	 */
	public String getFormatDate(String time) {
		Date day = null;
		// Fresh formatters are made on each call, because SimpleDateFormat keeps parse state and
		// must not be shared across threads.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		SimpleDateFormat dayFormat = new SimpleDateFormat("MM.dd");
		try {
			// A null time makes parse throw, which is caught like any bad string and gives an
			// empty result.
			day = format.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return day == null ? "" : dayFormat.format(day);
	}

	// 返回参数时间到现在的天数
	public String getStartDayNum(String time) {
		String day = null;
		// A null time returns null rather than a count.
		if (time != null) {
			Date startDate = null;
			Date now = new Date();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");

			try {
				startDate = format.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Integer division of elapsed milliseconds by one day truncates. For example, 49 hours
			// elapsed gives 49/24 = 2, returned as the string "2".
			day = (now.getTime() - startDate.getTime()) / DateUtils.DAY_IN_MILLIS + "";// 得到的是天数;
																	// 取整数
		}
		return day;
	}

	/**
	 * Caches one row's views, so getView looks them up only when a row is first inflated.
	 */
	class ItemViewHolder {

		public TextView processName;
		public TextView dayText;
		public TextView contentText;
		public RelativeLayout contentLayout;
		public TextView dateText;
		public RelativeLayout expandLayout;
		public ImageView expandButton;
		public ImageView likeIcon;
		public ImageView displayIcon;
		public NoScrollListView replyList;
		public LinearLayout detailLayout;
		public RecyclerView urlRecycler;
		public LinearLayout moreLayout;
		public TextView timeText;
		public TextView headTimeText;
		public TextView nameText;
		public TextView phoneText;

	}
	
	/**
	 * Drops the popup below v, lifted by offsetY plus 10 pixels. With offsetY 40, the vertical
	 * offset passed is -50.
	 */
	final void showPopup(ImageView v){
		popupWindow.showAsDropDown(v, 0, -offsetY-10);
	}
}

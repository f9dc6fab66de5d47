/*
 * Binds reply rows for a construction item: each row shows the replier's name tinted up to its
 * full-width colon, an optional horizontal strip of images, and the reply text. parseFaceByText
 * turns bracketed numbers into emoticon images and, for a reply addressed to someone, tints the
 * addressed name. Unlike the details reply adapter, it adds no trailing label and attaches no
 * click handling.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvorix.R;
import com.elvorix.info.ConstructionReplyInfo;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstructionReplyAdapter extends
		BaseListAdapter<ConstructionReplyInfo> {

	/**
	 * Captures the digits inside one pair of square brackets, such as 15 from [15].
	 */
	private static Pattern facePattern = Pattern.compile("\\[{1}([0-9]\\d*)\\]{1}");

	public ConstructionReplyAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 复用View
		ConstructionReplyViewHolder holder = null;
		// 获取本条数据源
		final ConstructionReplyInfo info = list.get(position);

		if (convertView == null) {
			holder = new ConstructionReplyViewHolder();
			convertView = View.inflate(context,
					R.layout.item_construction_item_reply, null);
			// 拆分
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_reply);
			holder.replyListView = (RecyclerView) convertView
					.findViewById(R.id.recyclerview);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ConstructionReplyViewHolder) convertView.getTag();
		}
		
		// 列表
		LinearLayoutManager manager = new LinearLayoutManager(context);
		// A new horizontal layout manager is attached on every bind, recycled rows included.
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		holder.replyListView.setLayoutManager(manager);
		
		// 有图片就显示 没图片不显示
		if (!StringUtils.isNull(info.urls)) {
			// Non-empty urls get a fresh ImageListAdapter per bind. Otherwise the adapter is
			// cleared and the strip hidden, so a recycled row drops the previous row's images.
			holder.replyListView.setVisibility(View.VISIBLE);
			// 图片列表适配器
			ImageListAdapter adapter = new ImageListAdapter(context);
			holder.replyListView.setAdapter(adapter);
			// 添加到列表
			adapter.addToLast(info.urls);
		} else {
			holder.replyListView.setAdapter(null);
			holder.replyListView.setVisibility(View.GONE);
		}
		
		// The colon appended here is what parseFaceByTextName searches for, so its indexOf finds a
		// match on this path.
		SpannableStringBuilder spanBuilder = parseFaceByTextName(context,info.replyerName + "：");
		holder.nameView.setText(spanBuilder);
	
		String content = null;// 内容
		if(StringUtils.isNull(info.prevReplyerName)){
			content = info.content;
		}else{
			// The prefix 回复了 is three characters long, so parseFaceByText's tint from offset 3 to
			// the first full-width colon covers exactly prevReplyerName; for 回复了AB： the tint spans
			// offsets 3 to 5 and colours AB.
			content = "回复了"+info.prevReplyerName+"："+info.content;
		}
		SpannableStringBuilder spannableString = parseFaceByText(context, content);
		holder.contentView.setText(spannableString);

		// 返回
		return convertView;
	}

	/**
	 * Walks each [n] token and shifts n to an index into FaceAdapter.getImageIds(): 66 to 101 drop
	 * by one and values above 102 drop by two, so [120] becomes 118. It then lays a 35 by 35 image
	 * over the token, and a failed lookup leaves the token as text.
	 */
	public SpannableStringBuilder parseFaceByText(Context context,String text) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		Matcher m = facePattern.matcher(text);
		while (m.find()) {
			int k = toInt(m.group(1));
			if(k>65 && k<102){
				k -= 1;
			}else if(k>102){
				k -= 2;
			}
			try {
				int id = FaceAdapter.getImageIds()[k];
				Drawable d = context.getResources().getDrawable(id);
				d.setBounds(0, 0, 35, 35);// 设置表情图片的显示大小
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				spannableString.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				// 如果出现异常,则不作处理
			}
		}
		// The name tint is keyed on the text's prefix, not on whether prevReplyerName was set.
		if(text.startsWith("回复了")){
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.setting_update)), 3, text.indexOf("："), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}
	
	/**
	 * Tints from the start up to, but not including, the first full-width colon, so the text must
	 * contain that colon.
	 */
	public SpannableStringBuilder parseFaceByTextName(Context context,String text) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.setting_update)), 0, text.indexOf("："), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	/**
	 * null and unparsable strings, including digit runs beyond the int range, give 0.
	 */
	public int toInt(Object obj) {
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	public int toInt(String string, int defaultValue) {
		try {
			return Integer.parseInt(string);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	/**
	 * Keeps a row's name view, text view and image strip between binds.
	 */
	class ConstructionReplyViewHolder {
		// 姓名
		public TextView nameView;
		// 内容
		public TextView contentView;
		// 图片区域
		public RecyclerView replyListView;
	}
}

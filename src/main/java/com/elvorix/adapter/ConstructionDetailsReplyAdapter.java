/*
 * Binds reply rows for a construction-details thread: getView inflates or reuses a row holder,
 * loads the replier's avatar, fills a horizontal image strip and builds the reply text through
 * parseFaceByText, which turns bracketed numbers into emoticon images and tints parts of the text.
 * Tapping a row's reply area hands that row's data to a ReplyClickListener. The listener reads
 * trendId, activity, editText and listView from this adapter and writes platUserId back into it,
 * so setEditText must be called before any reply area is clicked.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvorix.R;
import com.elvorix.activity.ConstructionDetailsActivity;
import com.elvorix.info.ConstructionDetailsReplyInfo;
import com.elvorix.util.ImageUrlUtils;
import com.elvorix.util.RoundedDisplayer;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.BaseListAdapter;
import com.elvorix.widget.XListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstructionDetailsReplyAdapter extends
		BaseListAdapter<ConstructionDetailsReplyInfo> {
	/**
	 * Shared by every avatar load: images are cached in memory and on disk, decoded as RGB_565,
	 * and drawn through the project's RoundedDisplayer.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedDisplayer()).build();

	Context context;
	/**
	 * Holds the replyerId of the last reply area clicked; ReplyClickListener sets it just before
	 * sending it to CommentActivity.
	 */
	public String platUserId;
	/**
	 * trendId and activity are read by ReplyClickListener, which passes trendId to CommentActivity
	 * and starts that screen for a result through activity.
	 */
	String trendId;
	ConstructionDetailsActivity activity;
	/**
	 * Null until setEditText runs; ReplyClickListener sets a hint on editText and moves the
	 * selection of listView, so both must be set before a row is clicked.
	 */
	EditText editText;
	XListView listView;

	public ConstructionDetailsReplyAdapter(Context context,
			ConstructionDetailsActivity activity, String trendId) {
		super(context);
		this.activity = activity;
		this.trendId = trendId;
		this.context = context;
	}

	public void setEditText(EditText editText, XListView listView){
		this.editText = editText;
		this.listView = listView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 复用View
		ConstructionDetailsReplyViewHolder holder = null;
		// 获取本条数据源
		final ConstructionDetailsReplyInfo info = list.get(position);

		// On first use of a row, inflate the layout and cache its child views in a holder stored
		// as the view's tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ConstructionDetailsReplyViewHolder();
			convertView = View.inflate(context, R.layout.item_message_details,
					null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.rl_reply);
			holder.imagesView = (RecyclerView) convertView.findViewById(R.id.recyclerview);
			convertView.setTag(holder);
		} else {
			holder = (ConstructionDetailsReplyViewHolder) convertView.getTag();
		}

		// 装载图片
		if (!StringUtils.isNull(info.replyHead)) {
			ImageLoader.getInstance().displayImage(
					info.replyHead + ImageUrlUtils.getPic220(),
					holder.avatarView, displayOptions);
		} else {
			// When there is no head URL, type must be non-null. Only "51" and "1" get a built-in
			// avatar; any other type clears the avatar a recycled row still shows.
			if (info.type.equals("51")) {
				ImageLoader.getInstance().displayImage("drawable://2130903306", holder.avatarView, displayOptions);
			} else if (info.type.equals("1")) {
				ImageLoader.getInstance().displayImage("drawable://2130903302", holder.avatarView, displayOptions);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.avatarView, displayOptions);
			}
		}

		// The layout manager and image adapter are created anew on every bind, so a recycled row
		// never keeps the previous row's images.
		LinearLayoutManager manager = new LinearLayoutManager(context);
		ImageListAdapter adapter = new ImageListAdapter(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);

		holder.imagesView.setLayoutManager(manager);
		holder.imagesView.setAdapter(adapter);

        // A null urls hides the strip; a non-null one shows it and hands the URLs to the fresh
        // adapter.
        if (info.urls != null) {
            holder.imagesView.setVisibility(View.VISIBLE);
            adapter.addToLast(info.urls);

        } else {
            holder.imagesView.setVisibility(View.GONE);
        }

		// Full-width colon, the same character parseFaceByText searches for.
		holder.nameView.setText(info.replyerName  + "：");
		SpannableStringBuilder spannableString;

		
		// Without a previous replier the text is the content, two spaces and the redux string.
		// With one, it starts with redux_1, the previous name and a full-width colon, and
		// parseFaceByText detects that prefix to tint the name.
		if (StringUtils.isNull(info.prevReplyerName)) {
			spannableString = parseFaceByText(context,info.content+ "  " + context.getResources().getString(R.string.redux));
		}else{
			spannableString = parseFaceByText(context,context.getResources().getString(R.string.redux_1)+info.prevReplyerName+"：" +info.content+ "  " + context.getResources().getString(R.string.redux));
		}
		
		// A new listener is made on each bind and captures this row's info and position, so a
		// reused view reports the reply it currently shows.
		holder.replyLayout.setOnClickListener(new ReplyClickListener(this, info, position));
		holder.contentView.setText(spannableString);
		// 返回
		return convertView;
	}

	/**
	 * Finds tokens such as [12], maps each number to an index into FaceAdapter.getImageIds() and
	 * lays a 35 by 35 drawable over the token. It then tints the last two characters and, when the
	 * text starts with redux_1, the range from offset 3 to the first full-width colon. The text
	 * must be at least two characters long for the tail tint.
	 */
	public SpannableStringBuilder parseFaceByText(Context context,String text) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		Matcher m = facePattern.matcher(text);
		while (m.find()) {
			int k = toInt(m.group(1));
			// Numbers 66 to 101 drop by one and numbers above 102 drop by two, while 102 and
			// anything up to 65 are used unchanged; for example [70] selects index 69 and [110]
			// selects index 108.
			if(k>65 && k<102){
				k -= 1;
			}else if(k>102){
				k -= 2;
			}
			// An index outside the image table or a failed drawable lookup is swallowed, so that
			// token stays as plain text.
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
		int len = text.length();
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.setting_update)), len-2, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The range starts at a fixed offset of 3 and ends at the first full-width colon, which
		// getView places right after prevReplyerName.
		if(text.startsWith(context.getResources().getString(R.string.redux_1))){
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.setting_update)), 3, text.indexOf("："), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Captures the digits between one opening and one closing square bracket, so [7] gives group
	 * 7; the group always holds at least one digit.
	 */
	private static Pattern facePattern = Pattern.compile("\\[{1}([0-9]\\d*)\\]{1}");

	/**
	 * Returns 0 for null, and any text Integer.parseInt rejects, including digit runs too long for
	 * an int, also yields 0, so such a token maps to face index 0.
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
	 * Keeps a row's child views between binds; replyLayout is the area whose click opens the reply
	 * screen.
	 */
	class ConstructionDetailsReplyViewHolder {
		// 头像
		public ImageView avatarView;
		// 用户名
		public TextView nameView;
		// 动态内容
		public TextView contentView;
		// 图片区域
		public RecyclerView imagesView;
		public LinearLayout replyLayout;
	}
}

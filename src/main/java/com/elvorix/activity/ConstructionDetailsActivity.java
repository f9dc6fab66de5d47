/*
 * Shows one construction trend in detail: a header with its process name, day count, text, time
 * and photos, a list of replies below it, and a reply box with a face panel plus praise and
 * comment actions. onCreate builds the screen and then requests the detail with type 3.
 * RETURN_Data dispatches each response on its type integer, and cases 3, 2 and 6 replace the
 * header or the whole reply list. trendId comes from the intent and is passed to every request and
 * to the reply adapter. The tag on faceToggleView serves as the face panel's state, where null
 * means the panel is hidden.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.R;
import com.elvorix.adapter.ConstructionDetailsReplyAdapter;
import com.elvorix.adapter.ConstructionPhotoAdapter;
import com.elvorix.adapter.FaceAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.ConstructionDetailsReplyInfo;
import com.elvorix.info.ConstructionTrendDetail;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 信息详情
 */
@SuppressLint("SimpleDateFormat")
public class ConstructionDetailsActivity extends BaseActivity implements
		XListView.XListViewListener {

	/**
	 * 动态的唯一标识
	 */
	public static final String EXTRA_TREND_ID = "trendid";

	/**
	 * When this extra is non-empty, initIntent sends a mark-read request for that message before
	 * anything is loaded.
	 */
	public static final String EXTRA_MESSAGE_ID = "messageId";

	/**
	 * 回复对象的platUserId
	 */
	public static final String EXTRA_PLAT_USER_ID = "platUserId";

	/* 返回按钮 */
	private RelativeLayout backLayout;

	/* 头部第一条Item的工序 */
	private TextView processView;
	/* 距第一次信息时间 */
	private TextView dayView;
	/* 内容 */
	private TextView contentView;
	/* 创建时间 */
	private TextView headTimeView;
	/* 补充信息图片 */
	private GridView imageGridView;
	/* 表情 */
	private ImageView faceToggleView;
	/* 更多 */
	private ImageView moreView;
	/* 更多布局 */
	private RelativeLayout moreLayout;
	/* 表情按钮布局 */
	private RelativeLayout faceLayout;
	/* 点赞View */
	private RelativeLayout praiseLayout;
	/* 点赞图标 */
	private ImageView praisedIconView;
	/* 点赞文字 */
	private TextView praiseView;
	/* 评论布局 */
	private RelativeLayout commentLayout;
	/* 输入框 */
	EditText inputEditText;
	/**
	 * Installed as a LengthFilter in initData, so typed or pasted text past 250 characters is cut
	 * off rather than rejected.
	 */
	private static final int MAX_INPUT_LENGTH = 250;
	/* 发送按钮 */
	private Button sendButton;
	/* 下拉刷新 */
	private XListView listView;
	/* 回复列表 */
	private ConstructionDetailsReplyAdapter replyAdapter;
	/**
	 * Backs the photo grid inside the list header; each successful detail response clears it and
	 * refills it from details.trend.urls.
	 */
	private ConstructionPhotoAdapter imageAdapter;
	/* 弹出输入法 */
	private InputMethodManager inputMethodManager;
	/* 表情适配器 */
	FaceAdapter faceAdapter;
	/* 显示表情 */
	private GridView faceGridView;

	/**
	 * Holds the praise/comment menu opened from the header's more icon; its buttons share view IDs
	 * with the layout's own praise and comment buttons, so both land in the same onClick cases.
	 */
	private PopupWindow popupWindow;

	private View popupView;

	/**
	 * Read once in initIntent and then shared by every request, the reply adapter and the
	 * CommentActivity intent; null if the extra was not supplied.
	 */
	private String trendId;

	/**
	 * Overwritten from replyPageView.offset whenever a page response (case 5 or 6) succeeds.
	 */
	private int offset = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_details);
		// The order matters: initIntent sets trendId before findID hands it to the reply adapter,
		// and findID creates the views that initListener and initData then use.
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
		// Type 3 routes the response to case 3 of RETURN_Data, which fills the header, the photos
		// and the first replies.
		AppConfig.requestQueue.getConstructionTrendDetail(this, trendId, 3); // 信息详情
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same simple class name, so the analytics page
		// spans exactly the resumed period.
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	// 获取Handler对象
	Handler messageHandler = new ConstructionDetailsHandler(this);

	@Override
	protected void initIntent() {
		// Kept in a field because toggleFacePanel and the reply-success branch both use it to hide
		// or show the keyboard.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		trendId = getIntent().getStringExtra(EXTRA_TREND_ID);
		final String messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
		// Screens opened without a message id skip the mark-read request entirely.
		if (!StringUtils.isNull(messageId)) {
			AppConfig.requestQueue.markRead(this, messageId);
		}
	}

	@Override
	protected void findID() {
		praiseView = (TextView) findViewById(R.id.tv_zan);
		praiseLayout = (RelativeLayout) findViewById(R.id.rl_zan);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_pinglun);

		// 更多窗口：点赞、评论
		popupView = View.inflate(this, R.layout.pop_pinglun, null);
		popupView.findViewById(R.id.rl_zan).setOnClickListener(this);
		popupView.findViewById(R.id.rl_pinglun).setOnClickListener(this);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A non-null background lets the popup close on outside touches and on back, which
		// setOutsideTouchable relies on.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		((TextView) findViewById(R.id.tv_Title)).setText(getResources()
				.getString(R.string.message_detail));
		((ImageView) findViewById(R.id.iv_back))
				.setImageResource(R.mipmap.basic_icon_back);
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		// The header is inflated separately and added with addHeaderView, so it scrolls together
		// with the replies.
		final View headView = View.inflate(ConstructionDetailsActivity.this,
				R.layout.headview_messagedetails, null);
		// Unlike the other header views, the praised icon is looked up in the activity layout
		// rather than in headView.
		praisedIconView = (ImageView) findViewById(R.id.iv_yizan);
		processView = (TextView) headView.findViewById(R.id.tv_gongxu);
		dayView = (TextView) headView.findViewById(R.id.tv_day);
		contentView = (TextView) headView.findViewById(R.id.tv_content);
		headTimeView = (TextView) headView.findViewById(R.id.tv_head_time);
		moreLayout = (RelativeLayout) headView.findViewById(R.id.rl_more);
		moreView = (ImageView) headView.findViewById(R.id.iv_more);
		imageGridView = (GridView) headView.findViewById(R.id.gv_main);

		faceToggleView = (ImageView) findViewById(R.id.iv_face);
		faceLayout = (RelativeLayout) findViewById(R.id.rl_face);
		inputEditText = (EditText) findViewById(R.id.et_content);
		sendButton = (Button) findViewById(R.id.btn_send);

		listView = (XListView) findViewById(R.id.lv_refreshListView);
		listView.addHeaderView(headView);
		// Both pulls start disabled; updateLoadMoreState later enables load-more only when a page
		// arrives with exactly 5 replies.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		replyAdapter = new ConstructionDetailsReplyAdapter(this, this, trendId);
		// The adapter receives the input box and list, and its platUserId later becomes the reply
		// target when send is pressed.
		replyAdapter.setEditText(inputEditText, listView);
		listView.setAdapter(replyAdapter);
	}

	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

		initFaceGrid();

		imageAdapter = new ConstructionPhotoAdapter(this);
		imageGridView.setAdapter(imageAdapter);

		inputEditText.addTextChangedListener(new ConstructionDetailsTextWatcher(
				this));
		inputEditText
				.setOnFocusChangeListener(new ConstructionDetailsFocusListener(
						this));
		// A new array replaces any filters the EditText already had, leaving the length limit as
		// the only one.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(MAX_INPUT_LENGTH);
		inputEditText.setFilters(filters);
	}

	private void initFaceGrid() {
		faceAdapter = new FaceAdapter(this);
		faceGridView = (GridView) findViewById(R.id.gv_faces);
		faceGridView.setAdapter(faceAdapter);
		// Taps on a face cell go to ImageSpanInsertListener, which is given this activity.
		faceGridView.setOnItemClickListener(new ImageSpanInsertListener(this));
	}

	/**
	 * 输入框点击
	 */
	final void onInputFieldClick() {
		// Forcing the tag to 1 makes toggleFacePanel take its else branch, so tapping the input
		// always hides the face panel and opens the keyboard.
		faceToggleView.setTag(1);
		toggleFacePanel();
	}

	/**
	 * Sets the tag to 1 along with the keyboard icon, so the next toggle hides the panel again.
	 */
	final void showFacePanel() {
		faceToggleView.setImageResource(R.mipmap.icon_keyboard);
		faceToggleView.setTag(1);
		faceGridView.setVisibility(View.VISIBLE);
	}

	private void hideFacePanel() {
		faceToggleView.setImageResource(R.mipmap.btn_biaoqing_normal);
		// A null tag is the hidden-state marker that toggleFacePanel checks.
		faceToggleView.setTag(null);
		faceGridView.setVisibility(View.GONE);
	}

	private void toggleFacePanel() {
		// When the panel is hidden, the keyboard is dismissed and a
		// ConstructionDetailsDelayedMessage runs on a new thread; this branch never makes the
		// panel visible itself.
		if (faceToggleView.getTag() == null) {
			inputMethodManager.hideSoftInputFromWindow(
					inputEditText.getWindowToken(), 0);
			new Thread(new ConstructionDetailsDelayedMessage(this)).start();
		} else {
			hideFacePanel();
			inputMethodManager.showSoftInput(inputEditText, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// The rl_zan and rl_pinglun cases serve both the popup buttons and the same-ID buttons in
		// the activity layout.
		switch (v.getId()) {
		case R.id.et_content: // 输入框点击
			onInputFieldClick();
			break;
		case R.id.iv_TopLeft: // 返回
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.btn_send: // 发送回复
			// Trimming first means an input of only spaces counts as empty, triggering the toast
			// without sending anything.
			String content = inputEditText.getText().toString().trim();
			if (StringUtils.isNull(content)) {
				CommonUtils.showToast(
						ConstructionDetailsActivity.this,
						getResources()
								.getString(R.string.content_cannot_be_empty),
						0, Toast.LENGTH_SHORT);
				break;
			}
			// The box and its hint are cleared before the request goes out, so a failed send loses
			// the typed text.
			inputEditText.setText("");
			inputEditText.setHint("");
			// The fourth argument is always an empty string, and the target user comes from
			// replyAdapter.platUserId.
			AppConfig.requestQueue.getAddConstructionReply(ConstructionDetailsActivity.this,
					trendId, content, "", replyAdapter.platUserId);
			break;
		case R.id.rl_face: // 表情
			toggleFacePanel();
			break;
		case R.id.rl_zan: // 点赞
			// Dismissing is called even when the click came from the layout button and the popup
			// is not showing.
			popupWindow.dismiss();
			AppConfig.requestQueue.getPraiseTrend(ConstructionDetailsActivity.this, trendId);
			break;
		case R.id.rl_pinglun: // 评论
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra(EXTRA_TREND_ID, trendId);
			intent.putExtra(EXTRA_PLAT_USER_ID, "");
			// Request code 2 is what onActivityResult matches before it reloads the replies.
			startActivityForResult(intent, 2);
			break;
		case R.id.rl_more:
			showMorePopup(moreView);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void RETURN_Data(String msg, int type, boolean isSuccess) {
		super.RETURN_Data(msg, type, isSuccess);
		switch (type) {
		// 回复
		case 1:
			// A status of 200 hides the keyboard and requests the detail again with type 2, so
			// case 2 rebuilds the reply list including the new reply.
			int status = JSON.parseObject(msg).getIntValue("status");
			if (status == 200) {
				inputMethodManager.hideSoftInputFromWindow(
						inputEditText.getWindowToken(), 0);
				AppConfig.requestQueue.getConstructionTrendDetail(this, trendId, 2);
			}
			break;

		// 回复列表
		case 2:
			JSONArray jsonArray = JSON.parseObject(msg).getJSONObject("trend")
					.getJSONArray("replyList");
			List<ConstructionDetailsReplyInfo> list = JSON.parseArray(
					jsonArray.toString(), ConstructionDetailsReplyInfo.class);
			// Clearing before addToFirst replaces the list instead of stacking duplicates of
			// earlier replies.
			replyAdapter.clear();
			replyAdapter.addToFirst(list);
			updateLoadMoreState(list);
			// Moves the list to position 1 after the reload.
			listView.setSelection(1);
			break;

		// 信息详情
		case 3:
			ConstructionTrendDetail details = JSON.parseObject(msg,
					ConstructionTrendDetail.class);
			// The header is updated only when parsing produced an object and backView.status is
			// 200; otherwise the screen stays as it was.
			if (!StringUtils.isNull(details) && details.backView.status == 200) {
				processView.setText(getResources().getString(R.string.process)
						+ details.trend.nodeName);
				// For example, createDay 5 shows the_first string, then "5", then the day string.
				dayView.setText(getResources().getString(R.string.the_first)
						+ details.trend.createDay
						+ getResources().getString(R.string.day));
				contentView.setText(details.trend.content);
				// createTime must match the ISO-style pattern with milliseconds and a numeric zone
				// offset, such as +0800.
				headTimeView.setText(StringUtils.getAboveTime(
						details.trend.createTime,
						"yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
				imageAdapter.clear();
				imageAdapter.addToFirst(details.trend.urls);

				// 已赞
				if (details.trend.satisfaction == 1) {
					praiseView.setText(getResources().getString(
							R.string.praised));
					praiseView.setTextColor(getResources().getColor(
							R.color.yi_zan));
					praisedIconView
							.setImageResource(R.mipmap.sgxq_icon_zan_pressed);
				}

				replyAdapter.clear();
				replyAdapter.addToFirst(details.trend.replyList);
				updateLoadMoreState(details.trend.replyList);
				// Ends any refresh or load-more animation on the list once fresh data is shown.
				stopRefreshing();
			}
			break;
		// 点赞
		case 4:
			int praiseStatus = JSON.parseObject(msg).getIntValue("status");
			// A successful praise changes only the look, and the request does not change the reply
			// list.
			if (praiseStatus == 200) {
				praiseView.setText(getResources().getString(R.string.praised));
				praiseView.setTextColor(getResources()
						.getColor(R.color.yi_zan));
				praisedIconView
						.setImageResource(R.mipmap.sgxq_icon_zan_pressed);
			}
			break;
		// 下拉加载
		case 5:
			JSONObject morePage = JSONObject.parseObject(msg);
			// A successful next page is appended after the current replies; an empty page adds
			// nothing, and load-more stays as it was.
			if (!StringUtils.isNull(morePage)
					&& morePage.getJSONObject("backView").getIntValue("status") == 200) {
				offset = morePage.getJSONObject("replyPageView").getIntValue("offset");
				List<ConstructionDetailsReplyInfo> moreReplies = JSONArray.parseArray(morePage.getJSONArray(
						"replyList").toString(), ConstructionDetailsReplyInfo.class);
				if (moreReplies.size() > 0) {
					replyAdapter.addToLast(moreReplies);
				}
			}
			break;
		// 刷新
		case 6:
			// A successful first page replaces the whole list and recomputes load-more from its
			// size.
			JSONObject firstPage = JSONObject.parseObject(msg);
			if (!StringUtils.isNull(firstPage)
					&& firstPage.getJSONObject("backView").getIntValue("status") == 200) {
				offset = firstPage.getJSONObject("replyPageView").getIntValue("offset");
				int pageCount = firstPage.getJSONObject("replyPageView").getIntValue("pageCount");
				List<ConstructionDetailsReplyInfo> firstReplies = JSONArray.parseArray(firstPage.getJSONArray(
						"replyList").toString(), ConstructionDetailsReplyInfo.class);
				
				replyAdapter.clear();
				replyAdapter.addToFirst(firstReplies);
				updateLoadMoreState(firstReplies);
				stopRefreshing();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 停止刷新
	 */
	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 更新加载更多状态
	 */
	private void updateLoadMoreState(List<ConstructionDetailsReplyInfo> list) {
		// Pages are treated as holding 5 replies: 5 enables load-more, 3 disables it, and null
		// disables it too.
		if (list != null) {
			listView.setPullLoadEnable(list.size() == 5);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * 计算当前时间和传入时间相隔的天数
	 */
	@SuppressLint("SimpleDateFormat")
	public String getAboveDay(String time) {
		// Starts at "0", which is what the method returns for parse failures, future times and
		// anything under a full day.
		String days = "0";
		try {
			Date currentDate = new Date();
			Date createDate = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(time);

			long diff = (currentDate.getTime() - createDate.getTime()) / 1000;// 秒
			// Example: created 30 hours ago gives diff 108000 seconds, so day is 1 and the method
			// returns "2"; 23 hours gives day 0 and returns "0".
			long day = diff / (60 * 60 * 24);// 天
			if (day > 0) {
				days = (day + 1) + "";
			}
		} catch (Exception e) {
		}
		return days;
	}

	

	// 更多
	private void showMorePopup(ImageView v) {
		// showAsDropDown anchors below the icon, and a y offset of minus (height + 10) lifts the
		// popup so its top sits 10 px above the icon's top.
		popupWindow.showAsDropDown(v, 0, -v.getHeight() - 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 with result code 2 reloads the replies with type 2; other results
		// are ignored.
		switch (requestCode) {

		case 2:
			switch (resultCode) {
			case 2:
				AppConfig.requestQueue.getConstructionTrendDetail(this, trendId, 2); // 信息详情
				break;
			}
			break;
		}
	}
}

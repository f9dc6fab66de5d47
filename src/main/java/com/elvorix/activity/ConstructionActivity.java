/*
 * Shows one construction stage of a renovation and lets the owner approve, reject or rate it.
 * onCreate binds views and sends the stage request, and every server reply comes back through
 * RETURN_Data, dispatched on its reference number. Reference 1 fills the header, builds the
 * horizontal procedure strip and the first trend page, then bindNodeState picks the visible panels
 * from the stage status. Refresh and load-more post runnables on a Handler; replies under
 * reference 2 replace the trend list and under 7 append to it, with offset and pageCount shared as
 * paging bounds. Clicks in onClick either send requests or start other activities, whose return
 * reloads the procedure in onActivityResult.
 */
package com.elvorix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.ConstructionTrendAdapter;
import com.elvorix.adapter.ProcedureAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.ConstructionNode;
import com.elvorix.info.ConstructionNodeInfo;
import com.elvorix.info.ConstructionNodeTrendInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ConstructionActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	// 工地动态
	private RelativeLayout backLayout, topLayout;
	/**
	 * Both divider images are hidden when the first procedure of the stage has status 0, so no
	 * line hangs under an empty list.
	 */
	private ImageView headerLineImage, lineImage;
	/**
	 * praiseView belongs to the praise popup rather than the activity layout; progressView
	 * receives a sentence assembled from resource strings, the node day and the node name.
	 */
	private TextView titleView, progressView, statusMessageView, statusDateView, finishDayView, dateView, companyView, finishTimeView, requestMessageView, companyHeadView, praiseView,
			noTrendOneView, noTrendTwoView;
	/**
	 * checkLayout and listContainer are used as alternatives: each status branch shows one and
	 * hides the other.
	 */
	private LinearLayout checkLayout, verifyLayout, evaluateLayout, statusLayout, noTrendLayout;
	// 通过、不通过按钮，评价
	private Button allowButton, unallowButton, satisfiedButton;
	// 评价打分
	private RatingBar civilRating, qualityRating, attitudeRating;
	private CheckBox checkBox;
	private EditText satisfactionEdit;

	private RelativeLayout listContainer;
	private XListView listView;
	private RecyclerView recyclerView;

	/**
	 * Created only when the reference 1 reply arrives, so setProcedureId, bindNodeState and
	 * onActivityResult rely on that reply having been handled first.
	 */
	ProcedureAdapter procedureAdapter;

	/**
	 * Taken from the node reply; its size is passed to setBtnselect for completed or pending
	 * stages.
	 */
	private List<ConstructionNodeInfo> procedureList;
	private ConstructionTrendAdapter trendAdapter;
	/**
	 * Created in onCreate before any refresh or load-more can post to it.
	 */
	private Handler handler;

	/**
	 * Keys for intent extras read here or passed to the check and comment screens.
	 */
	public static final String constructionNodeIdExtra = "constructionNodeId";
	public static final String statusExtra = "status";
	public static final String constructionIdExtra = "constructionid";
	public static final String nodeNumExtra = "nodenum";
	public static final String messageIdExtra = "messageId";

	/**
	 * Indexed by nodeSeq, so eight entries cover sequence numbers 0 to 7; bindNodeState treats 7,
	 * the last, as the stage that is rated instead of approved.
	 */
	public static final int[] stageIcons = { R.mipmap.sgdt_zhunbei, R.mipmap.sgdt_chaigai, R.mipmap.sgdt_shuidian, R.mipmap.sgdt_nimu, R.mipmap.sgdt_tushi, R.mipmap.sgdt_anzhuang,
			R.mipmap.sgdt_ruanshi, R.mipmap.sgdt_ruzhu };
	private PopupWindow popupWindow;
	/**
	 * With a delay of 0 the posted runnables still run on a later pass of the main loop, not
	 * inside the list callback.
	 */
	private long delayMillis = 0;
	// 首次offset为1
	int offset = 1;
	/**
	 * Both come from the node: nodeId from the launching intent, constructionId from the reference
	 * 1 reply, and the latter is sent with approval and rejection.
	 */
	private String constructionId, nodeId;
	// 当前节点序号
	public int nodeSeq;
	// 总页数，初始1
	private int pageCount = 1;
	// 施工阶段状态
	// 0 即将进入 1 正在施工 2 待审核 4 审核未通过 5 已完工
	private int constructionStatus;

	/**
	 * The trend entry the popup acts on; praise and comment read its id, and a successful praise
	 * sets its satisfaction to 1.
	 */
	public ConstructionNodeTrendInfo currentTrend = null;
	/**
	 * Chooses which success toast reference 5 shows: true after submitting a rating, false after
	 * opening the rejection screen.
	 */
	private boolean evaluating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_construction);
		handler = new Handler();
		// Order matters: views must be found before listeners are attached, and initData runs last
		// because its reply fills those views.
		initIntent();
		findID();
		initListener();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		nodeId = getIntent().getStringExtra(constructionNodeIdExtra);
		String messageId = getIntent().getStringExtra(messageIdExtra);
		// A message id is present only when the screen was opened from a message, which is then
		// marked read.
		if (!StringUtils.isNull(messageId))
			AppConfig.requestQueue.markRead(this, messageId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findID() {
		super.findID();
		// The loading dialog stays up until a reply handler dismisses it.
		showLoadingDialog(false);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		// 点赞窗口
		View popupView = View.inflate(this, R.layout.pop_pinglun, null);
		// 点赞
		RelativeLayout zanLayout = (RelativeLayout) popupView.findViewById(R.id.rl_zan);
		zanLayout.setOnClickListener(this);
		// 评论
		RelativeLayout commentLayout = (RelativeLayout) popupView.findViewById(R.id.rl_pinglun);
		commentLayout.setOnClickListener(this);
		// 已赞标记
		praiseView = (TextView) popupView.findViewById(R.id.tv_praise);

		// 弹出窗口
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		progressView = (TextView) findViewById(R.id.tv_jindu);
		titleView = (TextView) findViewById(R.id.tv_Title);
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		// headView
		View headView = View.inflate(this, R.layout.header_construction_one, null);
		companyHeadView = (TextView) headView.findViewById(R.id.tv_company_headview);
		headerLineImage = (ImageView) headView.findViewById(R.id.iv_header_line);

		finishDayView = (TextView) findViewById(R.id.tv_finish_day);
		dateView = (TextView) findViewById(R.id.tv_date);
		companyView = (TextView) findViewById(R.id.tv_company);
		checkBox = (CheckBox) findViewById(R.id.checkbox);

		statusMessageView = (TextView) findViewById(R.id.tv_status_message);
		statusDateView = (TextView) findViewById(R.id.tv_status_date);
		finishTimeView = (TextView) findViewById(R.id.tv_finish_time);
		checkLayout = (LinearLayout) findViewById(R.id.ll_check);
		listContainer = (RelativeLayout) findViewById(R.id.rl_listview);
		verifyLayout = (LinearLayout) findViewById(R.id.ll_verify);
		statusLayout = (LinearLayout) findViewById(R.id.ll_status);
		evaluateLayout = (LinearLayout) findViewById(R.id.ll_pingjia);

		satisfactionEdit = (EditText) findViewById(R.id.et_satis);

		requestMessageView = (TextView) findViewById(R.id.tv_request_message);

		// 评分
		civilRating = (RatingBar) findViewById(R.id.rb_civil);
		qualityRating = (RatingBar) findViewById(R.id.rb_quallity);
		attitudeRating = (RatingBar) findViewById(R.id.rb_attitude);

		// 审页面
		allowButton = (Button) findViewById(R.id.btn_allow);
		unallowButton = (Button) findViewById(R.id.btn_unallow);
		satisfiedButton = (Button) findViewById(R.id.btn_Satisfied);

		// listview
		listView = (XListView) findViewById(R.id.lv_construction);
		// The company header scrolls with the trend list instead of staying fixed.
		listView.addHeaderView(headView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The trend adapter receives the popup and its praise row so list rows can show and
		// configure them.
		trendAdapter = new ConstructionTrendAdapter(this, popupWindow, zanLayout);
		listView.setAdapter(trendAdapter);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
		// Procedures are laid out side by side as a horizontal strip.
		linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearlayoutManager);

		noTrendLayout = (LinearLayout) findViewById(R.id.ll_notrend);
		noTrendOneView = (TextView) findViewById(R.id.tv_notrend_one);
		noTrendTwoView = (TextView) findViewById(R.id.tv_notrend_two);

		// 不显示时隐藏尾线
		lineImage = (ImageView) findViewById(R.id.iv_line);
	}

	@Override
	protected void initListener() {
		super.initListener();

		backLayout.setOnClickListener(this);
		allowButton.setOnClickListener(this);
		unallowButton.setOnClickListener(this);
		satisfiedButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Nothing on screen is filled until RETURN_Data parses the node reply for this nodeId.
		AppConfig.requestQueue.getConstructionProcedureNoKeyNode(this, nodeId);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// Rejection collects its reason on another screen; request code 1 makes onActivityResult
		// reload the procedure afterwards, and evaluating is cleared so the later success toast
		// reads as a submission.
		case R.id.btn_unallow:
			evaluating = false;
			intent = new Intent();
			intent.putExtra(constructionIdExtra, constructionId);
			intent.putExtra(nodeNumExtra, nodeSeq);
			intent.setClass(this, CheckconstrutionActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
			break;
		case R.id.btn_allow:
			// 审核通过
			AppConfig.requestQueue.checkConstruction(this, constructionId, "", "true");

			break;
		// 提交评价
		case R.id.btn_Satisfied:
			// Each of the three ratings must be non-zero; the first zero shows a toast and returns
			// without sending anything.
			evaluating = true;
			if (civilRating.getRating() == 0) {
				showToast(getResources().getString(R.string.please_give_all_evaluation_item_rating));
				return;
			}
			// Ratings are truncated to whole numbers, so 3.5 stars is sent as "3".
			String civil = String.valueOf((int) civilRating.getRating());
			if (qualityRating.getRating() == 0) {
				showToast(getResources().getString(R.string.please_give_all_evaluation_item_rating));
				return;
			}
			String quality = String.valueOf((int) qualityRating.getRating());
			if (attitudeRating.getRating() == 0) {
				showToast(getResources().getString(R.string.please_give_all_evaluation_item_rating));
				return;
			}
			String attitude = String.valueOf((int) attitudeRating.getRating());
			String satisfaction = satisfactionEdit.getText().toString().trim();
			// The improvement checkbox is sent as "1" when checked and "0" otherwise.
			String isImprove = String.valueOf(checkBox.isChecked() ? 1 : 0);
			// The rating is sent only when the trimmed comment text is non-empty; the order id
			// comes from settings with "" as default.
			if (!StringUtils.isNull(satisfaction))
				AppConfig.requestQueue.evaluateConstructionTrend(this, AppSettings.getString(this, "USER_ORDERID", ""), civil, quality, attitude, "1", satisfaction,
						isImprove);
			else
				showToast(getResources().getString(R.string.please_enter_the_evaluation_content));
			break;

		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.rl_zan:
			// popup dismissed in response
			praiseView.setText(getResources().getString(R.string.praised));
			AppConfig.requestQueue.getPraiseTrend(this, currentTrend.id);
			break;

		case R.id.rl_pinglun:
			intent = new Intent();
			intent.putExtra("trendid", currentTrend.id);
			intent.putExtra("platUserId", "");
			intent.setClass(this, CommentActivity.class);
			// Request code 1 means returning from the comment screen also triggers the procedure
			// reload in onActivityResult.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);

			popupWindow.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * Sets the header image and, from constructionStatus, the progress sentence and which panels
	 * show; statuses 0 and 1 keep the trend list, 2, 4 and 5 swap it for the check panel. For
	 * status 1 with nodeDay 12 the text is the_first + "12" + day_1 + name + the_construction_of.
	 * Any other status value keeps the current visibility and text.
	 */
	private void bindNodeState(ConstructionNode node) {
		// 改变头部背景
		topLayout.setBackgroundResource(stageIcons[nodeSeq]);

		switch (constructionStatus) {
		case 0:
			progressView.setText(getResources().getString(R.string.the_first) + node.nodeDay + getResources().getString(R.string.day_1) + node.nodeName
					+ getResources().getString(R.string.not_at_the));

			checkLayout.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			break;
		case 1:
			progressView.setText(getResources().getString(R.string.the_first) + node.nodeDay + getResources().getString(R.string.day_1) + node.nodeName
					+ getResources().getString(R.string.the_construction_of));
			checkLayout.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			break;
		case 2:
			checkLayout.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			progressView.setText(getResources().getString(R.string.after) + node.nodeDay + getResources().getString(R.string.day_1) + node.nodeName
					+ getResources().getString(R.string.to_audit));

			// A stage that is pending review drops its loaded trends and hands the procedure count
			// to the strip adapter.
			trendAdapter.clear();
			trendAdapter.notifyDataSetChanged();
			procedureAdapter.setBtnselect(procedureList.size());
			// At the last stage the owner rates the work instead of approving it.
			if (nodeSeq == 7) {
				verifyLayout.setVisibility(View.GONE);
				statusLayout.setVisibility(View.GONE);
				evaluateLayout.setVisibility(View.VISIBLE);
			} else {
				verifyLayout.setVisibility(View.VISIBLE);
				statusLayout.setVisibility(View.GONE);
				evaluateLayout.setVisibility(View.GONE);
			}
			break;

		case 5:
			progressView.setText(getResources().getString(R.string.after) + node.nodeDay + getResources().getString(R.string.day_1) + node.nodeName
					+ getResources().getString(R.string.has_been_completed));
			checkLayout.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			trendAdapter.clear();
			trendAdapter.notifyDataSetChanged();
			procedureAdapter.setBtnselect(procedureList.size());
			verifyLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
			evaluateLayout.setVisibility(View.GONE);
			statusMessageView.setText(getResources().getString(R.string.check_success));
			break;
		case 4:
			progressView.setText(getResources().getString(R.string.the_first) + node.nodeDay + getResources().getString(R.string.day_1) + node.nodeName
					+ getResources().getString(R.string.audit_did_not_pass));
			checkLayout.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			verifyLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
			evaluateLayout.setVisibility(View.GONE);
			statusMessageView.setText(getResources().getString(R.string.check_fail));
			break;
		}

	}

	/**
	 * Handles every server reply: reference 1 is the full node, 2 a refreshed first trend page, 4
	 * a praise result, 5 an approval or rating result, 6 a submission confirmation and 7 a further
	 * trend page.
	 */
	@Override
	public void RETURN_Data(String response, int reference, boolean state) {
		super.RETURN_Data(response, reference, state);
		switch (reference) {
		case 1:

			dismissLoadingDialog();

			// Only a backView status of 200 is accepted; otherwise a toast is shown and all fields
			// keep their earlier values.
			BackView backView = JSON.parseObject(response).getObject("backView", BackView.class);
			int status = backView.status;
			if (status != 200) {
				CommonUtils.showToast(ConstructionActivity.this, getResources().getString(R.string.server_connection_failure), 0, Toast.LENGTH_SHORT);
				return;
			}

			ConstructionNode node = JSON.parseObject(response, ConstructionNode.class);

			constructionId = node.id;
			nodeSeq = node.seq;
			constructionStatus = node.status;
			// A new strip adapter is built for every node reply, receiving the panels and status
			// so it can switch them itself.
			procedureAdapter = new ProcedureAdapter(ConstructionActivity.this, listView, recyclerView, trendAdapter, verifyLayout, evaluateLayout, statusLayout, checkLayout,
					listContainer, statusMessageView, constructionStatus, getLoadingDialog());
			recyclerView.setAdapter(procedureAdapter);

			titleView.setText(node.nodeName);
			statusDateView.setText(getFormatDate(node.updateTime));
			finishTimeView.setText(getFormatDate(node.updateTime));
			dateView.setText(getFormatDate(node.updateTime));
			companyView.setText(node.decorationCompanyName);
			companyHeadView.setText(node.decorationCompanyName);

			// The stage label is looked up by nodeSeq in the same 0-to-7 range as stageIcons.
			requestMessageView.setText(AppConfig.PROJECT_STAGE_LABELS[nodeSeq]
					+ getResources().getString(R.string.construction_has_been_completed_after) + node.days + getResources().getString(R.string.welcome_to_review));

			finishDayView.setText(getResources().getString(R.string.your_new_home_has_been_completed) + node.day + getResources().getString(R.string.day_2));

			procedureList = node.constructNodeList;
			procedureAdapter.setProcedures(procedureList);
			procedureAdapter.notifyDataSetChanged();

			// Paging starts from the reply's own offset and page count, which onLoadMore compares
			// against.
			offset = node.trendPageView.offset;
			int fetchSize = node.trendPageView.fetchSize;
			pageCount = node.trendPageView.pageCount;
			List<ConstructionNodeTrendInfo> list = node.trendList;
			trendAdapter.setDataList(list);

			// Runs after procedureList and procedureAdapter are set, because statuses 2 and 5 read
			// both.
			bindNodeState(node);

			// In the first stage with its first procedure under way, the empty-state block shows
			// only when no trends came back.
			if (nodeSeq == 0 && procedureList.get(0).status == 1)
				noTrendLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

			// When the first procedure has not started, the empty-state block always shows with
			// the start message and the second line hidden.
			if (procedureList.get(0).status == 0) {
				lineImage.setVisibility(View.GONE);
				headerLineImage.setVisibility(View.GONE);
				noTrendOneView.setText(getResources().getString(R.string.notrendstart));
				noTrendTwoView.setVisibility(View.GONE);
				noTrendLayout.setVisibility(View.VISIBLE);
			}

			// Selects each procedure id in turn and stops at the first whose status is 0 or 1; for
			// statuses 2, 2, 1, 0 the third id stays selected, and if none match the last one
			// does.
			for (int i = 0; i < procedureList.size(); i++) {
				setProcedureId(procedureList.get(i).procedureId);
				if (procedureList.get(i).status == 1 || procedureList.get(i).status == 0) {
					break;
				}
			}
			break;

		case 2:
			stopListLoading();

			dismissLoadingDialog();
			// The list is cleared before the empty check, so an empty refresh leaves no entries;
			// offset returns to 1 and pageCount updates only when entries arrived.
			trendAdapter.clear();
			JSONArray trendArray = JSON.parseObject(response).getJSONArray("trendList");

			if (trendArray.size() != 0) {
				String json = trendArray.toString();
				offset = 1;
				pageCount = JSON.parseObject(response).getObject("trendPageView", PageViewInfo.class).pageCount;
				List<ConstructionNodeTrendInfo> data = JSON.parseArray(json, ConstructionNodeTrendInfo.class);
				trendAdapter.addToFirst(data);
			}

			break;

		// getPraiseTrend
		case 4:
			// The popup closes and rows redraw only when the praise succeeds; a failure leaves the
			// popup open with the praised label already set.
			status = JSON.parseObject(response).getIntValue("status");
			if (status == 200) {
				currentTrend.satisfaction = 1;

				popupWindow.dismiss();
				trendAdapter.notifyDataSetChanged();
			}
			break;
		// 审核、评价提交结果
		case 5:

			status = JSON.parseObject(response).getIntValue("status");
			if (status == 200) {
				trendAdapter.notifyDataSetChanged();

				if (evaluating)
					CommonUtils.showToast(this, getResources().getString(R.string.thank_you_for_your_evaluation), 0, Toast.LENGTH_SHORT);
				else
					CommonUtils.showToast(this, getResources().getString(R.string.submitted_successfully_please_wait), 0, Toast.LENGTH_SHORT);

				// On success the screen closes through the same path as the back button.
				onClick(backLayout);
			}
			break;
		case 6:

			CommonUtils.showToast(ConstructionActivity.this, getResources().getString(R.string.submitted_successfully), 0, Toast.LENGTH_SHORT);
			// After the confirmation toast an approval is sent with the flag "true".
			AppConfig.requestQueue.checkConstruction(this, constructionId, "", "true");
			break;
		case 7:
			dismissLoadingDialog();
			stopListLoading();
			// Offset and page count are replaced by the reply's values before the page is appended
			// at the end.
			PageViewInfo pageViewInfo = JSON.parseObject(response).getObject("trendPageView", PageViewInfo.class);
			offset = pageViewInfo.offset;
			pageCount = pageViewInfo.pageCount;

			JSONArray array = JSON.parseObject(response).getJSONArray("trendList");
			String json = array.toString();

			if (!StringUtils.isNull(json)) {
				List<ConstructionNodeTrendInfo> data = JSON.parseArray(json, ConstructionNodeTrendInfo.class);
				trendAdapter.addToLast(data);
			}
			break;

		default:
			break;
		}
	}

	// 刷新监听
	@Override
	public void onRefresh() {
		// Refresh work runs in a posted runnable rather than inside the list callback.
		handler.postDelayed(new ConstructionRefreshRunnable(this), delayMillis);

	}

	@Override
	public void onLoadMore() {
		// 比较页码大小
		offset++;
		if (offset > pageCount) {

			stopListLoading();
			CommonUtils.showToast(this, getResources().getString(R.string.no_more_date), 0, Toast.LENGTH_SHORT);
		} else {
			handler.postDelayed(new ConstructionNextPageRunnable(this), delayMillis);
		}

	}

	private void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	public void setProcedureId(String procedureId) {
		// Stores the selection on the strip adapter, which must already exist.
		procedureAdapter.selectedProcedureId = procedureId;
	}

	@Override
	// Called when control returns from an activity
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both switches are checked on every return, so a request code of 1 reloads the selected
		// procedure and a result code of 1 then closes this screen.
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 1:
			AppConfig.requestQueue.getSwitchConstructionProcedure(this, procedureAdapter.selectedProcedureId, "1", "3", 1);
			break;
		}
		// 上一页面传回的返回值
		switch (resultCode) {
		case 1:
			onClick(backLayout);
			break;
		}
	}

	/**
	 * Parses a timestamp with milliseconds and a numeric zone offset and returns it as month.day;
	 * when parsing fails the stack trace is printed and "" is returned so the view shows no date.
	 */
	public String getFormatDate(String time) {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		// New formatter instances are made on every call rather than shared.
		SimpleDateFormat dayFormat = new SimpleDateFormat("MM.dd");
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 解析失败时不显示日期
		if (date == null) {
			return "";
		}
		return dayFormat.format(date);

	}
}

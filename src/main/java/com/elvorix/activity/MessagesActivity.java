/*
 * Shows the user's message list: rows cached in the local database are shown first, then a
 * message-center request replaces them with the server's current page and rewrites the cache.
 * Server replies arrive in RETURN_Data by flag (list, load more, delete), and each branch keeps
 * the adapter and the messages list in step. The top-right text switches an edit mode in which the
 * adapter shows delete controls; a second tap asks for confirmation through a dialog.
 * openMessageTarget opens a screen chosen by the type of selectedMessage, which must be set before
 * it runs. Pull-to-refresh and load-more run after a one-second delay through the Handler.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.MessageAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.MessageInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.util.CacheManager;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Activity
 * 
 */
public class MessagesActivity extends BaseActivity implements XListView.XListViewListener{

	// 顶部布局相关变量
	private RelativeLayout topRightLayout;
	private RelativeLayout topLeftLayout;
	TextView topRightText;

	/** 编辑模式-显示删除按钮 **/
	boolean editMode = false;

	// 组件变量
	/** 消息列表 **/
	private XListView messageListView;

	MessageAdapter messageAdapter;
	
	/**
	 * The message whose target openMessageTarget opens. It is read there without a null check, so
	 * it must be set first.
	 */
	MessageInfo selectedMessage;

	private Handler handler;

	/**
	 * Both values start at 1 and are sent with the first message-center request. Each successful
	 * list or load-more reply overwrites them from the reply's pageView object.
	 */
	int pageOffset=1,pageCount=1;
	
	/**
	 * Used only for reading the local cache in initData. The network request sends pageOffset and
	 * pageCount instead.
	 */
	final int pageSize =10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messages);

		// 初始化参数
		initIntent();
		// 找到各种ID
		findID();
		// 初始化Listener
		initListener();
		// 初始化主标签布局内容
		initData();
		addSlidingFinish();

		handler=new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void initIntent() {
	}

	@Override
	public void findID() {
		messageListView = (XListView) findViewById(R.id.lv_message);
		messageListView.setPullLoadEnable(true);
		messageListView.setPullRefreshEnable(true);
		messageListView.setXListViewListener(this);
		
		messageAdapter=new MessageAdapter(this,this);
		messageListView.setAdapter(messageAdapter);
		
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.messageManager));
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		
		topRightLayout = (RelativeLayout) findViewById(R.id.rl_TopRight);
		topRightText=(TextView) findViewById(R.id.tv_TopRight);
		topRightText.setText(getString(R.string.edit));
		topRightText.setTextColor(getResources().getColor(R.color.user_title));
		
		// The loading dialog opened here is closed in initData when there is no network, or when
		// the list reply arrives.
		showLoadingDialog(false);
	}

	@Override
	public void initListener() {
		topLeftLayout.setOnClickListener(this);
		topRightLayout.setOnClickListener(this);
		messageListView.setOnItemClickListener(new MessagesItemClickListener(this));
	}
	
	/**
	 * Routes on messageTypeNo. "1" opens SystemMessageActivity with only the message id. "2", "5"
	 * and "11" parse messagePara as JSON and pass its nodeId to ConstructionActivity. "3" returns
	 * to MainActivity with key_rb set to 1. "4" passes trendId to ConstructionDetailsActivity.
	 * Every target except "1" also gets messageId, and any other type does nothing. The equals
	 * calls need a non-null messageTypeNo.
	 */
	final void openMessageTarget() {
		if(selectedMessage.messageTypeNo.equals("1")){//系统消息
			Intent intent = new Intent();
			intent.putExtra(SystemMessageActivity.messageIdExtra, selectedMessage.messageId);
			intent.setClass(this, SystemMessageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		}else if(selectedMessage.messageTypeNo.equals("2")){//工程
			JSONObject jsonObject = JSON.parseObject(selectedMessage.messagePara);
			String nodeId = jsonObject.getString("nodeId");
			
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("constructionNodeId", nodeId);
			intent.putExtra("messageId", selectedMessage.messageId);
			intent.setClass(this, ConstructionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		}else if(selectedMessage.messageTypeNo.equals("3")){//主页第二个标签
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key_rb", 1);
			intent.putExtra("messageId", selectedMessage.messageId);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		}else if(selectedMessage.messageTypeNo.equals("4")){//动态消息
			JSONObject jsonObject = JSON.parseObject(selectedMessage.messagePara);
			String trendId = jsonObject.getString("trendId");
			
			Intent intent = new Intent();
			intent.putExtra("trendid", trendId);
			intent.putExtra("messageId", selectedMessage.messageId);
			intent.setClass(this, ConstructionDetailsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		}else if(selectedMessage.messageTypeNo.equals("5")){//工程节点
			JSONObject jsonObject = JSON.parseObject(selectedMessage.messagePara);
			String nodeId = jsonObject.getString("nodeId");
			
			Intent intent = new Intent();
			intent.putExtra("constructionNodeId", nodeId);
			intent.putExtra("messageId", selectedMessage.messageId);
			intent.setClass(this, ConstructionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		}else if(selectedMessage.messageTypeNo.equals("11")){//跳转到施工节点
			JSONObject jsonObject = JSON.parseObject(selectedMessage.messagePara);
			String nodeId = jsonObject.getString("nodeId");
			
			Intent intent = new Intent();
			intent.putExtra("constructionNodeId", nodeId);
			intent.putExtra("messageId", selectedMessage.messageId);
			intent.setClass(this, ConstructionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		// The button has three states. When not editing, it enters edit mode. When editing with
		// items, it only opens the confirm dialog and leaves editMode as it is. When editing an
		// empty list, it leaves edit mode.
		case R.id.rl_TopRight:
			if(!editMode){
				editMode=true;
				topRightText.setText(getString(R.string.delete));
				topRightText.setTextColor(getResources().getColor(R.color.login_first));
				messageAdapter.setShow(editMode);
				messageAdapter.notifyDataSetChanged();
			}else if(messageAdapter.getList().size()!=0){
				
				showDeleteConfirmDialog();
			}else{
				//没有消息时编辑按钮点击
				editMode=false;
				topRightText.setText(getString(R.string.edit));
				topRightText.setTextColor(getResources().getColor(R.color.user_title));
				messageAdapter.setShow(editMode);
				messageAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	List<MessageInfo> messages=new ArrayList<MessageInfo>();
	@Override
	public void initData() {
		// Loads page 1 of the cached MessageInfo rows (up to pageSize, 10) and puts them at the
		// head of the list, so something shows while offline or waiting for the server.
		List<MessageInfo> mList = CacheManager.findObjectsForPage(CacheManager.getUserDbUtils(this), MessageInfo.class, pageSize, 1);
		if(mList != null && mList.size() > 0){
			messageAdapter.addToFirst(mList);
			messages.addAll(0, mList);
		}
		if (CommonUtils.isNetworkAvailable()) {
			// The reply is handled in RETURN_Data, which also closes the loading dialog.
			AppConfig.requestQueue.MessageCenter(this, pageOffset,pageCount);
		}else{
			dismissLoadingDialog();
		}
		
		
	}
	
	@Override
	public void RETURN_Data(String result, int flag, boolean success) {
		switch (flag) {
		case 1:// 消息列表
			
			// A reply that is not JSON, or that has no backView, is handled the same way as a
			// status other than 200.
			JSONObject reply = JSON.parseObject(result);
			BackView bv = reply == null ? null : reply.getObject("backView", BackView.class);
			dismissLoadingDialog();
			// If the list request fails (no reply, or a status other than 200), the edit/delete
			// text is hidden, so edit mode cannot be entered on this list.
			if(bv == null || bv.status != 200){//错误
				stopListLoading();
				topRightText.setVisibility(View.GONE);
			}else{
				topRightText.setVisibility(View.VISIBLE);
				// Overwrites the paging state with the server's pageView, so the next load-more
				// continues from the page the server reports.
				pageCount = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).pageCount;
				pageOffset = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).offset;
				List<MessageInfo> infoList = JSON.parseArray(reply.getString("messageList"), MessageInfo.class);
				// The server page replaces everything shown, including the cached rows added in
				// initData. The cache is replaced only when the page is non-empty, so an empty
				// reply clears the screen but keeps the old cached rows.
				messageAdapter.clear();
				messages.clear();
				if(infoList.size() != 0){
					//清除缓存
					CacheManager.deleteObjects(CacheManager.getUserDbUtils(this), MessageInfo.class);
					//写缓存
					CacheManager.saveOrUpdateObjects(CacheManager.getUserDbUtils(this), infoList);
					messageAdapter.addToFirst(infoList);
					messages.addAll(0, infoList);
				}
				stopListLoading();
			}
			
			break;
		case 2:// 加载更多
			JSONObject moreReply = JSON.parseObject(result);
			BackView bvMore = moreReply == null ? null : moreReply.getObject("backView", BackView.class);
			// On success, rows are appended at the end and saved to the cache with saveOrUpdate
			// and no delete. Each loaded page therefore adds to the cache.
			if(bvMore == null || bvMore.status != 200){//错误
				stopListLoading();
			}else{
				pageCount = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).pageCount;
				pageOffset = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).offset;
				List<MessageInfo> infoList = JSON.parseArray(moreReply.getString("messageList"), MessageInfo.class);
				if(infoList.size() != 0){
					//写缓存
					CacheManager.saveOrUpdateObjects(CacheManager.getUserDbUtils(this), infoList);
					messageAdapter.addToLast(infoList);
					messages.addAll(infoList);
				}
				stopListLoading();
			}
			break;
		// Leaves edit mode, then trims messages to whatever the adapter's data list still holds
		// after setNewlist. retainAll compares by equals, so both lists end with the same entries.
		case 3:// 删除消息
			editMode=false;
			topRightText.setText(getString(R.string.edit));
			topRightText.setTextColor(getResources().getColor(R.color.user_title));
			messageAdapter.setShow(editMode);
			messageAdapter.setNewlist();
			messages.retainAll(messageAdapter.getDataList());
			messageAdapter.notifyDataSetChanged();
			CommonUtils.showToast(MessagesActivity.this,getResources().getString(R.string.delete_the_success), R.color.notifybuy,Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	
	/** 显示删除确认对话框 **/
	protected void showDeleteConfirmDialog() {
		// show() comes before setContentView so that the custom layout set on the window replaces
		// the dialog's own content. The buttons are then found on that window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Back and outside taps do nothing, so the dialog closes only through the sure or cancel
		// listeners.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.messagedialog);
		RelativeLayout sure = (RelativeLayout) window.findViewById(R.id.sure);
		RelativeLayout cancel = (RelativeLayout) window
				.findViewById(R.id.cancel);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText(getResources().getString(R.string.message_dialog));
		tv_content.setGravity(Gravity.CENTER);

		// 确定
		sure.setOnClickListener(new MessagesDeleteConfirmListener(this,dialog));
		// 点击取消
		cancel.setOnClickListener(new MessagesEditModeResetListener(this,dialog));

	}

	@Override
	public void onRefresh() {
		// The reload runs 1000 ms after the pull gesture.
		handler.postDelayed(new MessagesLoadRunnable(this), 1 * 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new MessagesLoadMoreRunnable(this), 1 * 1000);
		
	}
	
	/**
	 * Both indicators are stopped because the same reply may end either a refresh or a load-more
	 * gesture.
	 */
	final void stopListLoading() {
		messageListView.stopRefresh();
		messageListView.stopLoadMore();
	}
	
}

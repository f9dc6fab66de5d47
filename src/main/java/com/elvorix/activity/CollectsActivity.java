/*
 * Shows the user's collected designs in a paged XListView with an edit mode. Every onResume
 * reloads the first page as request type 1, which replaces the list or shows the empty view on
 * status 204. Pulling up schedules a next-page load whose type-2 reply appends rows. A type-3
 * reply confirms a delete. The top-right button toggles editMode, and toRefresh passes that mode
 * to the adapter.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.CollectedDesignAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.ListViewItemInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.widget.XListView;

import java.util.List;

public class CollectsActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView listView;
	private CollectedDesignAdapter adapter;
	private RelativeLayout backLayout, topRightLayout;
	private LinearLayout emptyLayout;
	private TextView topRightText;
	private Button selectButton;
	/**
	 * Both are updated from the pageView of every page reply with status 200.
	 */
	int offset = 1;
	int pageCount = 1;
	/**
	 * Toggled by the top-right button. toRefresh must run after each change so that the label and
	 * the adapter match it.
	 */
	private boolean editMode = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collects);
		findID();
		initListener();
		initData();
		addSlidingFinish();

		// The handler is used by onRefresh and onLoadMore to delay their loads by one second.
		handler = new Handler();

	}

	@Override
	protected void findID() {
		((TextView) findViewById(R.id.tv_Title)).setText(getResources()
				.getString(R.string.collect_title));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView) findViewById(R.id.iv_back))
				.setImageResource(R.mipmap.basic_icon_back);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_collect);
		selectButton = (Button) findViewById(R.id.btn_select);

		topRightLayout = (RelativeLayout) findViewById(R.id.rl_TopRight);
		topRightText = (TextView) findViewById(R.id.tv_TopRight);

		topRightText.setText(getResources().getString(R.string.edit));
		topRightText.setTextColor(getResources().getColor(R.color.user_title));

		listView = (XListView) findViewById(R.id.lv_view);

		adapter = new CollectedDesignAdapter(this);
		// Only load-more is enabled; pull-to-refresh is turned off. The first-page reply can
		// switch load-more off again.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		// Sets the initial Edit label and passes the initial non-edit mode to the adapter.
		toRefresh();

	}

	@Override
	protected void initListener() {
		topRightLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		selectButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// The first page is requested on every resume, so collects added on another screen appear
		// when the user returns. pageCount from the last reply is passed along.
		showLoadingDialog(false);
		// 获取收藏列表
		AppConfig.requestQueue.myCollects(this, 1, pageCount);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * Shows Edit in the title colour when not editing, or the finish text in the login_first
	 * colour when editing. It then hands the current mode to the adapter.
	 */
	public void toRefresh() {
		if (!editMode) {
			topRightText.setText(getString(R.string.edit));
			topRightText.setTextColor(getResources().getColor(
					R.color.user_title));
		} else {
			topRightText.setText(getString(R.string.reset_btn_finish));
			topRightText.setTextColor(getResources().getColor(
					R.color.login_first));
		}
		adapter.setRemove(CollectsActivity.this, editMode);

	}

	@Override
	public void RETURN_Data(String result, int requestType, boolean isSuccess) {
		switch (requestType) {
		case 1:
			JSONObject firstPage = JSON.parseObject(result);
			BackView backView = firstPage.getObject("backView", BackView.class);
			dismissLoadingDialog();
			// Status 204 means there are no collects. The list and the edit button are hidden, and
			// the empty layout with its select button is shown.
			if (backView.status == 204) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				topRightText.setVisibility(View.GONE);
			} else {

				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				topRightText.setVisibility(View.VISIBLE);
				if (backView.status == 200) {
					pageCount = JSON
							.parseObject(result)
							.getObject("pageView", PageViewInfo.class).pageCount;
					offset = JSON.parseObject(result)
							.getObject("pageView", PageViewInfo.class).offset;
					List<ListViewItemInfo> list = JSON.parseArray(
							firstPage.getString("designAreaList"),
							ListViewItemInfo.class);
					// Example: a first page of 0 or 1 items turns load-more off; 2 or more turn it
					// on.
					if (list.size() < 2) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					// Clearing first keeps the reload on each resume from adding the same rows
					// twice.
					adapter.clear();
					if (list.size() != 0) {
						adapter.addToFirst(list);
					}
					stopListLoading();

				}
			}
			break;
		case 2:
			JSONObject jsonObject = JSON.parseObject(result);
			BackView back = jsonObject.getObject("backView", BackView.class);
			// A next page is appended only on status 200. stopListLoading runs whatever the
			// status, so the footer spinner always stops.
			if (back.status == 200) {
				pageCount = JSON
						.parseObject(result)
						.getObject("pageView", PageViewInfo.class).pageCount;
				offset = JSON.parseObject(result)
						.getObject("pageView", PageViewInfo.class).offset;
				List<ListViewItemInfo> list = JSON
						.parseArray(jsonObject.getString("designAreaList"),
								ListViewItemInfo.class);
				if (list.size() != 0) {
					adapter.addToLast(list);
				}
			}
			stopListLoading();
			break;
		case 3:
			// This is the delete response; the row is removed only when the server deleted it.
			if (JSON.parseObject(result).getObject("backView", BackView.class).status == 200) {
				// The adapter removes its pending row only after the server confirms the delete.
				adapter.setDelPosition();
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_select:
			startActivity(new Intent(this, DesignsActivity.class));
			break;
		case R.id.rl_TopRight:
			// Each tap flips the mode and redraws the label and the adapter state.
			if (editMode) {
				editMode = false;
				toRefresh();
			} else {
				editMode = true;
				toRefresh();
			}

			break;
		}

	}

	@Override
	public void onRefresh() {
		// The load runs one second later through the handler. Pull-to-refresh is disabled in
		// findID.
		handler.postDelayed(new CollectsLoadRunnable(this), 1000);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new CollectsNextPageRunnable(this), 1000);

	}
	
	
	/**
	 * Ends both the refresh and load-more indicators. Both page replies call it once the list is
	 * updated.
	 */
	final void stopListLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	

}

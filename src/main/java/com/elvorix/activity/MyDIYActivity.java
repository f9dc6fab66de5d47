/*
 * Lists the user's DIY designs page by page. initData requests page pageNo of pageSize items.
 * RETURN_Data replaces the list on the first reply and appends on load-more, reading
 * designAreaList and pageView from each reply. Status 204 on the first load swaps the list for an
 * empty-state layout. The pull gestures post delayed runnables after REFRESH_DELAY ms, and
 * stopListLoading ends both list indicators.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.DiyAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.MyDIYInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.widget.XListView;

import java.util.List;

public class MyDIYActivity extends BaseActivity implements XListView.XListViewListener {
	private RelativeLayout topLeftLayout;
	private XListView listView;
	private LinearLayout noDiyLayout;
	private DiyAdapter adapter;
	private Handler mHandler;
	/**
	 * Delay in milliseconds before a pull-to-refresh or load-more runnable runs.
	 */
	private long REFRESH_DELAY = 1000;
	/**
	 * pageNo and pageSize are sent by initData. pageCount is updated from each successful reply
	 * but is not read within this class.
	 */
	int pageNo=1;
	int pageSize=10;
	int pageCount=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydiy);
		mHandler = new Handler();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // （）中的参数为当前页面名称
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // （）中的参数为当前页面名称
	}

	@Override
	protected void findID() {
		((TextView) findViewById(R.id.tv_Title)).setText(getResources()
				.getString(R.string.mydiy));
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView)findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		noDiyLayout = (LinearLayout) findViewById(R.id.ll_no_diy);
		listView = (XListView) findViewById(R.id.lv_view);

		adapter = new DiyAdapter(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		
		showLoadingDialog(false);
	}

	@Override
	protected void initListener() {
		topLeftLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		AppConfig.requestQueue.getMyDIY(this, pageNo, pageSize);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}
	@Override
	public void RETURN_Data(String result, int flag, boolean success) {
		super.RETURN_Data(result, flag, success);
		switch (flag) {
		case 1:// DIY列表
			// The reply must be a JSON object with a backView, because status is read with no null
			// check. Status 204 means no designs: the empty layout is shown and the method returns
			// at once.
			BackView back = JSON.parseObject(result).getObject("backView", BackView.class);
			dismissLoadingDialog();
			if(back.status == 204) {    
				noDiyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				return;
			}else{
				noDiyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			// Statuses other than 200 and 204 leave the list visible and unchanged.
			if (back.status == 200) {
				List<MyDIYInfo> diyList = JSON.parseArray(JSON
						.parseObject(result).getJSONArray("designAreaList")
						.toString(), MyDIYInfo.class);
				// Example: a page of 10 items keeps load-more on, while a page of 2 turns it off.
				updatePullLoadEnable(diyList.size());
				pageCount = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).pageCount;
				adapter.clear();
				adapter.addToFirst(diyList);
				stopListLoading();
			} 
			break;
		case 2:// 加载更多
			BackView backMore = JSON.parseObject(result).getObject("backView", BackView.class);
			// Only status 200 appends the page. Other statuses leave the list as it was.
			if (backMore.status == 200) {
				List<MyDIYInfo> diyList = JSON.parseArray(JSON
						.parseObject(result).getJSONArray("designAreaList")
						.toString(), MyDIYInfo.class);
				updatePullLoadEnable(diyList.size());
				pageCount = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).pageCount;
				adapter.addToLast(diyList);
				stopListLoading();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The threshold is a fixed 2, not pageSize. A page of 3 items still leaves load-more enabled.
	 */
	private void updatePullLoadEnable(int size) {
		if (size > 2)
			listView.setPullLoadEnable(true);
		else
			listView.setPullLoadEnable(false);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new MyDIYLoadRunnable(this), REFRESH_DELAY);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new MyDIYLoadMoreRunnable(this), REFRESH_DELAY);
	}

	final void stopListLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}

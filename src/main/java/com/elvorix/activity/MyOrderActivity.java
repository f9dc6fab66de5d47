/*
 * Shows a paged list of orders that pulls to refresh and loads more, and opens the detail screen
 * of a tapped order. List pages are asked of AppConfig.requestQueue with pageSize rows and a page
 * number. Replies come back through RETURN_Data, where case 0 replaces the rows, case 1 appends
 * them, and case 2 carries the shipping address of a tapped row. currentPage and pageCount are
 * taken from each reply's pageView and decide what onLoadMore asks for. onItemClick stores the
 * tapped order's fields before asking for its shipping info, and case 2 reads them back to fill
 * the detail intent.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.OrderAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.AddressInfo;
import com.elvorix.info.BackView;
import com.elvorix.info.MyOrderInfo;
import com.elvorix.info.PageViewInfo;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.XListView;

import java.util.List;

public class MyOrderActivity extends BaseActivity implements XListView.XListViewListener {
	private RelativeLayout backLayout;
	private XListView orderListView;
	private LinearLayout noOrderLayout;
	private TextView noOrderHint;
	/**
	 * Holds the rows now in the list; onItemClick indexes into it, so it must stay in step with
	 * the adapter's rows.
	 */
	List<MyOrderInfo> myOrderList;
	private OrderAdapter orderAdapter;

	/**
	 * currentPage is overwritten by each reply's pageView offset and raised by onLoadMore;
	 * pageSize is sent with every list request.
	 */
	int currentPage = 1, pageSize = 10;
	private int pageCount;
	/**
	 * Copied from the tapped order in onItemClick and read back in RETURN_Data case 2 to build the
	 * detail intent.
	 */
	private String orderId, orderStatus, companyName, designerName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order);
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Page 1 is fetched every time the screen comes to the front, including the first time, so
		// the list is reloaded on each return.
		AppConfig.requestQueue.getMyOrderList(this, pageSize, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void findID() {
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.myOrder));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		noOrderLayout = (LinearLayout) findViewById(R.id.ll_no_order);
		noOrderHint = (TextView) findViewById(R.id.tv_hint);

		orderListView = (XListView) findViewById(R.id.lv_my_order);
		orderListView.setPullLoadEnable(true);
		orderListView.setPullRefreshEnable(true);
		orderListView.setXListViewListener(this);
		orderAdapter = new OrderAdapter(this);
		orderListView.setAdapter(orderAdapter);

		// The dialog stays up until RETURN_Data case 0 or case 2 dismisses it.
		showLoadingDialog(false);
	}

	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);
		orderListView.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}

	@Override
	public void RETURN_Data(String result, int request, boolean isSuccess) {
		switch (request) {
		case 0:
			dismissLoadingDialog();
			// A backView status other than 200 shows the empty hint and returns without touching
			// the adapter's rows.
			JSONObject jsonObject = JSON.parseObject(result);
			BackView backView = JSON.parseObject(jsonObject.getJSONObject("backView").toString(), BackView.class);
			if (backView.status != 200) {
				dismissLoadingDialog();
				noOrderLayout.setVisibility(View.VISIBLE);
				noOrderHint.setText(getResources().getString(R.string.no_orders_hint_two));
				stopListLoading();
				return;
			} else {
				String orderListString = JSON.parseObject(result).getJSONArray("myOrderList").toJSONString();
				pageCount = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).pageCount;
				// The pageView offset becomes the page that onLoadMore counts up from.
				currentPage = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).offset;
				myOrderList = JSONObject.parseArray(orderListString, MyOrderInfo.class);
				if (myOrderList.size() == 0) {
					noOrderLayout.setVisibility(View.VISIBLE);
					noOrderHint.setText(getResources().getString(R.string.no_orders_hint_two));
					stopListLoading();
					return;
				} else {
					noOrderLayout.setVisibility(View.GONE);
					// Load-more is turned off for fewer than three rows, so a reply of 2 orders
					// leaves only pull-to-refresh.
					orderListView.setPullLoadEnable(myOrderList.size() >= 3);
				}
				// Clearing first is what makes case 0 replace the rows, where case 1 adds to them.
				orderAdapter.clear();
				if (myOrderList.size() != 0) {
					orderAdapter.addToFirst(myOrderList);
					orderAdapter.notifyDataSetChanged();
				}
				stopListLoading();
			}
			break;
		case 1:
			String orderListString = JSON.parseObject(result).getJSONArray("myOrderList").toJSONString();
			pageCount = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).pageCount;
			currentPage = JSON.parseObject(result).getObject("pageView", PageViewInfo.class).offset;
			List<MyOrderInfo> myOrderList = JSONObject.parseArray(orderListString, MyOrderInfo.class);
			if (myOrderList.size() != 0) {
				orderAdapter.addToLast(myOrderList);
				// The field is pointed at the adapter's full list, so after a second page of 10 is
				// appended to 10 rows, onItemClick can reach index 19.
				this.myOrderList = orderAdapter.getDataList();
			}
			stopListLoading();
			break;
		case 2:
			dismissLoadingDialog();
			JSONObject object = JSON.parseObject(result);
			BackView shippingBackView = JSON.parseObject(object.getJSONObject("backView").toString(), BackView.class);
			if (shippingBackView.status != 200) {
				showToast(shippingBackView.message);
				return;
			}
			AddressInfo info = JSON.parseObject(object.getJSONObject("shippingInfo").toString(), AddressInfo.class);
			Intent intent = new Intent(this, OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			// These fields were set in onItemClick just before the shipping request was sent.
			bundle.putString("orders", orderId);
			bundle.putString("ordersStatus", orderStatus);
			bundle.putString("designerName", designerName);
			bundle.putString("decorationCompanyName", companyName);
			bundle.putSerializable("addressInfo", info);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, whose reply replaces the rows.
		AppConfig.requestQueue.getMyOrderList(this, pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// With currentPage 2 and pageCount 3, page 3 is requested. At currentPage 3 the next call
		// reaches 4, which is more than 3, so only the no-more toast shows.
		currentPage++;
		if (currentPage <= pageCount) {
			AppConfig.requestQueue.getMyOrderList(this, pageSize, currentPage);
		} else {
			CommonUtils.showToast(this, getResources().getString(R.string.no_more_date), R.color.login_line_blue, Toast.LENGTH_SHORT);
			stopListLoading();
		}
	}

	/**
	 * Both the refresh and the load-more spinners are ended, since either gesture may be waiting
	 * on the reply that calls this.
	 */
	private void stopListLoading() {
		orderListView.stopRefresh();
		orderListView.stopLoadMore();
		orderListView.setRefreshTime(getResources().getString(R.string.just));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Adapter positions include one row ahead of the data, so pos 1 maps to index 0 of
		// myOrderList. That header row and the load-more footer after the data hold no order.
		if (myOrderList == null || pos < 1 || pos > myOrderList.size()) {
			return;
		}
		MyOrderInfo orderInfo = myOrderList.get(pos - 1);
		orderId = orderInfo.orders;
		orderStatus = orderInfo.ordersStatus;
		companyName = orderInfo.decorationCompanyName;
		designerName = orderInfo.designerName;
		String shippingId = orderInfo.shippingInfoId;
		showLoadingDialog(false);
		// Request code 2 routes the reply to RETURN_Data case 2.
		AppConfig.requestQueue.getShippingInfoById(this, 2, shippingId);
	}
}

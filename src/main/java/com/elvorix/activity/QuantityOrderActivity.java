/*
 * Loads the user's quantity order in two steps. initData asks for an order code using request code
 * 0. On success, RETURN_Data stores that code in AppSettings under "USER_ORDERCODE" and sends the
 * quantity order request. On failure it shows the empty-order layout. The type 1 reply sets the
 * total from "projectSumAmt" and fills the expandable list with the "children" groups. The loading
 * dialog from findID stays up across both requests.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.QuantityAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.QuantityGroup;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.List;

public class QuantityOrderActivity extends BaseActivity {
	
	/**
	 * Request code 0 sets the order-code reply apart from the type 1 quantity reply in
	 * RETURN_Data.
	 */
	private final static int REQUEST_ORDER_CODE = 0;
	private RelativeLayout backLayout;
	private LinearLayout emptyOrderLayout;

	private ExpandableListView quantityListView;
	private TextView totalMoneyView;
	private TextView hintView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quantity_order);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
		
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

		TextView title = (TextView) findViewById(R.id.tv_Title); // 标题
		title.setText(getResources().getString(R.string.publi_order));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);
		
		emptyOrderLayout = (LinearLayout) findViewById(R.id.ll_no_order);
		hintView = (TextView) findViewById(R.id.tv_hint);
		
		quantityListView = (ExpandableListView) findViewById(R.id.el_quantity_order);
		quantityListView.setGroupIndicator(null);
		totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
		
		// This dialog is closed only by a failed order-code reply or by a type 1 reply.
		showLoadingDialog(false);

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		AppConfig.requestQueue.getOrderCode(this, REQUEST_ORDER_CODE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0,R.anim.base_slide_right_out);
			break;
		}

	}
	

	@Override
	public void RETURN_Data(String result, int type, boolean status) {
		super.RETURN_Data(result, type, status);
		switch (type) {
		case REQUEST_ORDER_CODE:
			JSONObject codeJso = JSON.parseObject(result);
			BackView backView = codeJso.getObject("backView", BackView.class);
			// A missing backView or any status other than 200 ends the flow here. The dialog
			// closes and the no-order layout appears with its hint.
			if (backView != null && backView.status == 200) {
				String orderCode = codeJso.getString("orderCode");
				String orderStatus = codeJso.getString("orderStatus");
				// The fetched order code is saved before the quantity request is sent, and that
				// request is given an empty string.
				AppSettings.putString(QuantityOrderActivity.this, "USER_ORDERCODE", orderCode);
				AppConfig.requestQueue.quantityOrder(QuantityOrderActivity.this, "");
			} else {
				dismissLoadingDialog();
				emptyOrderLayout.setVisibility(View.VISIBLE);
				hintView.setText(getResources().getString(R.string.no_orders_hint_one));
			}
			break;
			
		case 1:
			dismissLoadingDialog();
			// An empty reply only shows a toast. The list and the total stay blank.
			if (StringUtils.isNull(result)) {
				showToast(getString(R.string.quantity_list_exception));
				return;
			} else {
				JSONObject replyObject = JSON.parseObject(result);
				// The reply must contain "backView", because toString is called on it directly.
				// Any status other than 200 leaves the screen blank, with no message shown.
				BackView back = JSON.parseObject(replyObject.get("backView").toString(), BackView.class);

				if (back.status == 200) {
					JSONObject object = JSON.parseObject(result);
					JSONObject orderObject = object.getJSONObject("orders");
					if (orderObject == null) {
						showToast(getString(R.string.order_exception));
						return;
					} else {
						// getDoubleValue gives 0 when "projectSumAmt" is missing.
						double total = orderObject.getDoubleValue("projectSumAmt");
						totalMoneyView.setText("合计：¥" + CommonUtils.decimalFormatForStr(total));
						JSONObject jso = JSON.parseObject(result);
						JSONArray array = jso.getJSONArray("children");
						// The total is already shown before "children" is checked. A missing array
						// adds a toast but keeps the total.
						if (array == null) {
							showToast(getString(R.string.quantity_list_exception));
							return;
						} else {
							List<QuantityGroup> items = JSON.parseArray(array.toString(),
									QuantityGroup.class);
							QuantityAdapter adapter = new QuantityAdapter(QuantityOrderActivity.this, items);
							quantityListView.setAdapter(adapter);
						}

					}
				}
			}
			break;
		}

	}

}

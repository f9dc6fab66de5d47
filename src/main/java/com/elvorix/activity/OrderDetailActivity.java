/*
 * Shows one order's details: the receiver's name, phone and address, status, designer, decoration
 * company, a design header, a cost breakdown and the total. Values passed by the launching Intent
 * fill the header right away, and the network replies arrive later in RETURN_Data by type. Type 1
 * fills the project name, total and cost groups, then reads the design detail, which sends the
 * render request whose type 3 reply enables the 3D button. Type 2 is the outcome of a cancel.
 * designId, designName and previewUrl are set by loadDesignDetail and read by onClick when it
 * opens RenderActivity.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.QuantityAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.AddressInfo;
import com.elvorix.info.BackView;
import com.elvorix.info.DesignDetail;
import com.elvorix.info.QuantityGroup;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.ImageUrlUtils;
import com.elvorix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

	private ExpandableListView costListView;

	private TextView totalMoneyView;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private ImageView designImageView;
	private TextView styleView;
	private TextView areaView;
	private TextView apartmentView;
	private TextView housesView;
	private TextView designerNameView;
	private TextView decorationCompanyView;
	private TextView statusView;
	private TextView projectNameView;
	private RelativeLayout backLayout;
	private RelativeLayout buyLayout;
	private ImageButton render3dButton;
	/**
	 * URL of the design's first preview image. It is set only when loadDesignDetail finds a
	 * non-empty preview list, and onClick passes it to RenderActivity as the thumbnail.
	 */
	private String previewUrl;

	private AddressInfo address;
	String orderId;
	private String ordersStatus;

	private String designId;
	private String designName;
	private String designerName;
	private String decorationCompanyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);
		// initIntent must run before findID, because findID reads ordersStatus to decide whether
		// the cancel button is offered.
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
		// address must be present, because initData reads its fields directly.
		address = (AddressInfo) getIntent().getSerializableExtra("addressInfo");
		// These reads need the Intent to carry extras; each key is read as a String.
		orderId = getIntent().getExtras().getString("orders");
		ordersStatus = getIntent().getExtras().getString("ordersStatus");
		designerName = getIntent().getExtras().getString("designerName");
		decorationCompanyName = getIntent().getExtras().getString("decorationCompanyName");
	}

	/** 获取订单状态 */
	private String getStatusText() {
		// A null or empty status gives an empty label, and any code outside the seven cases gives
		// the default label. For example, "SGZ" gets its own label, while "XYZ" falls to default.
		if (TextUtils.isEmpty(ordersStatus)) {
			return "";
		}
		switch (ordersStatus) {
		case "NEW":
			return "等待签订合同";
		case "BUILD":
			return "合同成立";
		case "YFK":
			return "已付款";
		case "SGZ":
			return "施工中";
		case "GCYS":
			return "工程验收";
		case "END":
			return "已完成";
		case "YQX":
			return "已取消";
		default:
			return "订单状态未知";
		}
	}

	@Override
	public void findID() {

		TextView title = (TextView) findViewById(R.id.tv_Title); // 标题
		title.setText(getResources().getString(R.string.order_detail));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setImageResource(R.mipmap.basic_icon_back);

		RelativeLayout top_right = (RelativeLayout) findViewById(R.id.rl_TopRight); // 右上角的取消订单按钮
		TextView tv_TopRight = (TextView) findViewById(R.id.tv_TopRight);
		totalMoneyView = (TextView) findViewById(R.id.tv_total_money);

		// Only NEW and BUILD orders get the cancel text and a click listener. For every other
		// status the text is hidden and the layout is disabled, so onClick only reaches the
		// rl_TopRight case for those two statuses.
		if ("NEW".equals(ordersStatus) || "BUILD".equals(ordersStatus)) {
			tv_TopRight.setText(getResources().getString(R.string.cancel_order));
			tv_TopRight.setTextColor(getResources().getColor(R.color.about_text_color));
			top_right.setOnClickListener(this);
		} else {
			tv_TopRight.setVisibility(View.GONE);
			top_right.setEnabled(false);
		}

		costListView = (ExpandableListView) findViewById(R.id.el_cost);
		// Passing null removes the default expand arrow from the cost groups.
		costListView.setGroupIndicator(null);
		buyLayout = (RelativeLayout) findViewById(R.id.rl_buy);
		View headerview = View.inflate(this, R.layout.header_design_bg, null);
		nameView = (TextView) headerview.findViewById(R.id.tv_name);
		statusView = (TextView) headerview.findViewById(R.id.tv_status);
		phoneView = (TextView) headerview.findViewById(R.id.tv_phone);
		addressView = (TextView) headerview.findViewById(R.id.tv_address);
		designImageView = (ImageView) headerview.findViewById(R.id.iv_design_bg);
		styleView = (TextView) headerview.findViewById(R.id.tv_style);
		areaView = (TextView) headerview.findViewById(R.id.tv_area);
		apartmentView = (TextView) headerview.findViewById(R.id.tv_apartment);
		housesView = (TextView) headerview.findViewById(R.id.tv_houses);

		render3dButton = (ImageButton) headerview.findViewById(R.id.ib_3d);
		// The button stays disabled until a type 3 reply has status 200 and a non-null url.
		render3dButton.setEnabled(false);

		designerNameView = (TextView) headerview.findViewById(R.id.tv_designerName);
		decorationCompanyView = (TextView) headerview.findViewById(R.id.tv_decorationCompanyName);
		projectNameView = (TextView) headerview.findViewById(R.id.tv_projectName);

		// The header is added here, before RETURN_Data calls setAdapter, because older Android
		// versions reject addHeaderView once an adapter is set.
		costListView.addHeaderView(headerview);

		// The dialog stays up until RETURN_Data handles a type 1 or type 2 reply.
		showLoadingDialog(false);

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		render3dButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

		// Each label is a resource prefix joined with the value. A null value is joined as the
		// text "null".
		String name = getResources().getString(R.string.order_address_name) + address.receiver;
		nameView.setText(name);
		String status = getStatusText();
		statusView.setText(status);
		String phone = getResources().getString(R.string.order_address_phone) + address.mobilePhone;
		phoneView.setText(phone);
		String addressStr = getResources().getString(R.string.order_address_update) + address.detailAddress;
		addressView.setText(addressStr);
		String designerNameStr = getResources().getString(R.string.designer_name) + designerName;
		designerNameView.setText(designerNameStr);
		String decorationCompanyNameStr = getResources().getString(R.string.decoration_companyName) + decorationCompanyName;
		decorationCompanyView.setText(decorationCompanyNameStr);
		// This starts the fee request for orderId. The cost list, total and design header stay
		// empty until RETURN_Data fills them.
		AppConfig.requestQueue.ordersFee(this, orderId);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		case R.id.rl_TopRight:

			showCancelDialog();
			break;

		// designName, designId and previewUrl are set in loadDesignDetail. That method also sends
		// the render request, whose successful reply enables this button.
		case R.id.ib_3d:
			Intent i = new Intent(this, RenderActivity.class);
			i.putExtra(RenderActivity.EXTRA_TITLE, designName);
			i.putExtra(RenderActivity.EXTRA_DESIGN_ID, designId);
			i.putExtra(RenderActivity.EXTRA_THUMB, previewUrl);
			startActivity(i);
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			break;
		}

	}

	@Override
	public void RETURN_Data(String result, int type, boolean status) {

		switch (type) {
		case 1: // 订单明细列表
			dismissLoadingDialog();
			JSONObject object = JSON.parseObject(result);
			JSONObject ordersObject = JSON.parseObject(result).getJSONObject("orders");
			// Without an "orders" object the screen shows a toast and stops, so the cost list and
			// the design header are never filled.
			if (ordersObject == null) {
				showToast(getString(R.string.order_exception));
				return;
			} else {
				String itemName = ordersObject.getString("itemName");
				if (TextUtils.isEmpty(itemName)) {
					projectNameView.setVisibility(View.GONE);
				} else {
					projectNameView.setVisibility(View.VISIBLE);
					projectNameView.setText(itemName);
				}

				// getDoubleValue gives 0 when "amount" is missing, so the total then reads as zero
				// instead of failing.
				double total = ordersObject.getDoubleValue("amount");
				totalMoneyView.setText("合计：¥" + CommonUtils.decimalFormatForStr(total));
				// "children" sits at the top level of the reply, not inside "orders". When it is
				// absent, no adapter is set, but the design detail is still loaded.
				JSONArray array = object.getJSONArray("children");
				if (array != null) {
					List<QuantityGroup> items = JSON
							.parseArray(array.toString(), QuantityGroup.class);
					QuantityAdapter adapter = new QuantityAdapter(OrderDetailActivity.this, items);
					costListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				loadDesignDetail(result);
			}
			break;
		case 2: // 取消订单
			dismissLoadingDialog();
			JSONObject jsoObject = JSON.parseObject(result);
			// The reply must contain "backView", because toString is called on it directly. Status
			// 200 closes the screen, and any other status shows the server's message.
			BackView back = JSON.parseObject(jsoObject.get("backView").toString(), BackView.class);
			if (back.status == 200) {
				finish();
			} else {
				showToast(back.message);
			}
			break;

		case 3:
			JSONObject jsonObject = JSON.parseObject(result);
			BackView backView = jsonObject.getObject("backView", BackView.class);
			String renderUrl = jsonObject.getString("url");
			// Both a 200 status and a non-empty url are needed. Otherwise the button is disabled
			// again.
			if (backView.status == 200 && (!StringUtils.isNull(renderUrl))) {
				render3dButton.setEnabled(true);
			} else {
				render3dButton.setEnabled(false);
			}
			break;

		default:
			break;
		}

	}

	private void loadDesignDetail(String result) {
		JSONObject object = JSON.parseObject(result);
		// When "designDetailArea" is missing, the design fields stay blank, no render request is
		// sent and the 3D button stays disabled.
		DesignDetail detail = object.getObject("designDetailArea", DesignDetail.class);
		if (detail != null) {
			designName = detail.name;
			designId = detail.id;
			AppConfig.requestQueue.getRender(this, 3, designId);
			ArrayList<String> previewList = detail.previewList;
			if (previewList != null && !previewList.isEmpty()) {
				previewUrl = previewList.get(0);
				String designUrl = null;
				// If building the sized URL throws IllegalStateException, designUrl stays null and
				// is still passed to displayImage.
				try {
					designUrl = ImageUrlUtils.appendUrlwithImageSuffix(previewUrl, getWidth());
				} catch (IllegalStateException e) {
					designUrl = null;
				}
				ImageLoader.getInstance().displayImage(designUrl, designImageView);
			}
			styleView.setText(detail.styleName);
			// The area gets a square-metre suffix, so an acreage of 90 shows as "90m²".
			areaView.setText(detail.acreage + "m²");
			apartmentView.setText(detail.houseRoomTypeName);
			housesView.setText(detail.houseName);

		}
	}

	private void showConfirmDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because AlertDialog builds its own content during
		// show(). Replacing the window content after that keeps the custom layout.
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.confirm_order_dialog);
		RelativeLayout sure = (RelativeLayout) window.findViewById(R.id.confirm);
		sure.setOnClickListener(new OrderDetailNoticeCloseListener(this, dialog));
	}

	private void showCancelDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The back key and outside touches do not close the dialog; only the two buttons'
		// listeners do.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.cancel_order_dialog);
		RelativeLayout submit = (RelativeLayout) window.findViewById(R.id.sure);
		RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		// Each listener is given this activity and the dialog.
		submit.setOnClickListener(new OrderDetailCancelOrderListener(this, dialog));
		cancel.setOnClickListener(new OrderDetailDismissListener(this, dialog));
	}

}

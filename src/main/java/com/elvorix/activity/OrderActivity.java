/*
 * Shows the cost list of one design, named by the designId extra, together with its total, the
 * delivery address, and buttons to place an order or make a reservation. onCreate reads designId
 * first because initData sends it in the cost request, and the reply fills an expandable list and
 * a footer total. The address comes either from the default-address request in onResume or from
 * the address list through onActivityResult, and it sets both addressId and address. Placing an
 * order needs addressId, and a successful reply opens OrderDetailActivity with the address and the
 * order fields.
 */
package com.elvorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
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
import com.elvorix.adapter.OrderExpandableAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.AddressInfo;
import com.elvorix.info.Group;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.List;

/**
 * 清单明细
 */
public class OrderActivity extends BaseActivity {
	/**
	 * Request codes of the login and address-list screens started from onClick.
	 */
	public static final int REQUEST_LOGIN = 0;
	public static final int REQUEST_ADDRESS = 1;

	/**
	 * addressId gates saveOrder in onClick. address is passed on to the detail screen, and while
	 * it is non-null it stops onResume from fetching the default again.
	 */
	private String designId, addressId;
	private AddressInfo address;

	private RelativeLayout backLayout;
	private ImageView deleteButton;
	private LinearLayout addAddressLayout, myAddressLayout, feeDescribeLayout;
	private TextView nameView, phoneView, addressView, totalMoneyView, reservationsButton;
	private ExpandableListView costListView;
	private RelativeLayout buyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// The default address is fetched only when logged in and no address is shown yet, so that
		// a login or an address added elsewhere shows up and a picked address stands.
		if (address == null && AppSettings.getBoolean(this, "LOGIN", false)) {
			AppConfig.requestQueue.getDefaultShippingInfo(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void initIntent() {
		// The starting intent must carry extras, or getExtras() returns null and this line throws.
		designId = this.getIntent().getExtras().getString("designId");
	}

	@Override
	public void findID() {
		// The footer is inflated separately, and the total view is looked up inside it rather than
		// in the activity layout.
		View view = View.inflate(this, R.layout.expandlistfootview, null);
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.costList));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backView = (ImageView) findViewById(R.id.iv_back);
		deleteButton = (ImageView) findViewById(R.id.btn_del);
		backView.setImageResource(R.mipmap.basic_icon_back);

		addAddressLayout = (LinearLayout) findViewById(R.id.ll_add_address);
		myAddressLayout = (LinearLayout) findViewById(R.id.ll_my_address);
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		addressView = (TextView) findViewById(R.id.tv_address);

		totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
		reservationsButton = (TextView) findViewById(R.id.btn_reservations);

		costListView = (ExpandableListView) findViewById(R.id.el_cost);
		costListView.setGroupIndicator(null);
		// The footer is attached now, before RETURN_Data case 1 sets an adapter.
		costListView.addFooterView(view);

		buyLayout = (RelativeLayout) findViewById(R.id.rl_buy);

		feeDescribeLayout = (LinearLayout) findViewById(R.id.ll_fee_descrbe);

		// This defaults to true, so the fee note keeps showing until the delete button stores
		// false.
		boolean showHint = AppSettings.getBoolean(this, "IS_SHOW_COST_FEE_DESCRIBE", true);
		if (showHint) {
			showFeeDescribe(feeDescribeLayout);
		}
		showLoadingDialog(false);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		addAddressLayout.setOnClickListener(this);
		myAddressLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		reservationsButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		AppConfig.requestQueue.costOrder(this, designId);
	}

	@Override
	public void onClick(View v) {
		boolean login = AppSettings.getBoolean(this, "LOGIN", false);
		switch (v.getId()) {
		case R.id.ll_add_address:
			// This screen is started without a request code, so an address added there reaches
			// this screen only through onResume's default-address fetch, and only while address is
			// still null.
			Intent intent = new Intent(this, AddressListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_del:
			// Storing false keeps the note hidden on later openings, and the exit animation runs
			// right away.
			AppSettings.putBoolean(this, "IS_SHOW_COST_FEE_DESCRIBE", false);
			hideFeeDescribe(feeDescribeLayout);
			break;
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.ll_my_address:
			Intent addressIntent = new Intent(this, AddressListActivity.class);
			startActivityForResult(addressIntent, REQUEST_ADDRESS);
			break;
		case R.id.rl_buy:
			// No order is saved until an address id has been set by a reply or by the address
			// list.
			if (StringUtils.isNull(addressId)) {
				showToast(getString(R.string.please_add_your_address));
				return;
			}
			AppConfig.requestQueue.saveOrder(this, designId, addressId);
			break;
		case R.id.btn_reservations:
			if (!login) {
				// REQUEST_LOGIN means that after a successful login, onActivityResult continues
				// on to ReservationsActivity.
				startActivityForResult(new Intent(this, LoginMainActivity.class), REQUEST_LOGIN);
				overridePendingTransition(R.anim.get_into_bottom, R.anim.get_out_bottom);
			} else {
				Intent intents = new Intent(this, ReservationsActivity.class);
				startActivity(intents);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			}
			break;
		}
	}

	@Override
	public void RETURN_Data(String result, int request, boolean isSuccess) {
		switch (request) {
		case 0:
			// Case 0 carries a shippingInfo object; when it is missing, the add-address row is
			// shown instead of the address.
			JSONObject jsonObject = JSON.parseObject(result);
			JSONObject shippingInfo = jsonObject.getJSONObject("shippingInfo");
			if (shippingInfo != null) {
				AddressInfo info = JSON.parseObject(shippingInfo.toString(), AddressInfo.class);
				addAddressLayout.setVisibility(View.GONE);
				myAddressLayout.setVisibility(View.VISIBLE);
				nameView.setText(getResources().getString(R.string.update_address_name) + info.receiver);
				phoneView.setText(getResources().getString(R.string.update_address_phone) + info.mobilePhone);
				addressView.setText(getResources().getString(R.string.address_update) + info.detailAddress);
				addressId = info.id;
				address = info;
			} else {
				addAddressLayout.setVisibility(View.VISIBLE);
				myAddressLayout.setVisibility(View.GONE);
			}
			break;
		case 1:
			dismissLoadingDialog();
			jsonObject = JSON.parseObject(result);
			// getDoubleValue gives 0 for a missing key, so a reply with totalAmount 1000 and no
			// invoiceAmount shows ¥ followed by 1000 formatted.
			double totalAmount = jsonObject.getDoubleValue("totalAmount");
			double invoiceAmount = jsonObject.getDoubleValue("invoiceAmount");
			double totalMoney = totalAmount + invoiceAmount;
			totalMoneyView.setText("¥" + CommonUtils.decimalFormatForStr(totalMoney));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// Without a result array, no adapter is set and only the total is filled.
			if (jsonArray != null) {
				List<Group> dataList = JSON.parseArray(jsonArray.toString(), Group.class);
				OrderExpandableAdapter adapter = new OrderExpandableAdapter(this, dataList, designId);
				costListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			jsonObject = JSON.parseObject(result);
			String st = jsonObject.getString("st");
			showToast(jsonObject.getString("msg"));
			// The msg toast shows whatever st is; only an st of ok opens the detail screen.
			if (st.equals("ok")) {
				Intent intent = new Intent(this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressInfo", address);
				bundle.putString("orderDate", jsonObject.getString("orderDate"));
				bundle.putString("designId", designId);
				// The four order fields are copied under the same keys that MyOrderActivity puts
				// in its OrderDetailActivity bundle.
				for (String key : new String[] { "orders", "ordersStatus", "designerName", "decorationCompanyName" }) {
					bundle.putString(key, jsonObject.getString(key));
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK login continues to ReservationsActivity; any other result
				// leaves the user on this screen.
				Intent intent = new Intent(this, ReservationsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
			}
			break;
		case REQUEST_ADDRESS:
			if (resultCode == Activity.RESULT_OK) {
				// The address list returns the chosen address under the key AddressInfo. Setting
				// address also stops onResume from replacing it with the default.
				AddressInfo addressInfo = (AddressInfo) data.getExtras().getSerializable("AddressInfo");
				if (addressInfo != null) {
					nameView.setText(getResources().getString(R.string.update_address_name) + addressInfo.receiver);
					phoneView.setText(getResources().getString(R.string.update_address_phone) + addressInfo.mobilePhone);
					// Here detailAddress and shipToAddress are joined, while case 0 shows
					// detailAddress alone.
					addressView.setText(getResources().getString(R.string.address_update) + addressInfo.detailAddress
							+ addressInfo.shipToAddress);
					addressId = addressInfo.id;
					address = addressInfo;
				}
			}
			break;
		}
	}

	/**
	 * The note is made visible and slides in. When the enter animation ends, hideFeeDescribe
	 * starts at once, so the note stays only for the length of that animation.
	 */
	private void showFeeDescribe(final View view) {
		view.setVisibility(View.VISIBLE);
		Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_view_enter);
		view.startAnimation(loadAnimation);
		loadAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideFeeDescribe(view);
			}
		});
	}

	final void hideFeeDescribe(final View view) {
		Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_view_exit);
		view.startAnimation(loadAnimation);
		loadAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only after the exit animation finishes, so the note stays visible
				// while it slides out and takes no space afterwards.
				view.setAnimation(null);
				view.setVisibility(View.GONE);
			}
		});
	}
}

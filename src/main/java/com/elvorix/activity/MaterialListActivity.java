/*
 * Shows the user's order materials: initData first asks for the order code, and on a 200 status
 * the code is saved and category 1 materials are requested. The material reply fills the company
 * name and the list adapter. Three header tabs request categories 1 to 3 and move the underline
 * and highlight colour to the tapped tab. A loading dialog opened in findID is closed either when
 * the order-code reply fails or when a material reply arrives.
 */
package com.elvorix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.MaterialListAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.MaterialInfo;
import com.elvorix.util.AppSettings;
import com.elvorix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialListActivity extends BaseActivity {
	private RelativeLayout backLayout;

	private LinearLayout noOrderLayout;
	private LinearLayout materialLayout;
	private TextView hintText;
	private TextView companyNameText;

	/**
	 * State used for the order-code request and matched in RETURN_Data; material replies are
	 * handled as state 1.
	 */
	private static final int REQUEST_ORDER_CODE = 0;

	private RelativeLayout firstMaterialLayout;
	private RelativeLayout secondMaterialLayout;
	private RelativeLayout thirdMaterialLayout;

	private View firstLine;
	private View secondLine;
	private View thirdLine;
	
	private TextView firstMaterialText;
	private TextView secondMaterialText;
	private TextView thirdMaterialText;

	private MaterialListAdapter materialAdapter;
	private List<MaterialInfo> materials = new ArrayList<MaterialInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_material_list);

		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 友盟页面统计
		 */
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 友盟页面统计
		 */
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void findID() {

		// bar top
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(
				R.string.myorder));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		ImageView backImageView = (ImageView) findViewById(R.id.iv_back);// left
		backImageView.setImageResource(R.mipmap.basic_icon_back);

		noOrderLayout = (LinearLayout) findViewById(R.id.ll_no_order);
		materialLayout = (LinearLayout) findViewById(R.id.ll_Material);
		hintText = (TextView) findViewById(R.id.tv_hint);
		companyNameText = (TextView) findViewById(R.id.tv_companyName);
		ListView materialListView = (ListView) findViewById(R.id.lv_Material);
		materialAdapter = new MaterialListAdapter(this);
		materialListView.setAdapter(materialAdapter);

		firstMaterialLayout = (RelativeLayout) findViewById(R.id.rl_first_material);
		secondMaterialLayout = (RelativeLayout) findViewById(R.id.rl_second_material);
		thirdMaterialLayout = (RelativeLayout) findViewById(R.id.rl_third_material);
		
		
		firstMaterialText = (TextView) findViewById(R.id.tv_first_material);
		secondMaterialText = (TextView) findViewById(R.id.tv_second_material);
		thirdMaterialText = (TextView) findViewById(R.id.tv_third_material);
		
		firstLine = findViewById(R.id.line_first_material);
		secondLine = findViewById(R.id.line_second_material);
		thirdLine = findViewById(R.id.line_third_material);

		// Shown before initData sends the order-code request; RETURN_Data dismisses it.
		showLoadingDialog(false);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		firstMaterialLayout.setOnClickListener(this);
		secondMaterialLayout.setOnClickListener(this);
		thirdMaterialLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The first tab starts highlighted, matching the category 1 request sent after the order
		// code arrives.
		firstLine.setVisibility(View.VISIBLE);
		secondLine.setVisibility(View.GONE);
		thirdLine.setVisibility(View.GONE);
		
		firstMaterialText.setTextColor(getResources().getColor(R.color.login_first));
		secondMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
		thirdMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			
		AppConfig.requestQueue.getOrderCode(this, REQUEST_ORDER_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			// Slides this screen out to the right after it finishes.
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.rl_first_material:
			// Each tab requests its own category, 1, 2 or 3, and moves the underline and colour to
			// itself; the reply replaces the list under state 1.
			AppConfig.requestQueue.materialOrder(this, 1);
			firstLine.setVisibility(View.VISIBLE);
			secondLine.setVisibility(View.GONE);
			thirdLine.setVisibility(View.GONE);
			
			firstMaterialText.setTextColor(getResources().getColor(R.color.login_first));
			secondMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			thirdMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			break;
		case R.id.rl_second_material:
			AppConfig.requestQueue.materialOrder(this, 2);
			firstLine.setVisibility(View.GONE);
			secondLine.setVisibility(View.VISIBLE);
			thirdLine.setVisibility(View.GONE);
			
			firstMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			secondMaterialText.setTextColor(getResources().getColor(R.color.login_first));
			thirdMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			break;
		case R.id.rl_third_material:
			AppConfig.requestQueue.materialOrder(this, 3);
			
			firstLine.setVisibility(View.GONE);
			secondLine.setVisibility(View.GONE);
			thirdLine.setVisibility(View.VISIBLE);
			
			firstMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			secondMaterialText.setTextColor(getResources().getColor(R.color.about_text_color));
			thirdMaterialText.setTextColor(getResources().getColor(R.color.login_first));
			
			break;
		}
	}

	@Override
	public void RETURN_Data(String result, int state, boolean isSuccess) {

		switch (state) {
		// Any status other than 200, or none, counts as "no order" and shows the empty layout.
		// Only this branch closes the dialog here; on success the material reply closes it.
		case REQUEST_ORDER_CODE:
			JSONObject jsonResponseObject = JSON.parseObject(result);
			BackView backView = jsonResponseObject.getObject("backView",
					BackView.class);
			// A missing backView object is treated like a failed status.
			if (backView == null || backView.status != 200) {
				dismissLoadingDialog();
				noOrderLayout.setVisibility(View.VISIBLE);
				materialLayout.setVisibility(View.GONE);
				hintText.setText(getResources().getString(
						R.string.no_orders_hint_one));
			} else {
				String orderCode = jsonResponseObject.getString("orderCode");
				jsonResponseObject.getString("orderStatus");

				// The order code is saved before the first material request is sent.
				AppSettings.putString(this, "USER_ORDERCODE",
						orderCode);
				AppConfig.requestQueue.materialOrder(this, 1);
			}
			break;
		case 1:
			// Dismissed before any check, so an empty or failed reply still closes the dialog.
			dismissLoadingDialog();

			// A blank reply only shows a toast; layouts and the current list stay unchanged.
			if (StringUtils.isNull(result)) {
				showToast(getString(R.string.material_list_exception));
				return;
			}
			JSONObject responseObject = JSON.parseObject(result);
			BackView orderbackView = JSON.parseObject(responseObject
					.get("backView").toString(), BackView.class);
			// Only a 200 status updates the screen; any other status leaves the previous list
			// shown.
			if (orderbackView.status == 200) {
				JSONObject object = JSON.parseObject(result);
				if (object == null) {
					showToast(getString(R.string.order_exception));
					return;
				}

				noOrderLayout.setVisibility(View.GONE);
				materialLayout.setVisibility(View.VISIBLE);
				String companyName = object
						.getString("decorationCompanyName");
				companyNameText.setText(companyName);

				// Cleared before adding so a tab switch replaces the list instead of appending to
				// it.
				materialAdapter.clear();
				List<MaterialInfo> materialList = JSON.parseArray(
						object.getJSONArray("materialList").toString(),
						MaterialInfo.class);
				materialAdapter.addToLast(materialList);
				materialAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

}

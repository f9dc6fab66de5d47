/*
 * Shows the service staff for the user's order, using two chained requests. The order lookup
 * replies under ORDER_CODE_REQUEST. On status 200 the order code is cached and the staff request
 * is sent, and that reply fills the leader, company and staff list. Any other status hides the
 * content and shows a no-order hint. The loading dialog opened in findID stays up until one of
 * these two outcomes.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.StaffAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.StaffInfo;
import com.elvorix.util.AppSettings;

import java.util.List;

/**
 * 服务专员
 * */
public class ServiceStaffActivity extends BaseActivity {

	private ScrollView contentScroll;
	private LinearLayout noOrderLayout;
	private TextView hintText, titleText, nameText, companyText, phoneText, problemText;
	private StaffAdapter staffAdapter;
	private RelativeLayout topLeftLayout;
	/**
	 * Filled by the staff reply and dialled when the phone text is tapped.
	 */
	private String leaderPhone;     //项目负责人电话
	
	/**
	 * Request code for the order lookup. RETURN_Data switches on it, so it must stay different
	 * from the 1 handled by the staff case.
	 */
	private static final int ORDER_CODE_REQUEST = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.servicestaff_activity);

		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//統計時長
		MobclickAgent.onPageStart(getClass().getSimpleName());      //统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); 
	}

	@Override
	public void initIntent() {
		
	}

	@Override
	public void findID() {
		//标题
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.service_staff));

		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView)findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		contentScroll = (ScrollView) findViewById(R.id.sl_content);
		noOrderLayout = (LinearLayout) findViewById(R.id.ll_no_order);
		hintText = (TextView) findViewById(R.id.tv_hint);
		titleText = (TextView) findViewById(R.id.tv_title);
		companyText = (TextView) findViewById(R.id.tv_companyNameNew);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		problemText = (TextView) findViewById(R.id.tv_problem);
		ListView staffListView = (ListView) findViewById(R.id.lv_staff);
		staffAdapter = new StaffAdapter(this);
		staffListView.setAdapter(staffAdapter);

		showLoadingDialog(false);
	}

	@Override
	public void initListener() {
		topLeftLayout.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		problemText.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The order lookup is the only request sent at start; the staff request follows only after
		// it succeeds.
		AppConfig.requestQueue.getOrderCode(this,ORDER_CODE_REQUEST);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.tv_phone:
			try {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call. Any exception, such as no app handling the intent, is swallowed.
				Uri telUri = Uri.parse("tel:" + leaderPhone);
				mIntent = new Intent(Intent.ACTION_DIAL , telUri);
				startActivity(mIntent);
			} catch(Exception e) {
			}
			break;
		case R.id.iv_TopLeft:
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.tv_problem:
			mIntent = new Intent(this, FeedbackActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_right_out);
			break;
		}
	}
	
	@Override
	public void RETURN_Data(String data, int code, boolean arg2) {
		switch (code) {
		case ORDER_CODE_REQUEST:     //获取订单编号
			JSONObject jsonObject= JSON.parseObject(data);
			BackView backViewData = jsonObject.getObject("backView", BackView.class);
			// A reply without backView counts as status 0 and falls to the no-order branch.
			int accessCode=backViewData == null ? 0 : backViewData.status;		
			
			if(accessCode==200){//获取成功
				
				String orderCode=jsonObject.getString("orderCode");
				String orderStatus=jsonObject.getString("orderStatus");
				
				//缓存编号
				AppSettings.putString(this, "USER_ORDERCODE", orderCode);
				
				AppConfig.requestQueue.serviceStaff(this);
				
			}else{//没有数据
				dismissLoadingDialog();
				contentScroll.setVisibility(View.GONE);
				noOrderLayout.setVisibility(View.VISIBLE);
				hintText.setText(getResources().getString(R.string.no_orders_hint_one));
			}
			break;
			
		case 1:     //服务专员
			// The staff reply closes the loading dialog and swaps the no-order layout for the
			// content.
			dismissLoadingDialog();
			contentScroll.setVisibility(View.VISIBLE);
			noOrderLayout.setVisibility(View.GONE);
			JSONObject staffObject= (JSONObject) JSON.parse(data);
			String companyName = staffObject.getString("decorationCompanyName");
			String headName = staffObject.getString("itemHeadName");
			leaderPhone = staffObject.getString("itemHeadTel");
			String projectName = staffObject.getString("itemName");

			List<StaffInfo> groupLeaderList=JSON.parseArray(staffObject.getJSONArray("groupLeaderList").toString(), StaffInfo.class);
			// The leaders are passed to addToLast, and notifyDataSetChanged then redraws the list.
			staffAdapter.addToLast(groupLeaderList);
			staffAdapter.notifyDataSetChanged();

			// The project name is wrapped in 《 》 and followed by the service-staff title string.
			titleText.setText("《"+projectName+"》"+getResources().getString(R.string.service_staff));
			nameText.setText(getResources().getString(R.string.project_leader) + headName);
			phoneText.setText(leaderPhone);
			companyText.setText(companyName);
			break;
		}
	}

}

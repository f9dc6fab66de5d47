/*
 * Shows the user's document categories once the user's order is known. initData passes
 * ORDER_CODE_REQUEST to getOrderCode, and the reply comes back under that flag. On status 200 the
 * order code is stored in AppSettings as USER_ORDERCODE and getMyWord is requested. The category
 * list reply fills the adapter from dictAreaList. Tapping a category with dictNum "4" requests the
 * contract file, which opens ContractActivity with the returned url plus the session id. Any other
 * category requests its picture list, which opens ImagePagerActivity titled with the tapped
 * category's name.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.DictAreaAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.DictAreaListInfo;
import com.elvorix.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文档Activity
 * 
 */
public class MyDocumentActivity extends BaseActivity {
	
	/** 订单号请求标识 **/
	private static final int ORDER_CODE_REQUEST = 0;
	
	// 顶部布局相关变量
	private RelativeLayout topLeftLayout;
	
	private LinearLayout emptyOrderLayout;
	private TextView hintText;
	
	private DictAreaAdapter documentAdapter;
	private ListView wordListView;
	/**
	 * onItemClick indexes this list by the tapped position. It lines up with the adapter only
	 * while the adapter holds just this one list.
	 */
	private List<DictAreaListInfo> dictAreas;
	
	/**
	 * Set when a category is tapped and used as the pager title when that category's picture reply
	 * arrives.
	 */
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_document);

		// 初始化参数
		initIntent();
		// 找到各种ID
		findID();
		// 初始化Listener
		initListener();
		// 初始化主标签布局内容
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
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.my_document));
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		emptyOrderLayout = (LinearLayout) findViewById(R.id.ll_no_order);
		hintText = (TextView) findViewById(R.id.tv_hint);
		
		wordListView = (ListView) findViewById(R.id.lv_word);
		
		documentAdapter = new DictAreaAdapter(this);
		wordListView.setAdapter(documentAdapter);
		
		showLoadingDialog(false);
	}

	@Override
	public void initListener() {
		topLeftLayout.setOnClickListener(this);
		
		wordListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		AppConfig.requestQueue.getOrderCode(this, ORDER_CODE_REQUEST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}


	@Override
	public void RETURN_Data(String result, int flag, boolean success) {
		switch (flag) {
		case 1:// 文档分类列表
			dismissLoadingDialog();
			// Assumes the reply is a JSON object. A missing dictAreaList leaves the list empty,
			// and no empty-state view is shown.
			JSONObject jsonObj = (JSONObject) JSON.parse(result);
			JSONArray jsonArray = jsonObj.getJSONArray("dictAreaList");
			if(jsonArray != null){
				dictAreas = JSON.parseArray(jsonArray.toString(), DictAreaListInfo.class);
				documentAdapter.addToLast(dictAreas);
				documentAdapter.notifyDataSetChanged();
			}
			
			break;
		case 3:// 合同文件
			JSONObject contractObj = (JSONObject) JSON.parse(result);
			BackView bv = contractObj.getObject("backView", BackView.class);
			if( bv.status == 200){
				Intent intent = new Intent(MyDocumentActivity.this,ContractActivity.class);
		         // The session id is appended with "&", so the url is expected to already carry a
		         // query string. If no SESSIONID is stored, the null default is concatenated as
		         // the text "null".
		         intent.putExtra("ContractUrl", contractObj.getString("url") + "&sessionId=" + AppSettings.getString(MyDocumentActivity.this, "SESSIONID", null));
		         startActivity(intent);
		         overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
			}else if(bv.status == 204){
				showToast(bv.message);
			}else{
				showToast(getResources().getString(R.string.failed_to_get_server_data));
			}
			break;
		case ORDER_CODE_REQUEST:// 订单号
			JSONObject orderObj = JSON.parseObject(result);
			BackView backViewTemp = orderObj.getObject("backView",BackView.class);
			// On failure, the no-order layout and hint are shown, and the category list is never
			// requested.
			if (backViewTemp == null || backViewTemp.status != 200) {
				dismissLoadingDialog();
				emptyOrderLayout.setVisibility(View.VISIBLE);
				hintText.setText(getResources().getString(R.string.no_orders_hint_one));
				return;
			}
			String orderCode = orderObj.getString("orderCode");
			orderObj.getString("orderStatus");
			AppSettings.putString(this,"USER_ORDERCODE", orderCode);
			AppConfig.requestQueue.getMyWord(this);
			break;
		case 2:// 文档图片
			dismissLoadingDialog();
			JSONObject picObject = (JSONObject)JSON.parse(result);
			JSONArray picArray = picObject.getJSONArray("picList");
			// A present but empty picList still opens the pager with no urls. Only a missing
			// picList shows the waiting toast.
			if(picArray != null){
		        ArrayList<String> imageUrls = (ArrayList<String>) JSON.parseArray(picArray.toString(), String.class);
		        if( imageUrls != null){
		        	Intent intent = new Intent();
		        	intent.setClass(MyDocumentActivity.this, ImagePagerActivity.class);
		        	intent.putExtra("titlename", titleName);
		        	intent.putStringArrayListExtra("image_urls",imageUrls);	
		        	startActivity(intent);
		        	overridePendingTransition(R.anim.base_slide_right_in, R.anim.nochange);
		        }else{
		        	showToast(getResources().getString(R.string.waiting_for_contractor_to_upload));
				}
			}else{
				showToast(getResources().getString(R.string.waiting_for_contractor_to_upload));
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DictAreaListInfo info = dictAreas.get(position);
		String dictNum = info.dictNum;
		titleName = info.dictValue;
		// Only dictNum "4" selects the contract. Any other value, null included, is passed on to
		// getMyWordLine.
		if (dictNum != null && dictNum.equals("4")) {
			AppConfig.requestQueue.getContractFile(this);
		}else{
			AppConfig.requestQueue.getMyWordLine(this, dictNum);
		}
	}
}

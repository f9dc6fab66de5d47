/*
 * Lists the user's saved addresses and returns the tapped one to the screen that started this one.
 * initData fires the list request, and the reply arrives in RETURN_Data keyed by requestType. A
 * first load appends rows, a non-empty refresh replaces them, and a delete reply is passed to the
 * adapter. The addresses field is kept pointing at the adapter's own list, so positions from taps
 * match the rows shown. showDeleteDialog asks for confirmation before handing an address id and
 * row position to the delete listener.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.elvorix.adapter.AddressAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.AddressInfo;

import java.util.List;

public class AddressListActivity extends BaseActivity {
	private RelativeLayout backLayout;
	private LinearLayout addAddressLayout;
	private ListView addressList;
	AddressAdapter adapter;
	List<AddressInfo> addresses;
	//当前实例
	public static AddressListActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addresslist);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();
		instance = this;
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
		((TextView)findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.zhuangxiu_address));
		backLayout = (RelativeLayout)findViewById(R.id.iv_TopLeft);
		((ImageView)findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		addAddressLayout = (LinearLayout)findViewById(R.id.ll_add_address);
		addressList = (ListView)findViewById(R.id.lv_address);
		addressList.setOnItemClickListener(this);
		adapter = new AddressAdapter(this);
		addressList.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		addAddressLayout.setOnClickListener(this);
		addressList.setOnItemLongClickListener(new AddressItemLongClickListener(this));
	}

	@Override
	public void initData() {
			AppConfig.requestQueue.getAddressList(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.ll_add_address:
			Intent intent = new Intent(AddressListActivity.this, UpdateAddressActivity.class);
			Bundle bundle = new Bundle();
			// For a new address, the AddressInfo extra is put explicitly as null rather than left
			// out.
			bundle.putSerializable("AddressInfo", null);
			intent.putExtras(bundle);
			// Request code 0 routes the result to onActivityResult, whose case 0 takes no action.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void RETURN_Data(String response, int requestType, boolean isSuccess) {
		JSONArray  jsonArray;
		// requestType tells which request answered: 1 is the first load, 2 is a refresh, and 3 is a
		// delete.
		switch(requestType){
			case 1://getAddressList()
				// The cast assumes the reply is a JSON object. A missing shippingInfoList key
				// leaves the list untouched.
				JSONObject jsonObject = (JSONObject)JSON.parse(response);
				jsonArray = jsonObject.getJSONArray("shippingInfoList");
				if(jsonArray!=null){
					addresses = JSON.parseArray(jsonArray.toString(), AddressInfo.class);
					adapter.addToLast(addresses);
					// Row taps and deletes then work on the rows shown.
					addresses = adapter.getDataList();
					adapter.notifyDataSetChanged();
				}
				break;
			case 2://getAddressList() 刷新
				jsonArray = JSON.parseObject(response).getJSONArray("shippingInfoList");
				List<AddressInfo> addressInfos = 
						JSON.parseArray(jsonArray.toJSONString(), AddressInfo.class);
				// An empty refresh result leaves the shown list unchanged. Otherwise the adapter
				// is cleared and refilled from the new list, and addresses is the list shown.
				if(addressInfos.size()!=0){
					adapter.clear();
					adapter.addToLast(addressInfos);
					addresses = adapter.getDataList();
				}
				break;
			case 3://deleteAddress()
				// Removing the row is left to the adapter's setDelPosition; the response body is
				// not read.
				adapter.setDelPosition();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 0:
			
			break;
		}
	}
	
	protected void showDeleteDialog(final String addressId, final int position){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before the window content is replaced, so the custom layout replaces the one
		// AlertDialog installs when it is first shown.
		dialog.show();
		// Only the two buttons close the dialog; back presses and outside taps do nothing.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.messagedialog);
		RelativeLayout sureLayout = (RelativeLayout)window.findViewById(R.id.sure);
		RelativeLayout cancelLayout = (RelativeLayout)window.findViewById(R.id.cancel);
		TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
		tvContent.setText(getResources().getString(R.string.message_dialog_address));
		tvContent.setGravity(Gravity.CENTER);
		// Confirm hands the address id and row position, together with the dialog, to the delete
		// listener.
		sureLayout.setOnClickListener(new AddressDeleteClickListener(this, position, addressId, dialog));
		cancelLayout.setOnClickListener(new AddressDialogDismissListener(this, dialog));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's own list, because addresses is reassigned to that list on
		// each load.
		AddressInfo addressInfo = addresses.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("AddressInfo", addressInfo);
		intent.putExtras(bundle);
		// The caller receives the chosen address under "AddressInfo".
		setResult(RESULT_OK, intent);//设置返回数据
		finish();
	}
}

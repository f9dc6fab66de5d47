/*
 * Collects a renovation request (name, phone, address, province, city and house type) and submits
 * it through the shared request queue. onCreate starts two asynchronous sources. One is a location
 * broadcast that ends in a looked-up province and city; the other is the home request that fills
 * the daily and monthly counters and the three pick lists. Every reply comes back through
 * RETURN_Data, keyed by an integer code. The province, city and type rows all open one reused
 * popup view, in which hidePopupLists plus a show method leave exactly one list visible.
 * Submission only runs after check accepts every field.
 */
package com.elvorix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.CityAdapter;
import com.elvorix.adapter.HouseTypeAdapter;
import com.elvorix.adapter.ProvinceAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.CityInfo;
import com.elvorix.info.DecorationRequestHome;
import com.elvorix.info.DefHouseTypeInfo;
import com.elvorix.info.ProvinceInfo;
import com.elvorix.service.LocationService;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;
import com.elvorix.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationsActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Used to close the soft keyboard before any popup opens, so the keyboard does not cover the
	 * list.
	 */
	private InputMethodManager inputMethodManager;
	private TextView todayNumText, monthNumText, provinceText, cityText, houseTypeText;
	private EditText nameInput, phoneInput,contentInput;
	private ListView  cityListView, provinceListView, houseTypeListView;
	private CityAdapter cityAdapter;
	private ProvinceAdapter provinceAdapter;
	private HouseTypeAdapter houseTypeAdapter;
	private LinearLayout numLayout;
	private PopupWindow popupWindow;
	private View	popupView;
	private RelativeLayout topLeftLayout, provinceLayout, cityLayout, houseTypeLayout;
	private Button applyButton;
	/**
	 * Stays null until a code 1 reply with status 200 arrives. onItemClick uses it to turn a
	 * tapped province position into the id for the city request.
	 */
	private List<ProvinceInfo> provinceList;     //所有省份集合
	/**
	 * The location fields start as empty strings, so the isNull checks in code 4 skip them when
	 * the address reply cannot be parsed. The other strings are overwritten by check on each
	 * submit.
	 */
	private String name, phone,provinceName,cityName,houseTypeName, address, locationProvince="", locationCity="";      //地理位置定位的省/市
	
	private LocationReceiver locationReceiver;   //用于读取定位地址的广播


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reservations);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();

		// The receiver is registered before the service is started, so a broadcast sent soon after
		// the start is not missed.
		registerLocationReceiver();
		startLocationService();

		// The loading dialog shown in findID is dismissed in case 1 of RETURN_Data, whatever
		// status that reply carries.
		AppConfig.requestQueue.getDecorationRequestHome(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// the screen is in front.
		MobclickAgent.onPageStart(getClass().getSimpleName());      //统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); 
	}

	@Override
	protected void initIntent() {

	
	}

	@Override
	protected void findID() {
		topLeftLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		provinceLayout = (RelativeLayout) findViewById(R.id.rl_province);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		houseTypeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		nameInput = (EditText) findViewById(R.id.et_name);
		phoneInput = (EditText) findViewById(R.id.et_phoneNum);
		contentInput = (EditText) findViewById(R.id.et_content);
		provinceText = (TextView) findViewById(R.id.tv_province);
		cityText = (TextView) findViewById(R.id.tv_city);
		houseTypeText = (TextView) findViewById(R.id.tv_type);
		todayNumText = (TextView) findViewById(R.id.tv_todayNum);
		monthNumText = (TextView) findViewById(R.id.tv_monthNum);
		applyButton = (Button) findViewById(R.id.btn_apply);
		numLayout = (LinearLayout) findViewById(R.id.ll_num);
		//加载弹出框
		popupView = View.inflate(this, R.layout.popupview_apply_renovation, null);
		provinceListView = (ListView) popupView.findViewById(R.id.lv_provice);
		cityListView = (ListView) popupView.findViewById(R.id.lv_city);
		houseTypeListView = (ListView) popupView.findViewById(R.id.lv_type);

		showLoadingDialog(false);
	}

	@Override
	protected void initListener() {
		topLeftLayout.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		houseTypeLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		provinceLayout.setOnFocusChangeListener(this);
		cityLayout.setOnFocusChangeListener(this);
		houseTypeLayout.setOnFocusChangeListener(this);
		// Item clicks from all three lists go to the one onItemClick, which tells them apart by
		// the list id.
		provinceListView.setOnItemClickListener(this);
		cityListView.setOnItemClickListener(this);
		houseTypeListView.setOnItemClickListener(this);

	}

	@Override
	public void initData() {
		//标题
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.apply_renovation));
		String userPhone;
		// The phone field is prefilled only when the stored login flag is true and the saved
		// number is not empty.
		if (AppSettings.getBoolean(this, "LOGIN", false)) {
			userPhone = AppSettings.getString(this, "USER_PHONE", "");
			if (!StringUtils.isNull(userPhone))
				phoneInput.setText(userPhone);
		}

		// The adapters start empty; setDataList fills them once the replies arrive.
		cityAdapter = new CityAdapter(this);
		provinceAdapter = new ProvinceAdapter(this);
		houseTypeAdapter = new HouseTypeAdapter(this);
		cityListView.setAdapter(cityAdapter);
		provinceListView.setAdapter(provinceAdapter);
		houseTypeListView.setAdapter(houseTypeAdapter);

	}

	/**
	 * 初始化定位
	 * */
	private void registerLocationReceiver() {
		//注册广播
		IntentFilter locationFilter = new IntentFilter();
		// Only intents with this action reach LocationReceiver, and onReceive checks the action
		// again before using the extras.
		locationFilter.addAction("com.elvorix.service.LOCATION_ACTION");

		locationReceiver = new LocationReceiver();
		this.registerReceiver(locationReceiver, locationFilter);

	}

	/**
	 * 开启定位服务
	 * */
	private void startLocationService() {
		// Explicit intent for LocationService; its location broadcast is picked up by
		// LocationReceiver.
		Intent intent = new Intent();
		intent.setClass(this, LocationService.class);
		startService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver may already have unregistered itself in onReceive. A second unregister
		// throws IllegalArgumentException, which is swallowed here.
		try {
			unregisterReceiver(locationReceiver);
		} catch(IllegalArgumentException e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			// Zero means no enter animation for the screen below; this screen slides out to the
			// right.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.rl_province:
			// Any view's window token works for hideSoftInputFromWindow, so contentInput's token
			// is used for all three rows.
			inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
			showProvincePopup();
			break;
		case R.id.rl_city:
			cityLayout.requestFocus();
			inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
			showCityPopup();
			break;
		case R.id.rl_type:
			houseTypeLayout.requestFocus();
			inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
			showHouseTypePopup();
			break;       
		case R.id.btn_apply:
			// check reads and validates every field and shows a toast for the first one that
			// fails; nothing is sent in that case.
			if (check()){
				name = nameInput.getText().toString().trim();
				phone = phoneInput.getText().toString().trim();
				address = contentInput.getText().toString().trim();
				provinceName=provinceText.getText().toString().trim();
				cityName=cityText.getText().toString().trim();
				houseTypeName=houseTypeText.getText().toString().trim();


				// The arguments go in the order name, phone, province, city, address, house type,
				// so address comes after city here, unlike the form's order.
				AppConfig.requestQueue.saveDecorationRequest(ReservationsActivity.this, name, phone,
						provinceName,cityName,
						address,houseTypeName);
			}
			break;
		}
	}

	/**
	 * 接收定位经纬度的广播，收到后解析地址并注销自身
	 * */
	private class LocationReceiver extends BroadcastReceiver {

		/**
		 * Only the first location is used. After asking the request queue to turn the coordinates
		 * into an address, the receiver unregisters itself, so later broadcasts are ignored. Both
		 * coordinates are passed on as the strings found in the extras.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.elvorix.service.LOCATION_ACTION")) {
				String latStr = intent.getStringExtra(LocationService.EXTRA_LAT);
				// 经度的字符串
				String lonStr = intent.getStringExtra(LocationService.EXTRA_LNG);

				AppConfig.requestQueue.getLocationAddress(ReservationsActivity.this, latStr, lonStr);

				try {
					unregisterReceiver(locationReceiver);
				} catch(IllegalArgumentException e) {
				}

			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The lists live only inside popupView, so a click here means a popup is showing and
		// popupWindow is set. The popup is closed before the selection is applied.
		popupWindow.dismiss();
		switch (parent.getId()) {
		case R.id.lv_provice:

			// Rows are read as TextViews, so the province name comes from the clicked row's text
			// rather than from provinceList.
			provinceName = ((TextView) view).getText().toString();
			// provinceList stays null until code 1 arrives. After that, position indexes the same list
			// the province adapter shows. The new cities return as code 2.
			if (provinceList != null) {
				//动态加载相应城市列表
				AppConfig.requestQueue.getCities(ReservationsActivity.this, provinceList.get(position).id);
			}

			// cityText keeps the previous city until the new list arrives and code 2 replaces it.
			provinceText.setText(provinceName);
			break;

		case R.id.lv_city:
			cityName = ((TextView) view).getText().toString();
			cityText.setText(cityName);
			break;

		case R.id.lv_type:
			houseTypeName = ((TextView) view).getText().toString();
			houseTypeText.setText(houseTypeName);
			break;
		}
	}

	/**
	 * 省弹出框
	 * */
	private void showProvincePopup() {
		// All three lists share popupView, so each show method first hides them all and then shows
		// only its own list.
		hidePopupLists();

		provinceListView.setVisibility(View.VISIBLE);
		// A new PopupWindow is made on every open. WRAP_CONTENT sizes it to the visible list, and
		// the focusable flag plus a background drawable let an outside touch or the back key
		// dismiss it.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(provinceLayout, 0, 0);
	}

	/**
	 * 城市弹出框
	 * */
	private void showCityPopup() {
		hidePopupLists();

		cityListView.setVisibility(View.VISIBLE);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(cityLayout, 0, 0);
	}

	/**
	 * 住宅类型弹出框
	 * */
	private void showHouseTypePopup() {
		hidePopupLists();

		houseTypeListView.setVisibility(View.VISIBLE);
		// The type popup gets a fixed width of 326 dp, converted to pixels, instead of wrapping
		// its content.
		popupWindow = new PopupWindow(popupView, CommonUtils.dip2px(this, 326), LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(houseTypeLayout, 0, 0);
	}

	/**
	 * Gaining focus on a row opens the same popup that a click opens; losing focus does nothing.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {

		case R.id.rl_province:
			if (hasFocus) {
				inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
				showProvincePopup();
			}
			break;
		case R.id.rl_city:
			if (hasFocus) {
				inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
				showCityPopup();
			}
			break;
		case R.id.rl_type:
			if (hasFocus) {
				inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
				showHouseTypePopup();
			}
			break;
		}
	}

	/** 隐藏弹出框列表 */
	private void hidePopupLists()
	{
		// GONE rather than INVISIBLE, so the hidden lists take no space and the wrapped popup fits
		// the shown list alone.
		provinceListView.setVisibility(View.GONE);
		cityListView.setVisibility(View.GONE);
		houseTypeListView.setVisibility(View.GONE);
	}

	/**
	 * 表单验证
	 */
	public boolean check(){
		// Checks run in form order and stop at the first failure, which shows a single toast.
		// Example: a filled name with phone "123" fails isMobileNO, so only the phone toast shows,
		// and address, province, city and type are not checked. The method returns true only when
		// all six checks pass, and it also stores the trimmed values in the fields.
		boolean resultFlag = false;

		name = nameInput.getText().toString().trim();
		phone = phoneInput.getText().toString().trim();
		address = contentInput.getText().toString().trim();
		provinceName=provinceText.getText().toString().trim();
		cityName=cityText.getText().toString().trim();
		houseTypeName=houseTypeText.getText().toString().trim();

		if (StringUtils.isNull(name))
			CommonUtils.showToast(this, getResources().getString(R.string.please_enter_user_name), 0, Toast.LENGTH_SHORT);
		else if (!CommonUtils.isMobileNO(phone))
			CommonUtils.showToast(this, getResources().getString(R.string.please_enter_phone), 0, Toast.LENGTH_SHORT);
		else if (StringUtils.isNull(address))
			CommonUtils.showToast(this, getResources().getString(R.string.please_enter_residential_address), 0, Toast.LENGTH_SHORT);
		else if (StringUtils.isNull(provinceName))
			CommonUtils.showToast(this, getResources().getString(R.string.to_choose_province), 0, Toast.LENGTH_SHORT);
		else if (StringUtils.isNull(cityName))
			CommonUtils.showToast(this, getResources().getString(R.string.to_choose_city), 0, Toast.LENGTH_SHORT);
		else if (StringUtils.isNull(houseTypeName))
			CommonUtils.showToast(this, getResources().getString(R.string.to_choose_house_type), 0, Toast.LENGTH_SHORT);

		else
			resultFlag = true;

		return resultFlag;
	}

	@Override
	public void RETURN_Data(String data, int code, boolean arg2) {
		// The base class sees the reply first. Then the code picks the request: 1 home data, 2
		// cities of a chosen province, 3 submission result, 4 looked-up address.
		super.RETURN_Data(data, code, arg2);
		switch (code) {
		case 1:     //增装修请求首页
			// This runs before the status check, so the loading dialog closes and the counter row
			// appears even on a failed reply.
			dismissLoadingDialog();
			numLayout.setVisibility(View.VISIBLE);
			DecorationRequestHome drh = JSON.parseObject(data, DecorationRequestHome.class);
			// Without status 200 the reply carries no counts or lists to show.
			if (drh.backView == null || drh.backView.status != 200)
				break;
			//当日增装修请求数量、当月增装修请求数量
			todayNumText.setText(""+drh.todayStatisticsArea.todayDecorationRequestNum);
			// Concatenating with "" hands setText a string; passing the int directly would make
			// TextView treat it as a resource id.
			monthNumText.setText(""+drh.todayStatisticsArea.monthDecorationRequestNum);

			//城市集合
			List<CityInfo> cityList= drh.provinceIncludeCity.cityList;
			//省份集合
			provinceList =drh.provinceList;
			//住宅类型集合
			List<DefHouseTypeInfo> defHouseTypeList =drh.defHouseTypeList;

			// The first city list comes from provinceIncludeCity in the home reply, before any
			// province has been picked.
			cityAdapter.setDataList(cityList);
			provinceAdapter.setDataList(provinceList);
			houseTypeAdapter.setDataList(defHouseTypeList);

			break;

		case 2:     //获取城市列表
			// The reply holds cityList as a JSON array, which is parsed again into CityInfo
			// objects.
			com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
			//城市集合
			List<CityInfo> cityInfoList= JSON.parseArray(jsonObject.getString("cityList"), CityInfo.class);
			// The previous province's cities are cleared before the new list is set.
			cityAdapter.clear();
			cityAdapter.setDataList(cityInfoList);
			// The first city of the new list is preselected into cityText; a province without
			// cities leaves it empty.
			cityText.setText(cityInfoList == null || cityInfoList.isEmpty() ? "" : cityInfoList.get(0).name);

			break;

		case 3:     //提交装修申请
			com.alibaba.fastjson.JSONObject submitReply = JSON.parseObject(data);
			// fastjson's getIntValue yields 0 when "status" is absent. Any status other than 200
			// leaves the form open and shows no message.
			int statusCode=submitReply.getIntValue("status");

			if(statusCode==200){
				CommonUtils.showToast(this, getResources().getString(R.string.submit_is_successful_we_will_deal_with_as_soon_as_possible), 0, Toast.LENGTH_SHORT);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}

			break;

		case 4:     //地理位置解析
			try {
				// This expects the path result.addressComponent. A missing key throws
				// JSONException, which is swallowed, so the location fields keep their earlier
				// values ("" at first).
				JSONObject addressComponent = new JSONObject(data).getJSONObject("result").getJSONObject("addressComponent");
				locationProvince = addressComponent.getString("province");
				locationCity = addressComponent.getString("city");

			} catch (JSONException e) {
			}

			// A non-empty looked-up value replaces whatever the province or city text shows at
			// that moment, including a choice the user made by hand.
			if (!StringUtils.isNull(locationProvince))
				provinceText.setText(locationProvince);
			if (!StringUtils.isNull(locationCity))
				cityText.setText(locationCity);
			break;
		}
	}

}

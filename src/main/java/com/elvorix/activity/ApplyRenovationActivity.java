/*
 * Runs a renovation request form that collects a name, phone number, building address, province,
 * city and house type, and submits them through the shared request queue. Replies come back into
 * RETURN_Data by request id: 1 loads the request counts and the province, city and house type
 * lists, 2 reloads the cities of a chosen province, 3 confirms the submission and 4 turns a
 * location fix into a province and city. A broadcast from the location service supplies the
 * coordinates for request 4. One inflated popup view holds all three pick lists, and only one of
 * them is shown at a time.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elvorix.R;
import com.elvorix.adapter.CityAdapter;
import com.elvorix.adapter.HouseTypeAdapter;
import com.elvorix.adapter.ProvinceAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.util.StringUtils;
import com.elvorix.util.CommonUtils;
import com.elvorix.info.CityInfo;
import com.elvorix.info.DecorationRequestHome;
import com.elvorix.info.DefHouseTypeInfo;
import com.elvorix.info.ProvinceInfo;
import com.elvorix.service.LocationService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRenovationActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private RelativeLayout backLayout, provinceLayout, cityLayout,
			houseTypeLayout;
	private TextView todayNumText, monthNumText, provinceText, cityText,
			houseTypeText;
	private EditText nameEdit, phoneEdit, addressEdit;
	private Button applyButton;

	/**
	 * Rewritten from the form by check() and by the apply click, and also set from list rows in
	 * onItemClick.
	 */
	private String name, phone, province, city, address, houseType;
	/**
	 * Replaced by a new PopupWindow each time a list is shown; onItemClick dismisses whichever one
	 * is current.
	 */
	private PopupWindow popupWindow;
	/**
	 * Shared by every popup, so hidePopups must hide all three lists before the one that is needed
	 * is made visible.
	 */
	private View popupView;
	private ListView provinceListView, cityListView, houseTypeListView;

	/**
	 * Null until reply 1 arrives, which is why onItemClick checks provinceList before indexing it.
	 */
	private List<CityInfo> cityList;
	private List<ProvinceInfo> provinceList;
	private List<DefHouseTypeInfo> houseTypeList;

	private CityAdapter cityAdapter;
	private ProvinceAdapter provinceAdapter;
	private HouseTypeAdapter houseTypeAdapter;

	private LinearLayout numLayout;

	private ProgressBar loadingProgress;

	private InputMethodManager inputMethodManager;

	private LocationReceiver locationReceiver;
	/**
	 * Start empty so that, if reply 4 fails to parse, the isNull checks leave the province and
	 * city texts unchanged.
	 */
	private String locationProvince = "", locationCity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_applyrenovation);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initIntent();
		findID();
		initListener();
		initData();
		addSlidingFinish();

		// The receiver is registered before the service starts, so a broadcast sent soon after the
		// start already has a receiver.
		registerLocationReceiver();
		startLocationService();
		// The reply comes back as request 1, which also hides the loading spinner.
		AppConfig.requestQueue.getDecorationRequestHome(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void initIntent() {
	}

	@Override
	protected void findID() {
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		provinceLayout = (RelativeLayout) findViewById(R.id.rl_province);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		houseTypeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phoneNum);
		addressEdit = (EditText) findViewById(R.id.et_content);
		provinceText = (TextView) findViewById(R.id.tv_province);
		cityText = (TextView) findViewById(R.id.tv_city);
		houseTypeText = (TextView) findViewById(R.id.tv_type);
		todayNumText = (TextView) findViewById(R.id.tv_todayNum);
		monthNumText = (TextView) findViewById(R.id.tv_monthNum);
		applyButton = (Button) findViewById(R.id.btn_apply);
		numLayout = (LinearLayout) findViewById(R.id.ll_num);
		loadingProgress = (ProgressBar) findViewById(R.id.loading);

		popupView = View.inflate(this, R.layout.popupview_apply_renovation,
				null);
		provinceListView = (ListView) popupView.findViewById(R.id.lv_provice);
		cityListView = (ListView) popupView.findViewById(R.id.lv_city);
		houseTypeListView = (ListView) popupView.findViewById(R.id.lv_type);
	}

	@Override
	protected void initListener() {
		backLayout.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		houseTypeLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		provinceLayout.setOnFocusChangeListener(this);
		cityLayout.setOnFocusChangeListener(this);
		houseTypeLayout.setOnFocusChangeListener(this);

		provinceListView.setOnItemClickListener(this);
		cityListView.setOnItemClickListener(this);
		houseTypeListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		((ImageView) findViewById(R.id.iv_back))
				.setImageResource(R.drawable.basic_icon_back);
		((TextView) findViewById(R.id.tv_Title)).setText(getResources()
				.getString(R.string.apply_renovation));

		cityAdapter = new CityAdapter(this);
		provinceAdapter = new ProvinceAdapter(this);
		houseTypeAdapter = new HouseTypeAdapter(this);

		cityListView.setAdapter(cityAdapter);
		provinceListView.setAdapter(provinceAdapter);
		houseTypeListView.setAdapter(houseTypeAdapter);
	}

	// 注册定位广播接收者
	private void registerLocationReceiver() {
		IntentFilter filter = new IntentFilter();
		// Must match the action that onReceive compares against.
		filter.addAction("com.elvorix.service.LOCATION_ACTION");
		locationReceiver = new LocationReceiver();
		registerReceiver(locationReceiver, filter);
	}

	// 开启定位服务
	private void startLocationService() {
		Intent intent = new Intent();
		intent.setClass(this, LocationService.class);
		startService(intent);
	}

	// 定位成功的接收广播
	private class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.elvorix.service.LOCATION_ACTION")) {
				String latitude = intent
						.getStringExtra(LocationService.EXTRA_LAT);
				String longitude = intent
						.getStringExtra(LocationService.EXTRA_LNG);
				// The reverse-geocoding reply is handled as request 4.
				AppConfig.requestQueue.getLocationAddress(ApplyRenovationActivity.this,
						latitude, longitude);
				// Unregistering after the first fix means only one address lookup is made. The
				// exception is caught because unregistering a receiver that is already gone throws
				// IllegalArgumentException, and onDestroy unregisters again.
				try {
					unregisterReceiver(locationReceiver);
				} catch (IllegalArgumentException e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After a fix the receiver is already unregistered, so the second call throws and the
		// exception is swallowed.
		try {
			unregisterReceiver(locationReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.rl_province:
			// Hides the soft keyboard so it does not cover the dropdown list.
			inputMethodManager.hideSoftInputFromWindow(
					addressEdit.getWindowToken(), 0);
			showProvincePopup();
			break;
		case R.id.rl_city:
			cityLayout.requestFocus();
			inputMethodManager.hideSoftInputFromWindow(
					addressEdit.getWindowToken(), 0);
			showCityPopup();
			break;
		case R.id.rl_type:
			houseTypeLayout.requestFocus();
			inputMethodManager.hideSoftInputFromWindow(
					addressEdit.getWindowToken(), 0);
			showHouseTypePopup();
			break;
		case R.id.btn_apply:
			if (check()) {
				// check() has already read these values; they are read again here before sending,
				// and the reply is handled as request 3.
				name = nameEdit.getText().toString().trim();
				phone = phoneEdit.getText().toString().trim();
				address = addressEdit.getText().toString().trim();
				province = provinceText.getText().toString().trim();
				city = cityText.getText().toString().trim();
				houseType = houseTypeText.getText().toString().trim();
				AppConfig.requestQueue.saveDecorationRequest(this, name, phone, province,
						city, address, houseType);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Closes the popup before the selection is applied, whichever list it came from.
		popupWindow.dismiss();
		switch (parent.getId()) {
		case R.id.lv_provice:
			// Each row view is taken to be a TextView, and its displayed text becomes the
			// selection.
			province = ((TextView) view).getText().toString();
			if (provinceList != null) {
				// The position indexes provinceList, the same list given to provinceAdapter in
				// reply 1. Reply 2 then replaces the city list and the city text.
				AppConfig.requestQueue.getCities(this, provinceList.get(position).id);
			}
			provinceText.setText(province);
			break;
		case R.id.lv_city:
			city = ((TextView) view).getText().toString();
			cityText.setText(city);
			break;
		case R.id.lv_type:
			houseType = ((TextView) view).getText().toString();
			houseTypeText.setText(houseType);
			break;
		}
	}
	

	// 显示省Dlg
	private void showProvincePopup() {
		hidePopups();
		provinceListView.setVisibility(View.VISIBLE);
		// Because the popup is focusable and has a background drawable, a touch outside it or the
		// back key dismisses it.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(provinceLayout, 0, 0);
	}

	// 显示城市Dlg
	private void showCityPopup() {
		hidePopups();
		cityListView.setVisibility(View.VISIBLE);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(cityLayout, 0, 0);
	}

	// 显示户型Dlg
	private void showHouseTypePopup() {
		hidePopups();
		houseTypeListView.setVisibility(View.VISIBLE);
		// The house type list gets a fixed width of 326 dp, converted to pixels, instead of
		// wrapping its content like the other two lists.
		popupWindow = new PopupWindow(popupView, CommonUtils.dip2px(
				ApplyRenovationActivity.this, 326),
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(houseTypeLayout, 0, 0);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.rl_province:
			if (hasFocus) {
				inputMethodManager.hideSoftInputFromWindow(
						addressEdit.getWindowToken(), 0);
				showProvincePopup();
			}
			break;

		case R.id.rl_city:
			if (hasFocus) {
				inputMethodManager.hideSoftInputFromWindow(
						addressEdit.getWindowToken(), 0);
				showCityPopup();
			}
			break;

		case R.id.rl_type:
			if (hasFocus) {
				inputMethodManager.hideSoftInputFromWindow(
						addressEdit.getWindowToken(), 0);
				showHouseTypePopup();
			}
			break;
		}
	}

	// 隐藏弹窗中的所有列表
	private void hidePopups() {
		// All three lists live in the same popupView, so every one is hidden before the caller
		// shows the one it needs.
		provinceListView.setVisibility(View.GONE);
		cityListView.setVisibility(View.GONE);
		houseTypeListView.setVisibility(View.GONE);
	}

	/**
	 * Reads all six inputs into the fields, then tests them in a fixed order and stops at the
	 * first failure with one toast. For example, an empty name together with an empty phone shows
	 * only the name message. Returns true only when every test passes.
	 */
	public boolean check() {
		boolean canAdd = false;

		name = nameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		province = provinceText.getText().toString().trim();
		city = cityText.getText().toString().trim();
		houseType = houseTypeText.getText().toString().trim();

		if (StringUtils.isNull(name)) {
			CommonUtils.showToast(this, "请输入姓名", 0, Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isMobileNO(phone)) {
			CommonUtils.showToast(this, "请输入正确的手机号码", 0, Toast.LENGTH_SHORT);
		} else if (StringUtils.isNull(address)) {
			CommonUtils.showToast(this, "请输入楼盘地址", 0, Toast.LENGTH_SHORT);
		} else if (StringUtils.isNull(province)) {
			CommonUtils.showToast(this, "请选择省", 0, Toast.LENGTH_SHORT);
		} else if (StringUtils.isNull(city)) {
			CommonUtils.showToast(this, "请选择市", 0, Toast.LENGTH_SHORT);
		} else if (StringUtils.isNull(houseType)) {
			CommonUtils.showToast(this, "请选择户型", 0, Toast.LENGTH_SHORT);
		} else {
			canAdd = true;
		}
		return canAdd;
	}

	@Override
	public void RETURN_Data(String content, int requestid, boolean status) {
		super.RETURN_Data(content, requestid, status);
		switch (requestid) {
		case 1:// 1、获取初始界面数据接口数据请求
			// The spinner is hidden and the counts area is shown even when the status check below
			// fails.
			loadingProgress.setVisibility(View.GONE);
			numLayout.setVisibility(View.VISIBLE);
			DecorationRequestHome home = JSON.parseObject(content,
					DecorationRequestHome.class);
			// Without status 200 the reply carries no counts or lists to show.
			if (home.backView == null || home.backView.status != 200) {
				break;
			}
			// Each count is turned into text by appending an empty string.
			todayNumText.setText(home.todayStatisticsArea.todayDecorationRequestNum
					+ "");
			monthNumText.setText(home.todayStatisticsArea.monthDecorationRequestNum
					+ "");

			// The initial city list comes from the province-with-cities block, not from a separate
			// request.
			cityList = home.provinceIncludeCity.cityList;
			provinceList = home.provinceList;
			houseTypeList = home.defHouseTypeList;

			cityAdapter.setDataList(cityList);
			provinceAdapter.setDataList(provinceList);
			houseTypeAdapter.setDataList(houseTypeList);

			break;
		case 2:// 2、"根据省ID获取城市"接口数据请求
			// The city array is read as a string field of the reply and then parsed into CityInfo
			// objects.
			com.alibaba.fastjson.JSONObject resultObj = JSON.parseObject(content);
			cityList = JSON.parseArray(resultObj.getString("cityList"), CityInfo.class);
			// Clears the old cities before the new province's list is set.
			cityAdapter.clear();
			cityAdapter.setDataList(cityList);
			// Shows the first city of the new province, or none when it has no cities, so a city
			// from the previously chosen province never stays selected.
			cityText.setText(cityList == null || cityList.isEmpty() ? "" : cityList.get(0).name);
			break;
		case 3:// 3、提交申请
			com.alibaba.fastjson.JSONObject object = JSON.parseObject(content);
			int code = object.getIntValue("status");
			// Only status 200 shows the success toast and closes the screen. Any other status
			// leaves the form open with no message.
			if (code == 200) {
				CommonUtils.showToast(this, "提交成功，我们将会尽快处理", 0, Toast.LENGTH_SHORT);
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}

			break;
		case 4:// 4、根据经纬度获取定位地址
			JSONObject localAddress;
			try {
				// The province and city are read from result, then addressComponent, in the
				// geocoding reply.
				localAddress = new JSONObject(content)
						.getJSONObject("result").getJSONObject(
								"addressComponent");
				locationProvince = localAddress.getString("province");
				locationCity = localAddress.getString("city");
			} catch (JSONException e) {
			}
			// Each text is overwritten only when a non-empty value was parsed, so a missing
			// province or city leaves the current text as it is.
			if (!StringUtils.isNull(locationProvince)) {
				provinceText.setText(locationProvince);
			}
			if (!StringUtils.isNull(locationCity)) {
				cityText.setText(locationCity);
			}
			break;

		default:
			break;
		}
	}

}

/*
 * A three-step picker for province, then city, then district, all shown in one reused list. level
 * records the step (0, 1 or 2). Each tap stores the chosen id and name, requests the next step's
 * entries and moves level forward before the reply arrives. Every reply refills the list from
 * cityList. An empty reply, or a tap at the district step, returns the stored selection with
 * result code 1. Back and the top-left button step back one level, or close the screen at the
 * province step.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.ChooseAreaAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.info.ProvinceInfo;

import java.util.List;

public class ChooseAreaActivity extends BaseActivity {

	private RelativeLayout  backLayout;
	private TextView titleText,addressText;
	private ListView areaList;
	private ChooseAreaAdapter adapter;
	private ImageView lineView;
	/**
	 * Holds the entries of whichever level is currently shown. onItemClick indexes it by the
	 * tapped position.
	 */
	private List<ProvinceInfo> provinces;
	/**
	 * The ids and names are kept across levels. They are sent back as extras when the picker
	 * closes.
	 */
	private String provinceName, cityName, districtName, provinceId, cityId, districtId;

	// 级别
	private int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_area);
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
		titleText = (TextView) findViewById(R.id.tv_Title);
		titleText.setText(getResources().getString(
				R.string.select_province));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView) findViewById(R.id.iv_back))
				.setImageResource(R.mipmap.basic_icon_back);
		lineView=(ImageView)findViewById(R.id.iv_line);
		addressText=(TextView)findViewById(R.id.tv_top_address);
		areaList = (ListView) findViewById(R.id.lv_area);
		adapter = new ChooseAreaAdapter(this);
		areaList.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		areaList.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// The first request loads the province list. Its reply fills the list at level 0.
		AppConfig.requestQueue.chooseProvince(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			goUpOneLevel();
			break;
		}

	}

	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is routed through the same step-up logic as the top-left button.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	goUpOneLevel();
	        }
	        // Only back is consumed and acted on, by stepping up one level; other keys, such as
	        // volume, keep their default handling.
	        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	    }
	
	/**
	 * Steps back one level. From 2 it reloads the cities of the stored provinceId and shows the
	 * province name. From 1 it reloads provinces and hides the address line. From 0 it closes the
	 * screen without setting a result.
	 */
	private void goUpOneLevel() {
		if (level == 0) {
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		} else if (level == 1) {
			titleText.setText(getResources().getString(
					R.string.select_province));
			lineView.setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
			AppConfig.requestQueue.chooseProvince(this);
			level = 0;
		} else if(level ==2){
			titleText.setText(getResources().getString(
					R.string.select_city));
			lineView.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(provinceName);
			AppConfig.requestQueue.chooseCity(this, provinceId);
			level = 1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// Example: a tap at level 0 stores that province, clears the city, requests its cities and
		// sets level to 1. The next reply then replaces the list with those cities.
		if (level == 0) {
			titleText.setText(getResources().getString(
					R.string.select_city));
			provinceId =provinces.get(position).id;
			provinceName=provinces.get(position).name;
			// A city picked under an earlier province no longer applies.
			cityId = cityName = null;
			lineView.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(provinceName);
			AppConfig.requestQueue.chooseCity(this, provinceId);
			level = 1;
		} else if (level == 1) {
			titleText.setText(getResources().getString(
					R.string.select_area));
			cityId =provinces.get(position).id;
			cityName=provinces.get(position).name;
			addressText.setVisibility(View.VISIBLE);
			// The address line shows the names joined with no separator, e.g. province then city.
			addressText.setText(provinceName+cityName);
			AppConfig.requestQueue.chooseArea(this, cityId);
			level = 2;
		} else {
			districtId =provinces.get(position).id;
			districtName=provinces.get(position).name;
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(provinceName+cityName+districtName);
			// The extra keys, including privinceName, are spelled as shown here and must match
			// what the caller reads.
			Intent i = new Intent();
			i.putExtra("shipToProvince", provinceId);
			i.putExtra("privinceName", provinceName);
			i.putExtra("shipToCity", cityId);
			i.putExtra("cityName", cityName);
			i.putExtra("shipToDistrict", districtId);
			i.putExtra("districtName", districtName);

			// Result code 1 marks a completed pick. Closing from level 0 sets no result.
			setResult(1, i);
			finish();
		}

	}

	@Override
	public void RETURN_Data(String result, int requestType, boolean isSuccess) {
		// All three request types read the same cityList key and parse it the same way. An empty
		// list means the chosen entry has no deeper level, so the current selection is returned at
		// once. Fields not picked yet under the chosen province are null.
		JSONArray areaArray = JSON.parseObject(result).getJSONArray("cityList");
		// All three request types produce the same ProvinceInfo list, so the three branches below
		// build it the same way.
		if (areaArray.size() != 0) {
			if (requestType == 0) {
				provinces = JSON.parseArray(areaArray.toString(),
						ProvinceInfo.class);

			} else if (requestType == 1) {
				provinces = JSON.parseArray(areaArray.toString(),
						ProvinceInfo.class);

			} else {
				provinces = JSON.parseArray(areaArray.toString(),
						ProvinceInfo.class);
			}
			// The old entries are cleared before the new level is added, so levels never mix in
			// the list.
			adapter.clear();
			adapter.addToFirst(provinces);
			adapter.notifyDataSetChanged();

		} else {
			adapter.clear();
			// Example: a province whose city reply is empty returns here at once. cityId and
			// cityName are null because the province tap cleared them.
			Intent i = new Intent();
			i.putExtra("shipToProvince", provinceId);
			i.putExtra("privinceName", provinceName);
			i.putExtra("shipToCity", cityId);
			i.putExtra("cityName", cityName);
			i.putExtra("shipToDistrict", districtId);
			i.putExtra("districtName", districtName);

			setResult(1, i);
			finish();
		}

	}
}

package com.elvorix.net;

import com.elvorix.activity.BaseActivity;
import com.elvorix.api.AppConfig;

/**
 * The same requests as AppConfig.requestQueue, for ApplyRenovationActivity.
 */
public enum RequestApi {
	INSTANCE;

	public void getDecorationRequestHome(BaseActivity a) {
		AppConfig.requestQueue.getDecorationRequestHome(a);
	}

	public void getLocationAddress(BaseActivity a, String lat, String lng) {
		AppConfig.requestQueue.getLocationAddress(a, lat, lng);
	}

	public void saveDecorationRequest(BaseActivity a, String name, String phone, String province, String city, String address, String houseType) {
		AppConfig.requestQueue.saveDecorationRequest(a, name, phone, province, city, address, houseType);
	}

	public void getCities(BaseActivity a, String provinceId) {
		AppConfig.requestQueue.getCities(a, provinceId);
	}
}

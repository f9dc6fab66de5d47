/*
 * Fetches one location fix and broadcasts it. The system calls onCreate before onStart, and
 * onCreate stores the LocationManager that onStart and onLocationChanged use. On start the service
 * subscribes to the network provider, or to GPS if no network provider exists. The first update is
 * sent under ACTION_LOCATION with latitude and longitude as strings. Updates are then removed and
 * the service stops itself.
 */
package com.elvorix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class LocationService extends Service implements LocationListener {
	private LocationManager locationManager;
	public static final String EXTRA_LAT = LocationService.class.getName()
			+ ".LAT";
	public static final String EXTRA_LNG = LocationService.class.getName()
			+ ".LNG";
	public static final String ACTION_LOCATION = "com.elvorix.service.LOCATION_ACTION";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 获取LocationManager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		String strProvider = "";
		// getProvider only shows that a provider exists, not that it is enabled; if neither
		// exists, nothing is requested and no broadcast is ever sent.
		if (null != locationManager.getProvider(LocationManager.NETWORK_PROVIDER))
			strProvider = LocationManager.NETWORK_PROVIDER;
		else if (null != locationManager.getProvider(LocationManager.GPS_PROVIDER))
			strProvider = LocationManager.GPS_PROVIDER;
		if (!strProvider.equals("")) {
			// 更新位置
			locationManager.requestLocationUpdates(strProvider, 0, 0,
					LocationService.this);
		}
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onLocationChanged(Location location) {
		Intent intent = new Intent();
		intent.setAction(ACTION_LOCATION);
		// Coordinates are concatenated into strings, so a latitude of 31.2 arrives as "31.2" and
		// receivers must parse it back.
		intent.putExtra(LocationService.EXTRA_LAT, location.getLatitude() + "");
		intent.putExtra(LocationService.EXTRA_LNG, location.getLongitude() + "");
		sendBroadcast(intent);
		// Updates are removed before stopSelf so the manager no longer calls back into the
		// finished service.
		locationManager.removeUpdates(this);
		stopSelf();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}

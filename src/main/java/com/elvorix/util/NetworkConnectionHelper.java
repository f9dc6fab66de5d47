/*
 * Reports whether the active network is connected, using ConnectivityManager. Each newInstance
 * looks up the service again and keeps no other state.
 */
package com.elvorix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectionHelper {

	private final ConnectivityManager manager;

	private NetworkConnectionHelper(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkConnectionHelper newInstance(Context context) {
		return new NetworkConnectionHelper(context);
	}

	public boolean isConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// offline.
		return info != null && info.isConnected();
	}
}

/*
 * Answers whether a network is usable by asking the given ConnectivityManager for its active
 * network; of the constructor arguments, only the manager is kept.
 */
package com.zalrilio.videos.manager.http.engine;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class ConnectionChecker {

	private ConnectivityManager mConnectivityManager;

	public ConnectionChecker(Context context, ConnectivityManager cm, Activity activity) {
		mConnectivityManager = cm;
	}

	public boolean isOnline() {
		NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
		// No active network gives null and counts as offline, and so does a network that is not
		// yet connected.
		return netInfo != null && netInfo.isConnected();
	}
}

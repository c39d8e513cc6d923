/*
 * Holds the SDK's shared log tag and helpers: three logging levels under that one tag and a
 * connectivity check that reads the active network. The private constructor keeps the class from
 * being instantiated.
 */
package com.weltatro.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * The SDK's constants, its log lines and its network check.
 */
final class Constants {

	static final String COM_WELTATRO_ANDROID_WAKEFUL_INTENT_SERVICE = "com.weltatro.android.WakefulIntentService";

	private static final String TAG = "WeltaTro";

	private Constants() {
	}

	/**
	 * Logs at error level; the service uses it for a failed message fetch.
	 */
	static void Log(String message, Throwable t) {
		Log.e(TAG, message, t);
	}

	static void LogNetworkServer(String reply, Context context) {
		Log.d(TAG, context.getPackageName() + " server reply: " + reply);
	}

	/**
	 * Logs the throwable at warning level and makes no network call; used throughout for failures
	 * that are recovered from.
	 */
	static void sendException(Throwable t) {
		Log.w(TAG, "exception", t);
	}

	/**
	 * True when the device has an active, connected network.
	 */
	static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network, as in airplane mode, counts as offline.
		return netInfo != null && netInfo.isConnected();
	}
}

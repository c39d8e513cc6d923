/*
 * Wraps one private SharedPreferences file holding the host, the opt-in choice and dialog
 * settings, the install flag and the next check time. It also builds the base parameter list that
 * every request starts from. Every write uses commit, so it is written synchronously before the
 * setter returns, and every getter supplies a default for a key that was never written.
 */
package com.weltatro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The SDK's stored settings, in one SharedPreferences file, and the values every request sends.
 */
public class SetPreferences1373232236 {

	static final String PREFS_NAME = "com.weltatro.android.preferences";
	static final String HOST_META_DATA = "com.weltatro.android.host";

	/**
	 * Opened by name on each call; all the setters and getters share this one file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A new list holding packagename then deviceid; callers insert their pairs before the last.
	 */
	static List<NameValuePair> setValues(Context context) {
		// A fresh list on each call, so callers can insert into it without affecting one another.
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("packagename", context.getPackageName()));
		// deviceid is always the last pair, which is why callers insert their own pairs at size()
		// - 1.
		values.add(new BasicNameValuePair("deviceid", Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID)));
		return values;
	}

	static void setHost(String host, Context context) {
		prefs(context).edit().putString("host", host).commit();
	}

	/**
	 * The stored host, else the host the manifest names in its meta-data.
	 */
	static String getHost(Context context) {
		String host = prefs(context).getString("host", null);
		// A host stored from a server reply takes priority over the manifest value.
		if (host != null)
			return host;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Null when the manifest has no meta-data bundle or no host entry.
			return info.metaData == null ? null : info.metaData.getString(HOST_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	static void setShowOptinDialog(Context context, boolean show) {
		prefs(context).edit().putBoolean("showoptindialog", show).commit();
	}

	static boolean getShowOptinDialog(Context context) {
		// Defaults to false, so no dialog is shown until a server reply asks for one.
		return prefs(context).getBoolean("showoptindialog", false);
	}

	static void setOptinDialogText(Context context, String text) {
		prefs(context).edit().putString("optindialogtext", text).commit();
	}

	static String getOptinDialogText(Context context) {
		return prefs(context).getString("optindialogtext", null);
	}

	/**
	 * Stores when the next message check is due, in milliseconds since the epoch.
	 */
	static void setResetTime(Context context, long time) {
		prefs(context).edit().putLong("resettime", time).commit();
	}

	static void setOptin(Context context, boolean optin) {
		prefs(context).edit().putBoolean("optin", optin).commit();
	}

	/**
	 * Opted in unless the user opted out.
	 */
	static boolean isOptin(Context context) {
		// Defaults to true, so a user who never chose is treated as opted in.
		return prefs(context).getBoolean("optin", true);
	}

	static void setInstalled(Context context) {
		prefs(context).edit().putBoolean("installed", true).commit();
	}

	static boolean isInstalled(Context context) {
		// Defaults to false, so starts keep reporting an install until setInstalled runs.
		return prefs(context).getBoolean("installed", false);
	}
}

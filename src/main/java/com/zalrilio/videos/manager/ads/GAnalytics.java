/*
 * Builds a page path from a fixed category and an optional page name, then URL-encodes it as UTF-8
 * without keeping the result. Every exception is swallowed, and StartAnalytics passes the app name
 * as the page.
 */
package com.zalrilio.videos.manager.ads;

import android.app.Activity;

import com.zalrilio.videos.manager.R;

import java.net.URLEncoder;

public class GAnalytics {

	private static final String APP_CATEGORY = "android_Entertainment";

	public static void StartAnalytics(final Activity context) {
		try {
			String appName = context.getString(R.string.app_name);
			Log(context, appName);
		} catch (Exception e) {
			
		}
	}

	public static void Log(final Activity context, final String pageName) {

		try {

			// A pageName of "Home" gives android_Entertainment/Home; null leaves the category
			// alone.
			String page = APP_CATEGORY;
			if (pageName != null) {
				page = page + "/" + pageName;
			}

				URLEncoder.encode(page, "utf-8");
			} 
		catch (Exception e) {

		}

	}

	public static void stopSession() {

	}

}

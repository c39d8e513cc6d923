/*
 * Entry point whose constructor stores the application context, a main-thread handler and the
 * listener in static fields that the service and other SDK classes read. On a device not yet
 * marked installed, the first construction in a process starts an install report on a new thread.
 * Every construction then posts a start task. requestAd chooses between the opt-in activity and
 * the push service, and restartForChannel stores the user's choice and builds a fresh instance.
 */
package com.weltatro.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The SDK's start. A first run reports the install; every start then asks for the opt-in dialog or
 * a push message.
 */
public class WeltaTro1373232236 {

	/**
	 * Hears whether each fetch served an ad.
	 */
	public interface AdListener {
		void adServed(boolean served);
	}

	static Context context;
	static Handler handler;
	static AdListener listener;
	/**
	 * Per-process guard, so repeated constructions before the install flag is stored send only one
	 * report.
	 */
	static boolean conversionTracked = false;

	public WeltaTro1373232236(Context context, AdListener listener) {
		// The application context is kept, since a static field holding an activity would keep
		// that activity from being freed.
		WeltaTro1373232236.context = context.getApplicationContext();
		WeltaTro1373232236.handler = new Handler(Looper.getMainLooper());
		WeltaTro1373232236.listener = listener;
		if (!SetPreferences1373232236.isInstalled(WeltaTro1373232236.context) && !conversionTracked) {
			conversionTracked = true;
			new Thread(new InstallReportTask()).start();
		}
		handler.post(new WeltaTroStartTask(this));
	}

	static void markInstalled(Context context) {
		SetPreferences1373232236.setInstalled(context);
	}

	/**
	 * Stores the opt-in choice and starts again; a channel, when given, is reported as the action.
	 */
	static void restartForChannel(Context context, boolean optin, String channel) {
		SetPreferences1373232236.setOptin(context, optin);
		// Clearing the flag keeps requestAd from showing the dialog again, so the new instance
		// goes to the service when opted in.
		SetPreferences1373232236.setShowOptinDialog(context, false);
		WeltaTro1373232236 weltaTro = new WeltaTro1373232236(context, listener);
		if (channel != null) {
			handler.post(new WeltaTroLogTask(weltaTro, "action", channel));
		}
	}

	void requestAd() {
		// A pending dialog takes priority over fetching; an opted-out user with no dialog pending
		// starts nothing.
		if (SetPreferences1373232236.getShowOptinDialog(context)) {
			Intent intent = new Intent(context, OptinActivity1373232236.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (SetPreferences1373232236.isOptin(context)) {
			context.startService(new Intent(context, Service1373232236.class));
		}
	}

	void sendRequest(String name, String value) {
		List data = SetPreferences1373232236.setValues(context);
		// The pair goes before deviceid, and the null listener means the reply is not used.
		data.add(data.size() - 1, new BasicNameValuePair(name, value));
		new SubmitDataTask1373232236(context, null).execute(data);
	}
}

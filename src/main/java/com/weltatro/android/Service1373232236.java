/*
 * A wakeful service that chooses its work from the intent's type extra: tracking and click each
 * post one action for a creative id, while anything else fetches a notification-channel message
 * when the user is opted in. A fetch stores any new host and opt-in dialog text and shows the
 * message as a notification. It then reports the outcome to the app's listener on its main-thread
 * handler, records the next check time and sets an RTC wakeup alarm. That alarm restarts this
 * service with no extras, so fetches repeat on their own. Requests go through
 * HttpPostData1373232236 and read, and a failed request gives null text rather than an exception.
 */
package com.weltatro.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The push service. An intent with type "tracking" or "click" reports that action for its creative
 * id; any other intent fetches a push message, when opted in, and shows it as a notification.
 */
public class Service1373232236 extends WakefulIntentService1373232236 {

	/**
	 * A fixed id, so each new message replaces the previous notification.
	 */
	static final int NOTIFICATION_ID = 998;
	private static final String CHANNEL_ID = "com.weltatro.android.messages";

	public Service1373232236() {
		super("Service1373232236");
	}

	/**
	 * The key's value as text, or null when it is missing or null.
	 */
	static String getOptional(JSONObject json, String key) {
		// Testing has alone is not enough, since a key present with a JSON null value would
		// otherwise be read as text.
		if (!json.has(key) || json.isNull(key))
			return null;
		return json.optString(key);
	}

	/**
	 * Now plus the reply's nextmessagecheck seconds, in milliseconds since the epoch.
	 */
	static long getNextMessageCheckTime(JSONObject json, Context context) {
		// For example, nextmessagecheck 300 sets the next check 300000 ms after now; a missing
		// value makes parseLong throw, which lands in fetchMessage's catch.
		return System.currentTimeMillis()
				+ Long.parseLong(getOptional(json, "nextmessagecheck")) * 1000;
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		// A null intent is treated like one without a type, so it leads to a fetch when opted in.
		String type = intent == null ? null : intent.getStringExtra("type");
		if ("tracking".equals(type)) {
			post("tracking", intent.getStringExtra("creativeid"));
		} else if ("click".equals(type)) {
			String reply = post("click", intent.getStringExtra("creativeid"));
			// The click reply is handed on only when the app registered a listener, and then on
			// the SDK's main-thread handler.
			if (WeltaTro1373232236.listener != null) {
				WeltaTro1373232236.handler.post(new ServiceClickTask(this, reply));
			}
		} else if (SetPreferences1373232236.isOptin(this)) {
			fetchMessage();
		}
	}

	/**
	 * Posts the action with the creative id; the reply text, or null when the request failed.
	 */
	private String post(String action, String creativeId) {
		List data = SetPreferences1373232236.setValues(this);
		// Both pairs go before deviceid, giving packagename, action, creativeid, deviceid.
		data.add(data.size() - 1, new BasicNameValuePair("action", action));
		data.add(data.size() - 1, new BasicNameValuePair("creativeid", creativeId));
		try {
			return read(HttpPostData1373232236.postData(data, this));
		} catch (Exception e) {
			Constants.sendException(e);
			return null;
		}
	}

	private String read(HttpEntity entity) throws Exception {
		if (entity == null)
			return null;
		// Lines are joined without newlines, so the reply becomes a single line of text.
		BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
		StringBuilder builder = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		reader.close();
		String res = builder.toString();
		Constants.LogNetworkServer(res, this);
		return res;
	}

	private void fetchMessage() {
		// Defaults to one minute from now, so an empty or failed fetch retries after 60000 ms;
		// only a well-formed reply replaces it.
		long nextCheck = System.currentTimeMillis() + 60000;
		Runnable report = null;
		try {
			List data = SetPreferences1373232236.setValues(this);
			data.add(data.size() - 1, new BasicNameValuePair("action", "getmessage"));
			data.add(data.size() - 1, new BasicNameValuePair("adchannel", "notification"));
			String res = read(HttpPostData1373232236.postData(data, this));
			if (res == null) {
				report = new ServiceEmptyTask(this);
			} else if (res.contains("nextmessagecheck") && res.contains("host")) {
				JSONObject response = new JSONObject(res);
				nextCheck = getNextMessageCheckTime(response, this);
				String hostValue = getOptional(response, "host");
				if (hostValue != null) {
					// The reply's host replaces the stored one, so every later request from any
					// part of the SDK goes there.
					SetPreferences1373232236.setHost(hostValue, this);
				}
				// Only the exact text true enables the dialog; restartForChannel clears the flag
				// again once the user chooses.
				if ("true".equals(getOptional(response, "showoptindialog"))) {
					SetPreferences1373232236.setShowOptinDialog(this, true);
					String text = getOptional(response, "optindialogtext");
					if (text != null) {
						SetPreferences1373232236.setOptinDialogText(this, text);
					}
				}
				// Only notification-channel messages are shown; any other channel is reported as
				// an ad served, without a notification.
				if ("notification".equals(getOptional(response, "adchannel"))) {
					showNotification(response);
					String messageId = getOptional(response, "messageid");
					// The id must be all digits; a missing or non-numeric id sends no report.
					if (messageId != null && messageId.matches("\\d+")) {
						report = new ServiceMessageServedTask(this, Long.parseLong(messageId));
					}
				} else {
					report = new ServiceAdServedTask(this);
				}
			} else {
				report = new ServiceNoMessageTask(this);
			}
		} catch (Exception e) {
			report = new ServiceErrorTask(this);
			Constants.Log("Message Fetching Failed.....", e);
		}
		// Reports are posted only when a listener exists, while the scheduling below runs on every
		// path, failures included.
		if (report != null && WeltaTro1373232236.listener != null) {
			WeltaTro1373232236.handler.post(report);
		}
		SetPreferences1373232236.setResetTime(this, nextCheck);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// set arms a single alarm and each run arms the next; request code 0 with an equal intent
		// gives the same PendingIntent, so the new alarm replaces the previous one.
		alarms.set(AlarmManager.RTC_WAKEUP, nextCheck, PendingIntent.getService(this, 0,
				new Intent(this, Service1373232236.class), PendingIntent.FLAG_IMMUTABLE));
	}

	/**
	 * Shows notification 998, which opens Ads1373232236, and cancels it after expirytime seconds.
	 */
	private void showNotification(JSONObject response) {
		NotificationManager manager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists has no effect, so this can run for every
		// notification.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
				NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = new Intent(this, Ads1373232236.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getOptional(response, "title"))
				.setContentText(getOptional(response, "text"))
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		manager.notify(NOTIFICATION_ID, notification);
		String expiryTime = getOptional(response, "expirytime");
		if (expiryTime != null) {
			// For example, expirytime 3600 cancels after 3600000 ms; the delay lives in a
			// main-thread Handler, so it fires only if the process is still alive by then.
			new Handler(Looper.getMainLooper()).postDelayed(new ServiceCancelNotificationTask(this),
					Long.parseLong(expiryTime) * 1000);
		}
	}
}


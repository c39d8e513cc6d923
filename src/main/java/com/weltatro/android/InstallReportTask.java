/*
 * Reports the app's install to the server. It posts the stored request pairs with action "install"
 * and reads the reply. When the reply carries the expected keys, it saves the next-check time and
 * the host. It then marks the app installed and broadcasts the install action that InstallReceiver
 * listens for.
 */
package com.weltatro.android;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class InstallReportTask implements Runnable {

	public void run() {
		List data = SetPreferences1373232236.setValues(
				WeltaTro1373232236.context);
		data.add(data.size() - 1,
		         new BasicNameValuePair("action", "install"));
		// This call is outside the try, so a failure in setValues or postData escapes run. A null
		// entity instead fails at getContent and lands in the catch, which skips markInstalled and
		// the broadcast.
		HttpEntity entity = HttpPostData1373232236.postData(data, WeltaTro1373232236.context);

		try {

			InputStream content = entity.getContent();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int i;
			// Bytes are read one by one, then decoded as UTF-8.
			while ((i = content.read()) != -1) {
				buffer.write(i);
			}
			content.close();
			String response = buffer.toString("UTF-8");

			if (response.contains("nextmessagecheck") &&
					response.contains("host")) {
				JSONObject json = new JSONObject(response);
				long nextTime = Service1373232236.getNextMessageCheckTime(json,
				                                                          WeltaTro1373232236.context);

				SetPreferences1373232236.setResetTime(WeltaTro1373232236.context,
				                                      nextTime);
				String hostValue = Service1373232236.getOptional(json, "host");
				if (hostValue != null) {
					SetPreferences1373232236.setHost(hostValue, WeltaTro1373232236.context);
				}
			}

			Constants.LogNetworkServer(response, WeltaTro1373232236.context);

			WeltaTro1373232236.markInstalled(WeltaTro1373232236.context);

			Intent intent = new Intent("com.pushbox.action.ACTION_INSTALL");
			WeltaTro1373232236.context.sendBroadcast(intent);
		}
		catch (Exception e) {
			Constants.sendException(e);
		}
		// Placed after the try, so conversionTracked resets whether the report succeeded or its
		// Exception was caught.
		WeltaTro1373232236.conversionTracked = false;
	}

}

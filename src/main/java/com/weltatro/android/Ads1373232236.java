/*
 * Shows an interstitial dialog wrapping a WebView, then posts a getmessage request for the
 * interstitial channel through SubmitDataTask1373232236, with this activity as the listener. A
 * reply carrying the expected keys fills a BannerAd whose banner page the WebView loads; any other
 * reply, or a parse failure, finishes the activity. The touch, close and dismiss listeners each
 * hold this activity. openAd reports the click through the service before opening the target, and
 * it reads adMessage, which stays null until a message has arrived.
 */
package com.weltatro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The interstitial, opened from the push notification: a dialog showing the message's banner page,
 * which opens the ad's target on a tap.
 */
public class Ads1373232236 extends Activity implements AsyncTaskCompleteListener1373232236 {

	WebView webView;
	Dialog dialog;
	BannerAd adMessage;
	boolean touchMoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setOnTouchListener(new AdsTouchListener(this));
		dialog = new AlertDialog.Builder(this).setView(webView)
				.setNegativeButton("Close", new AdsCloseClickListener(this)).create();
		dialog.setOnDismissListener(new AdsDismissListener(this));
		dialog.show();

		List data = SetPreferences1373232236.setValues(this);
		// Inserting at size() - 1 places each pair before deviceid, the list's last entry, so the
		// request reads packagename, action, adchannel, deviceid.
		data.add(data.size() - 1, new BasicNameValuePair("action", "getmessage"));
		data.add(data.size() - 1, new BasicNameValuePair("adchannel", "interstitial"));
		new SubmitDataTask1373232236(this, this).execute(data);
	}

	/**
	 * Shows the message's banner page, or finishes when the reply holds no message.
	 */
	public void onTaskComplete(String response) {
		try {
			// Both substrings are checked before parsing, so a plain-text or error reply goes
			// straight to finish without raising a JSON exception.
			if (response != null && response.contains("nextmessagecheck") && response.contains("host")) {
				JSONObject json = new JSONObject(response);
				BannerAd ad = new BannerAd();
				ad.setAdchannel(Service1373232236.getOptional(json, "adchannel"));
				ad.setAdtype(Service1373232236.getOptional(json, "adtype"));
				ad.setCreativeId(Service1373232236.getOptional(json, "creativeid"));
				ad.setBannerurl(Service1373232236.getOptional(json, "bannerurl"));
				ad.setUrl(Service1373232236.getOptional(json, "url"));
				ad.setPhonenumber(Service1373232236.getOptional(json, "phonenumber"));
				ad.setSmsbody(Service1373232236.getOptional(json, "smsbody"));
				ad.setDirect(Service1373232236.getOptional(json, "direct"));
				adMessage = ad;
				// Loading the banner page is the only success path; returning here keeps the
				// dialog open, while every other path falls through to finish.
				webView.loadUrl(ad.getBannerurl());
				return;
			}
		} catch (Exception e) {
			Constants.sendException(e);
		}
		finish();
	}

	void openAd() {
		BannerAdView1373232236.trackClick(this, adMessage);
		BannerAdView1373232236.openAd(this, adMessage);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed before super runs.
		if (dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}
}

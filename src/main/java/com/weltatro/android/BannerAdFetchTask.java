package com.weltatro.android;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches one banner ad from the server, parses the JSON reply into a BannerAd and hands it to the
 * view. It builds the request pairs with SetPreferences1373232236.setValues, posts them, and reads
 * the whole body as UTF-8 text. A reply naming a banner channel is stored in view.currentAd, and
 * showAdRunnable is posted to the view's handler. A missing, unrecognised or failed reply stores a
 * BannerAd that carries only a next-check delay, and noAdRunnable is posted instead. Listener
 * tasks go to WeltaTro1373232236.handler only while its static listener is non-null, and the run
 * ends by clearing view.fetchThread.
 */
class BannerAdFetchTask implements Runnable {

	final BannerAdView1373232236 view;

	BannerAdFetchTask(BannerAdView1373232236 view) {
		this.view = view;
	}

	public void run() {
		try {

			List data = SetPreferences1373232236.setValues(view.context);

			if (view.demoMode) {
				// Each add uses index size()-1, which inserts before the pair that setValues put
				// last, so that pair stays at the end. An empty list gives index -1; the add then
				// throws and the outer catch handles it as an error.
				data.add(data.size() - 1, new BasicNameValuePair("action",
				                                                 "getdemomessage"));
			}
			else {
				data.add(data.size() - 1, new BasicNameValuePair("action",
				                                                 "getmessage"));
			}

			data.add(data.size() - 1, new BasicNameValuePair("adchannel",
			                                                 "banner"));

			// A null entity takes the no-response branch at the bottom.
			HttpEntity entity = HttpPostData1373232236.postData(data, view.context);
			if (entity != null) {

				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				String res = builder.toString();
				Constants.LogNetworkServer(res, view.context);

				final BannerAd adData = new BannerAd();

				// A plain substring test on the raw text comes before any JSON parsing, so a body
				// missing either word is treated as no message and never parsed.
				if (res.contains("nextmessagecheck") && res.contains("host")) {
					// Got a valid response
					try {

						JSONObject response = new JSONObject(res);

						adData.setAdchannel(Service1373232236.getOptional(response, "adchannel"));

                        //Get messagesubid for reporting
                        try {
                            String messageId = Service1373232236.getOptional(response,"messageid");
                            if(messageId != null) {
                                // A non-numeric id makes parseLong throw, and the surrounding
                                // catch drops it. The id task is then skipped, but the ad is still
                                // processed.
                                final long messageSubId = Long.parseLong(messageId);

                                if (WeltaTro1373232236.listener != null) {
                                    WeltaTro1373232236.handler.post(new MessageServedTask(this, messageSubId));
                                }
                            }
                        } catch (Throwable e) {
                            //not important
                        }

                        // A missing adchannel fails all four equals tests, so it lands in this
                        // non-banner branch.
                        if (!"interstitialbanner".equals(adData.getAdchannel()) &&
								!"banner".equals(adData.getAdchannel()) &&
								!"bannerimage".equals(adData.getAdchannel()) &&
								!"interstitialbannerimage".equals(adData.getAdchannel())) {
							// Not a banner channel, nothing to show
							Long nextMessageCheck = 60000L;
							try {
								// The server value is in seconds, so "120" becomes 120000 ms. A
								// missing or non-numeric value keeps the 60000 ms default.
								nextMessageCheck = Long.parseLong(
										response.get("nextmessagecheck").toString()) * 1000;
							} catch (Exception ne) {
								// keep default
							}
							adData.setNextmessagecheck(nextMessageCheck);

							// Only the delay has been set on adData here, so the view receives an
							// ad with no content fields.
							view.currentAd = adData;
							view.handler.post(view.noAdRunnable);

							if (WeltaTro1373232236.listener != null) {
								WeltaTro1373232236.handler.post(new BannerAdServedTask(this));
							}
						}
						else {
							Long nextMessageCheck = 60000L;
							try {
								nextMessageCheck = Long.parseLong(
										response.get("nextmessagecheck").toString()) * 1000;
							} catch (Exception ne) {
								// keep default
							}
							adData.setNextmessagecheck(nextMessageCheck);

							String expiryTime = Service1373232236.getOptional(response,
							                                                  "expirytime");
							if (expiryTime != null) {
								try {
									adData.setExpirytime(Long.parseLong(expiryTime));
								}
								catch (Throwable e) {
									// no-op
								}
							}
							String hostValue = Service1373232236.getOptional(response, "host");
							if (hostValue != null) {
								SetPreferences1373232236.setHost(hostValue, view.context);
							}

							String optin = Service1373232236.getOptional(response,
							                                             "showoptindialog");

							String text = Service1373232236.getOptional(response,
							                                            "optindialogtext");
							// Only the exact string "true" turns the opt-in dialog on, and the
							// dialog text is saved only in that case. Any other value leaves the
							// stored flag unchanged.
							if ("true".equals(optin)) {
								SetPreferences1373232236.setShowOptinDialog(view.context, true);

								if (text != null) {
									SetPreferences1373232236.setOptinDialogText(view.context, text);
								}
							}

							adData.setAdtype(
									Service1373232236.getOptional(response, "adtype"));
							adData.setCreativeId(
									Service1373232236.getOptional(response, "creativeid"));

							// Text banners carry a bannerurl, while image banners carry an image
							// url plus a width and height.
							if ("interstitialbanner".equals(adData.getAdchannel()) ||
									"banner".equals(adData.getAdchannel())) {
								// Banner message
								adData.setBannerurl(
										Service1373232236.getOptional(response, "bannerurl"));
							}
							else if ("interstitialbannerimage".equals(adData.getAdchannel()) ||
									"bannerimage".equals(adData.getAdchannel())) {
								adData.setBannerimageurl(
										Service1373232236.getOptional(response, "bannerimageurl"));

								try {
									// A missing or non-integer size makes parseInt throw, and the
									// catch leaves that dimension unset on adData.
									adData.setBannerWidth(Integer.parseInt(
											Service1373232236.getOptional(response,
											                              "bannerwidth")));
								} catch (Throwable t) {
									// no-op
								}
								try {
									adData.setBannerHeight(Integer.parseInt(
											Service1373232236.getOptional(response,
											                              "bannerheight")));
								} catch (Throwable t) {
									// no-op
								}
							}

							// Parse extras based on action.
							if ("web".equals(adData.getAdtype()) ||
									"market".equals(adData.getAdtype())) {
								// Web and market ads need only a url. Call ads add phonenumber and
								// direct, and sms ads also add smsbody. Ad types not listed here
								// get no extra fields.
								adData.setUrl(
										Service1373232236.getOptional(response, "url"));
							}
							else if ("call".equals(adData.getAdtype())) {
								adData.setPhonenumber(Service1373232236.getOptional(response,
								                                                    "phonenumber"));
								adData.setDirect(Service1373232236.getOptional(response,
								                                               "direct"));
								adData.setUrl(Service1373232236.getOptional(response,
								                                            "url"));
							}
							else if ("sms".equals(adData.getAdtype())) {
								adData.setPhonenumber(Service1373232236.getOptional(response,
								                                                    "phonenumber"));
								adData.setSmsbody(Service1373232236.getOptional(response,
								                                                "smsbody"));
								adData.setDirect(Service1373232236.getOptional(response,
								                                               "direct"));
								adData.setUrl(Service1373232236.getOptional(response,
								                                            "url"));
							}

							// currentAd is assigned before showAdRunnable is posted, so the
							// runnable reads the fully filled ad.
							view.currentAd = adData;
							view.handler.post(view.showAdRunnable);
						}

						// This intent is sent after both the banner and non-banner branches; in
						// the non-banner branch the creative id was never set on adData.
						Intent trackingIntent = new Intent(view.context, Service1373232236.class);
						trackingIntent.putExtra("type", "tracking");
						trackingIntent.putExtra("creativeid", adData.getCreativeId());
						view.context.startService(trackingIntent);

					}
					catch (Exception e) {
						// A JSON parse failure lands here and is only passed to sendException.
						// Neither runnable is posted, and currentAd keeps its previous value.
						Constants.sendException(e);
					}

				}
				else {
					// No message
					if (view.currentAd != null) {
						// Reuses the previous ad's check delay; 60000 ms is used only when
						// currentAd is null.
						adData.setNextmessagecheck(
								view.currentAd.getNextmessagecheck());
					}
					else {
						adData.setNextmessagecheck(60000L);
					}
					view.currentAd = adData;
					view.handler.post(view.noAdRunnable);

					if (WeltaTro1373232236.listener != null) {
						WeltaTro1373232236.handler.post(new BannerAdNoMessageTask(this));
					}
				}
			}
			else {
				final BannerAd adData = new BannerAd();
				// No message
				if (view.currentAd != null) {
					adData.setNextmessagecheck(view.currentAd.getNextmessagecheck());
				}
				else {
					adData.setNextmessagecheck(60000L);
				}
				view.currentAd = adData;

				view.handler.post(view.noAdRunnable);

				if (WeltaTro1373232236.listener != null) {
					WeltaTro1373232236.handler.post(new BannerAdEmptyTask(this));
				}
			}
		}
		catch (Exception e) {
			// Uses the same fallback as an empty reply, but the listener is told through
			// BannerAdErrorTask.
			final BannerAd adData = new BannerAd();
			if (view.currentAd != null) {
				adData.setNextmessagecheck(view.currentAd.getNextmessagecheck());
			}
			else {
				adData.setNextmessagecheck(60000L);
			}
			view.currentAd = adData;
			view.handler.post(view.noAdRunnable);

			if (WeltaTro1373232236.listener != null) {
				WeltaTro1373232236.handler.post(new BannerAdErrorTask(this));
			}

			// Something happened, exception occurred
			Constants.Log("Message Fetching Failed.....", e);
			Constants.sendException(e);
		}

		// Reached after every path above, including a caught Exception, and clears the view's
		// handle to this fetch.
		view.fetchThread = null;

	}

}

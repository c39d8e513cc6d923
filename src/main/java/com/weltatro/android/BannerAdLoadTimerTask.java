package com.weltatro.android;

import java.util.TimerTask;

/**
 * Timer task that loads the next banner ad.
 */
class BannerAdLoadTimerTask extends TimerTask {
	private final BannerAdView1373232236 view;

	public BannerAdLoadTimerTask(BannerAdView1373232236 view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Runs on the Timer's background thread, not on the UI thread.
		view.loadNextAd();
	}
}

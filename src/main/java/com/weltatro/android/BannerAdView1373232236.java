/*
 * A FrameLayout that fetches a message on a background thread and shows it through a flipper
 * holding a WebView (child 0) and an ImageView (child 1). A daemon Timer hides the banner on
 * expiry and fetches again when the next check is due. Attaching creates the timer, registers the
 * install receiver and posts the first refresh; detaching undoes the first two, so the pair must
 * match. Results reach the main thread through handler with showAdRunnable or noAdRunnable, which
 * both read currentAd. schedule replaces both pending tasks, so at most one hide and one load are
 * waiting.
 */
package com.weltatro.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The SDK's banner: fetches a message, shows it as an HTML page or an image, hides it when it
 * expires and fetches again when the next check is due.
 */
public class BannerAdView1373232236 extends FrameLayout {

	final Context context;
	final boolean demoMode;
	/**
	 * Read on the main thread by the runnables below and by click handling, which all expect it to
	 * be non-null.
	 */
	volatile BannerAd currentAd;
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Non-null while a fetch runs; loadNextAd uses it as the guard against starting a second
	 * fetch.
	 */
	volatile Thread fetchThread;
	boolean touchMoved = false;
	volatile boolean mIsInForeground = false;

	private final BannerAdViewFlipper flipper;
	private final WebView webView;
	private final ImageView imageView;
	private final InstallReceiver installReceiver = new InstallReceiver(this);
	private Timer timer;
	private TimerTask hideTask;
	private TimerTask loadTask;

	final Runnable showAdRunnable = new Runnable() {
		public void run() {
			showAd();
		}
	};

	final Runnable noAdRunnable = new Runnable() {
		public void run() {
			setVisibility(GONE);
			// With no ad to show, only a load is scheduled, after the message's nextmessagecheck
			// milliseconds.
			schedule(null, currentAd.getNextmessagecheck());
		}
	};

	public BannerAdView1373232236(Context context, boolean demoMode) {
		super(context);
		this.context = context;
		this.demoMode = demoMode;
		webView = new WebView(context);
		webView.setWebViewClient(new BannerAdWebViewClient(this));
		webView.setOnTouchListener(new BannerAdTouchListener(this));
		imageView = new ImageView(context);
		imageView.setOnTouchListener(new BannerAdTouchListener(this));
		flipper = new BannerAdViewFlipper(this, context);
		flipper.addView(webView);
		flipper.addView(imageView);
		addView(flipper);
		// Starts hidden; only showAd makes the banner visible.
		setVisibility(GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A daemon timer, so its thread never keeps the process alive; it exists only while
		// attached, and schedule does nothing while it is null.
		timer = new Timer(true);
		// Not exported, so only broadcasts sent from within this app reach the install receiver.
		context.registerReceiver(installReceiver,
				new IntentFilter("com.pushbox.action.ACTION_INSTALL"), Context.RECEIVER_NOT_EXPORTED);
		// Posting defers the first refresh until attachment has finished.
		post(new BannerAdViewRefreshTask(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		context.unregisterReceiver(installReceiver);
		// Cancelling drops every pending hide and load; nulling the timer turns later schedule
		// calls into no-ops until the view is attached again.
		timer.cancel();
		timer = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mIsInForeground = visibility == VISIBLE;
	}

	/**
	 * Starts a fetch unless one is running.
	 */
	synchronized void loadNextAd() {
		// The method is synchronized, so this check and the assignment below are one step, and
		// refresh and resume racing from two threads start at most one fetch.
		if (fetchThread == null) {
			Thread thread = new Thread(new BannerAdFetchTask(this));
			// Set before start, since the task clears it when it ends.
			fetchThread = thread;
			thread.start();
		}
	}

	void refresh() {
		loadNextAd();
	}

	void resume() {
		loadNextAd();
	}

	void hideAd() {
		handler.post(new Runnable() {
			public void run() {
				setVisibility(GONE);
			}
		});
	}

	private void showAd() {
		final BannerAd ad = currentAd;
		// An HTML banner wins over an image when both are given; with neither, the view is still
		// made visible and the timers are still set.
		if (ad.getBannerurl() != null) {
			webView.loadUrl(ad.getBannerurl());
			flipper.setDisplayedChild(0);
		} else if (ad.getBannerimageurl() != null) {
			flipper.setDisplayedChild(1);
			// The image is downloaded off the main thread and handed to the view through handler,
			// since Android forbids network access on the main thread and view changes off it.
			new Thread(new Runnable() {
				public void run() {
					final Bitmap bitmap = loadBitmap(ad);
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				}
			}).start();
		}
		setVisibility(VISIBLE);
		// For example, expirytime 30 gives a hide after 30000 ms and expirytime 0 gives no hide;
		// either way the next load follows after nextmessagecheck ms.
		schedule(ad.getExpirytime() > 0 ? Long.valueOf(ad.getExpirytime() * 1000) : null,
				ad.getNextmessagecheck());
	}

	private static Bitmap loadBitmap(BannerAd ad) {
		try {
			InputStream in = new URL(ad.getBannerimageurl()).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Scaling to the message's size happens only when decoding succeeded and both
				// dimensions are positive; otherwise the bitmap keeps its own size.
				if (bitmap != null && ad.getBannerWidth() > 0 && ad.getBannerHeight() > 0)
					bitmap = Bitmap.createScaledBitmap(bitmap, ad.getBannerWidth(), ad.getBannerHeight(), true);
				return bitmap;
			} finally {
				// Closed in finally so the stream is released even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			// Any failure, from a bad URL to a read error, yields null, and showAd then leaves the
			// image view unchanged.
			Constants.sendException(e);
			return null;
		}
	}

	/**
	 * Replaces the pending timers, while attached: a hide after hideDelay (none when null) and a
	 * load after loadDelay, both in milliseconds.
	 */
	private void schedule(Long hideDelay, long loadDelay) {
		// Pending tasks are cancelled before the timer check, so a stale hide or load cannot fire
		// after a new schedule even while detached.
		if (hideTask != null)
			hideTask.cancel();
		if (loadTask != null)
			loadTask.cancel();
		if (timer == null)
			return;
		if (hideDelay != null) {
			hideTask = new BannerAdHideTimerTask(this);
			timer.schedule(hideTask, hideDelay);
		}
		loadTask = new BannerAdLoadTimerTask(this);
		timer.schedule(loadTask, loadDelay);
	}

	void trackClick() {
		trackClick(context, currentAd);
	}

	void openAd() {
		openAd(context, currentAd);
	}

	static void trackClick(Context context, BannerAd ad) {
		// The click is reported by starting the push service with type click, which
		// Service1373232236.doWakefulWork handles.
		Intent intent = new Intent(context, Service1373232236.class);
		intent.putExtra("type", "click");
		intent.putExtra("creativeid", ad.getCreativeId());
		context.startService(intent);
	}

	/**
	 * Opens the ad's target by its type: a page or market link, the dialler or a text message.
	 */
	static void openAd(Context context, BannerAd ad) {
		Intent intent;
		// The constant comes first in each comparison, so a null adtype reaches the else branch
		// and opens nothing.
		if ("web".equals(ad.getAdtype()) || "market".equals(ad.getAdtype())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
		} else if ("call".equals(ad.getAdtype())) {
			// call only opens the dialler with the number filled in, and sms only opens a compose
			// screen with the body; neither places a call nor sends a message.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ad.getPhonenumber()));
		} else if ("sms".equals(ad.getAdtype())) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ad.getPhonenumber()));
			intent.putExtra("sms_body", ad.getSmsbody());
		} else {
			return;
		}
		// NEW_TASK is needed because the context may be a service or application context rather
		// than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Constants.sendException(e);
		}
	}
}

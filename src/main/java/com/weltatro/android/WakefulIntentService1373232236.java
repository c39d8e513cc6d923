package com.weltatro.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService that keeps the CPU awake with a wake lock from each start until its intent is handled
 */
public abstract class WakefulIntentService1373232236 extends IntentService {

	/**
	 * Tag is declared to differentiate between the wake locks
	 */
	static final String wakeLockTag = Constants.COM_WELTATRO_ANDROID_WAKEFUL_INTENT_SERVICE;
	/**
	 * One lock is shared by all subclasses and is created lazily under the class lock in
	 * getWakeLock.
	 */
	private static volatile PowerManager.WakeLock wakeLock = null;

	/**
	 * @param name serves as the internal service name
	 */
	public WakefulIntentService1373232236(String name) {
		super(name);
		// Paired with returning START_REDELIVER_INTENT, so an intent comes back if the process is
		// killed mid-work.
		setIntentRedelivery(true);
	}

	/**
	 * The shared wake lock that keeps the CPU running while intents are handled
	 * @param context Reference to a Context class which takes care of the Context for fetching Power manager
	 * @return Returns a {@link android.os.PowerManager.WakeLock} which is unique to the tag specified
	 */
	synchronized private static PowerManager.WakeLock getWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps the CPU running while the screen may turn off.
			wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
			                           wakeLockTag);
			// Reference counted, so each acquire needs its own release before the lock is actually
			// freed.
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}

	/**
	 * Classes handle the work inside this
	 * @param intent Intent to be serviced
	 */
	protected abstract void doWakefulWork(Intent intent);

	/**
	 * Overrides the IntentService handling to manage the wake lock, once the intent servicing is completed the wake lock is
	 * released.
	 * @param intent The value passed to {@link android.content.Context#startService(android.content.Intent)}.
	 *               This may be null if the service is being restarted after
	 *               its process has gone away, and it had previously returned
	 *               anything except {@link #START_STICKY_COMPATIBILITY}.
	 */
	@Override
	final protected void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		}
		finally {
			// Runs even when doWakefulWork throws, so the lock is not left held after a failure.
			PowerManager.WakeLock lock = getWakeLock(this.getApplicationContext());
			// Releasing a counted lock below zero throws.
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}

	/**
	 * Overrides the default implementation to acquire the wake lock, held until this intent is handled
	 * @param intent The Intent supplied to {@link android.content.Context#startService},
	 *               as given.  This may be null if the service is being restarted after
	 *               its process has gone away, and it had previously returned anything
	 *               except {@link #START_STICKY_COMPATIBILITY}.
	 * @param flags Additional data about this start request.  Currently either
	 *               0, {@link #START_FLAG_REDELIVERY}, or {@link #START_FLAG_RETRY}.
	 * @param startId A unique integer representing this specific request to
	 *               start.  Use with {@link #stopSelfResult(int)}.
	 *
	 * @return START_REDELIVER_INTENT
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager.WakeLock lock = getWakeLock(this.getApplicationContext());
		// Every start acquires, so each queued intent keeps the lock until its own release.
		lock.acquire();
		// Lets IntentService queue the intent for onHandleIntent; its return value is replaced
		// below.
		super.onStartCommand(intent, flags, startId);
		return START_REDELIVER_INTENT;
	}
}

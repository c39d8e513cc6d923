/*
 * Exercises the SDK's push path under Robolectric: the service that fetches a notification, the
 * wake-lock intent service it extends, the interstitial that a notification opens and the opt-in
 * activity. start() points the host at a fresh AdServer and marks the app installed, and sdk()
 * builds the SDK with a listener that records each reply. run() executes one service command and
 * waits until the wake lock is released, which marks the end of its work, before idling the main
 * looper. Each test resets the statics first and stops its server afterwards.
 */
package com.weltatro.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.*;
import android.widget.TextView;
import com.zalrilio.videos.manager.TestSupport;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PushAndOptinTest {
	/**
	 * A notification reply that expires after 5 and an sms interstitial whose page is banner.html
	 * on the server.
	 */
	static final String ADS = "{'notification':{'adchannel':'notification','title':'New videos','text':'Picks','expirytime':'5'},"
			+ "'interstitial':{'adtype':'sms','phonenumber':'555','bannerurl':'{host}banner.html'}}";
	Application ctx = RuntimeEnvironment.getApplication();
	/**
	 * The shadow gives access to the services and activities the SDK starts.
	 */
	ShadowApplication app = shadowOf(ctx);
	List<Boolean> heard = new ArrayList<>();
	AdServer server;

	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	void start(String ads) throws Exception {
		// Only one server is live at a time, and the host is always the newest one.
		if (server != null)
			server.stop();
		server = TestSupport.startServer(ads.replace('\'', '"'));
		SetPreferences1373232236.setHost(server.host(), ctx);
		WeltaTro1373232236.markInstalled(ctx);
	}

	void sdk() {
		new WeltaTro1373232236(ctx, heard::add);
		idle();
	}

	void run(Intent i) throws Exception {
		Robolectric.buildService(Service1373232236.class, i).create().startCommand(0, 1);
		// The service holds a wake lock while it works, so its release means the command has
		// finished.
		TestSupport.waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		idle();
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static void is(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	Notification note() {
		// The SDK posts its notification with id 998.
		return shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(998);
	}

	boolean sent(String s) {
		// Looks for a fragment in the printed list of recorded requests.
		return server.requests.toString().contains(s);
	}

	Intent type(String type, String id) {
		// Builds a service intent with a type and a creative id, like those the banner starts.
		return new Intent(ctx, Service1373232236.class).putExtra("type", type).putExtra("creativeid", id);
	}

	@Test
	public void pushShowsNotification998StoresTheNextCheckSetsAnAlarmAndCancelsAtExpiry() throws Exception {
		start(ADS);
		sdk();
		// t bounds the stored next check from below; this reply sets no nextmessagecheck.
		long t = System.currentTimeMillis();
		run(app.getNextStartedService());
		assertEquals("New videos", note().extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Picks", note().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		long next = ctx.getSharedPreferences(SetPreferences1373232236.PREFS_NAME, 0).getLong("resettime", 0);
		// resettime falls one minute after a moment within the run.
		assertTrue(next >= t + 60000 && next <= System.currentTimeMillis() + 60000);
		// The alarm fires at that same time and restarts Service1373232236.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(ctx.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(next, alarm.triggerAtTime);
		is(Service1373232236.class, shadowOf(alarm.operation).getSavedIntent());
		// With expirytime 5, the notification survives 4 seconds of main-looper time and is gone
		// after the fifth.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNotNull(note());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(note());
	}

	@Test
	public void otherRepliesReachTheListenerAndTrackingAndClickPostTheirActions() throws Exception {
		// another channel, no message, a bad reply, no reply
		for (String ads : new String[] {"{'notification':{'adchannel':'banner'}}", "{}", "{'nextmessagecheck':'x','notification':{}}", null}) {
			// The null entry uses an empty reply but stops the server, so the request fails.
			start(ads == null ? "{}" : ads);
			if (ads == null)
				server.stop();
			sdk();
			run(new Intent(ctx, Service1373232236.class));
		}
		// None of the four replies yields a notification, and the listener hears false each time.
		assertEquals("[false, false, false, false]", heard.toString());
		assertNull(note());
		start("{}");
		// The tracking and click intents post their action and creative id, and only one more
		// value, true, reaches the listener.
		run(type("tracking", "7"));
		run(type("click", "8"));
		assertTrue(sent("action=tracking, creativeid=7") && sent("action=click, creativeid=8"));
		assertEquals("[false, false, false, false, true]", heard.toString());
	}

	/** Holds its first intent until the test lets it go, and notes whether each ran under the wake lock. */
	public static class Held extends WakefulIntentService1373232236 {
		/**
		 * Released once by the test, so the first intent blocks until countDown and the second
		 * queues behind it.
		 */
		static final java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
		static final List<Boolean> held = new Vector<>();

		public Held() {
			super("held");
		}

		protected void doWakefulWork(Intent i) {
			try {
				go.await(5, java.util.concurrent.TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// Records whether the wake lock is still held when each intent's work ends.
			held.add(ShadowPowerManager.getLatestWakeLock().isHeld());
		}
	}

	@Test
	public void eachIntentQueuedDuringAnotherRunsUnderTheWakeLock() throws Exception {
		org.robolectric.android.controller.ServiceController<Held> s = Robolectric.buildService(Held.class).create();
		// The second command is queued while the first is blocked; both must see the lock held,
		// and it is released only after the last one.
		s.startCommand(0, 1);
		s.startCommand(0, 2);
		Held.go.countDown();
		TestSupport.waitFor(() -> Held.held.size() == 2);
		assertEquals("[true, true]", Held.held.toString());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	Ads1373232236 interstitial(String ads) throws Exception {
		start(ads);
		sdk();
		run(app.getNextStartedService());
		// The interstitial is opened with the intent saved in the notification's content
		// PendingIntent.
		Ads1373232236 a = Robolectric.buildActivity(Ads1373232236.class, shadowOf(note().contentIntent).getSavedIntent()).setup().get();
		// Waits until the activity has either finished on its own or loaded its page.
		TestSupport.waitFor(() -> a.isFinishing() || shadowOf(a.webView).getLastLoadedUrl() != null);
		return a;
	}

	@Test
	public void theNotificationOpensTheInterstitialWhoseTapOpensTheTarget() throws Exception {
		Ads1373232236 a = interstitial(ADS);
		// The interstitial asks for its own channel and shows a dialog holding the ad page.
		assertTrue(sent("action=getmessage, adchannel=interstitial") && a.dialog.isShowing());
		assertEquals(server.host() + "banner.html", shadowOf(a.webView).getLastLoadedUrl());
		// A down and an up at the same point make a tap, which opens the sms target and finishes
		// the activity.
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			a.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 5, 5, 0));
		Intent target = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:555", target.getAction() + " " + target.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void closeFinishesAndFreesTheWebViewAndANoMessageReplyFinishes() throws Exception {
		// The dialog's negative button closes the ad, which finishes the activity and destroys the
		// WebView.
		Ads1373232236 a = interstitial(ADS);
		((AlertDialog) a.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(a.isFinishing() && !a.dialog.isShowing() && shadowOf(a.webView).wasDestroyCalled());
		// Renaming the interstitial key in the reply leaves no interstitial message, so the
		// activity finishes by itself.
		assertTrue(interstitial(ADS.replace("interstitial", "x")).isFinishing());
	}

	OptinActivity1373232236 optin() throws Exception {
		// Adds the opt-in request to the notification reply.
		start(ADS.replace("'5'", "'5','showoptindialog':'true','optindialogtext':'Get picks?'"));
		sdk();
		// The reply stores the opt-in request, and the next SDK start opens
		// OptinActivity1373232236.
		run(app.getNextStartedService());
		sdk();
		Intent i = app.getNextStartedActivity();
		is(OptinActivity1373232236.class, i);
		return Robolectric.buildActivity(OptinActivity1373232236.class, i).setup().get();
	}

	static View view(OptinActivity1373232236 a, int i) {
		// Children of the dialog's content layout, as the tests use them: 0 is the text, 1 opts in
		// and 2 opts out.
		return ((ViewGroup) ((ViewGroup) a.dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
	}

	@Test
	public void anOptinReplyOpensTheOptinDialogNextStartAndOptingInRestartsAndReportsOptin() throws Exception {
		OptinActivity1373232236 a = optin();
		assertEquals("Get picks?", ((TextView) view(a, 0)).getText().toString());
		// Opting in finishes the activity, starts the service again and reports optin.
		view(a, 1).performClick();
		idle();
		assertTrue(a.isFinishing());
		is(Service1373232236.class, app.getNextStartedService());
		TestSupport.waitFor(() -> sent("action=optin"));
	}

	@Test
	public void optingOutStoresItReportsOptoutAndStopsPushAndOfflineNoChannelIsReported() throws Exception {
		// Opting out stores the choice, starts no service and reports optout.
		view(optin(), 2).performClick();
		idle();
		assertFalse(SetPreferences1373232236.isOptin(ctx));
		assertNull(app.getNextStartedService());
		TestSupport.waitFor(() -> sent("action=optout"));
		// With no active network, opting in from a new activity still finishes and stores the
		// choice, but sends nothing.
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		OptinActivity1373232236 a = Robolectric.buildActivity(OptinActivity1373232236.class).setup().get();
		view(a, 1).performClick();
		idle();
		AtomicBoolean done = new AtomicBoolean();
		// Waits for a marker task on AsyncTask's serial executor, which runs only after the tasks
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestSupport.waitFor(done::get);
		assertTrue(a.isFinishing() && SetPreferences1373232236.isOptin(ctx));
		assertFalse(sent("action=optin"));
	}
}

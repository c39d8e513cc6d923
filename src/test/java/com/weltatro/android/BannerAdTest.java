/*
 * Drives BannerAdView1373232236 and the SDK classes around it against a local AdServer under
 * Robolectric, checking what they request, show and start. Each test first resets the SDK statics,
 * then points the stored host at a server built from a JSON reply. It waits for background fetches
 * with TestSupport.waitFor and idles the main looper wherever posted work has to run. Afterwards
 * the banner is detached from its parent and every server started is stopped, so no view or thread
 * leaks into the next test.
 */
package com.weltatro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalrilio.videos.manager.R;
import com.zalrilio.videos.manager.TestSupport;
import com.zalrilio.videos.manager.activity.MainTabActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adserver.AdServer;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
	/**
	 * A reply fragment for a web banner; the server replaces {host} with its own base URL, as the
	 * loaded-page assertion below shows.
	 */
	static final String WEB = "'adchannel':'banner','adtype':'web','creativeid':'7','bannerurl':'{host}banner.html','url':'http://x.example/'";
	final Application app = RuntimeEnvironment.getApplication();
	final List<AdServer> servers = new ArrayList<>();
	/**
	 * Values passed to the SDK listener, in the order they arrived.
	 */
	final List<Boolean> heard = new ArrayList<>();
	BannerAdView1373232236 banner;

	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
	}

	@After
	public void end() {
		if (banner != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		for (AdServer s : servers)
			s.stop();
	}

	AdServer server(String ad) throws Exception {
		// The reply is written with single quotes that are swapped for double quotes; a null ad
		// gives just {"nextmessagecheck":"3600"}.
		AdServer s = TestSupport.startServer(("{'nextmessagecheck':'3600'" + (ad == null ? "" : ",'banner':{" + ad + "}") + "}").replace('\'', '"'));
		servers.add(s);
		// The newest server becomes the host, so a test with two servers has to set the host again
		// to switch between them.
		SetPreferences1373232236.setHost(s.host(), app);
		return s;
	}

	static List<Map<String, String>> sent(AdServer s, String action) {
		List<Map<String, String>> out = new ArrayList<>();
		// The loop runs over a copy, so requests that arrive in the meantime do not disturb it.
		for (Map<String, String> r : new ArrayList<>(s.requests))
			if (action.equals(r.get("action")))
				out.add(r);
		return out;
	}

	BannerAdView1373232236 mainBanner() {
		// Builds the real main activity, so the banner is the one its layout places in
		// sdkBannerHolder.
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return banner = (BannerAdView1373232236) ((ViewGroup) a.findViewById(R.id.sdkBannerHolder)).getChildAt(0);
	}

	static View child(BannerAdView1373232236 v, int i) {
		// These are children of the banner's single inner group; the tests use index 0 as the
		// WebView and index 1 as the ImageView.
		return ((ViewGroup) v.getChildAt(0)).getChildAt(i);
	}

	Intent service(String type) {
		// Returns the first started service whose type extra matches, or null when none does.
		for (Intent i : shadowOf(app).getAllStartedServices())
			if (type.equals(i.getStringExtra("type")))
				return i;
		return null;
	}

	/**
	 * Sends down, a move of moveY pixels and up at x 10; in the tests below, a move of 0 or 30
	 * counts as a tap and a move of 31 as a drag.
	 */
	static void touch(View w, int moveY) {
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10 + moveY, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + moveY, 0));
	}

	BannerAdView1373232236 shown(String ad) throws Exception {
		server(ad);
		BannerAdView1373232236 v = mainBanner();
		// Counts as shown only when the banner is visible and a tracking service has already been
		// started for the ad.
		TestSupport.waitFor(() -> v.getVisibility() == View.VISIBLE && service("tracking") != null);
		return v;
	}

	@Test
	public void firstStartReportsTheInstallAndReloadsTheBannerButASecondStartReportsNothing() throws Exception {
		AdServer s = server(null);
		// The host first points at the server's sdk path; the assertion below shows that the host
		// sent in the install reply replaced it.
		SetPreferences1373232236.setHost(s.host() + "sdk", app);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		BannerAdView1373232236 v = banner = new BannerAdView1373232236(a, false);
		a.setContentView(v);
		v.dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric never makes the window app-visible
		// Constructing the SDK object starts the first-run work: reporting the install and loading
		// the banner.
		new WeltaTro1373232236(a, null);
		// Waits until the conversion flag is cleared, the banner's fetch thread has ended and
		// exactly one getmessage request has arrived.
		TestSupport.waitFor(() -> !WeltaTro1373232236.conversionTracked && v.fetchThread == null && sent(s, "getmessage").size() == 1);
		// Advancing the main clock by three seconds triggers the banner's second getmessage
		// request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.waitFor(() -> sent(s, "getmessage").size() == 2);
		SharedPreferences p = app.getSharedPreferences(SetPreferences1373232236.PREFS_NAME, 0);
		assertTrue(p.getBoolean("installed", false));
		assertEquals(s.host(), p.getString("host", null));
		// resettime should lie about 3600 seconds ahead, from nextmessagecheck; the window of
		// 3,500,000 to 3,600,000 ms allows for the time the test has taken.
		long left = p.getLong("resettime", 0) - System.currentTimeMillis();
		assertTrue(left > 3_500_000 && left <= 3_600_000);
		// A second construction, made after installed is stored, sends no second install request.
		new WeltaTro1373232236(app, null);
		assertFalse(WeltaTro1373232236.conversionTracked);
		assertEquals(1, sent(s, "install").size());
	}

	@Test
	public void bannerShowsTheHtmlAdAndReportsTracking() throws Exception {
		BannerAdView1373232236 v = shown(WEB);
		// The first request names the banner channel.
		assertEquals("banner", sent(servers.get(0), "getmessage").get(0).get("adchannel"));
		// The WebView loads bannerurl with the server's host filled in.
		assertEquals(servers.get(0).host() + "banner.html", shadowOf((WebView) child(v, 0)).getLastLoadedUrl());
		assertEquals("7", service("tracking").getStringExtra("creativeid"));
	}

	@Test
	public void demoBannerShowsASizedImageAndStoresTheHostAndAnAskedOptin() throws Exception {
		// A bannerimage reply with a 32 by 20 size and a request to show the opt-in dialog.
		AdServer s = server("'adchannel':'bannerimage','bannerimageurl':'{host}banner.png','bannerwidth':'32','bannerheight':'20','showoptindialog':'true','optindialogtext':'Join?'");
		SetPreferences1373232236.setHost(s.host() + "sdk", app);
		// Passing true selects the demo path, which asks with getdemomessage, as asserted below.
		BannerAdView1373232236 v = new BannerAdView1373232236(app, true);
		v.loadNextAd();
		ImageView i = (ImageView) child(v, 1);
		TestSupport.waitFor(() -> i.getDrawable() != null);
		Bitmap b = ((BitmapDrawable) i.getDrawable()).getBitmap();
		// The bitmap is sized to bannerwidth by bannerheight.
		assertEquals("32x20", b.getWidth() + "x" + b.getHeight());
		assertEquals("getdemomessage", s.requests.get(0).get("action"));
		// As with the install reply, the reply's host replaced the stored sdk path, and the opt-in
		// flag and text were stored as well.
		assertEquals(s.host(), SetPreferences1373232236.getHost(app));
		assertTrue(SetPreferences1373232236.getShowOptinDialog(app));
		assertEquals("Join?", SetPreferences1373232236.getOptinDialogText(app));
	}

	@Test
	public void listenerHearsEachReplyAndNoMessageOrAFailureHidesTheBanner() throws Exception {
		// One server answers with a web banner and the other with no message.
		AdServer ad = server(WEB), none = server(null);
		// Listener calls go through this main-looper handler.
		WeltaTro1373232236.handler = new Handler(Looper.getMainLooper());
		WeltaTro1373232236.listener = heard::add;
		BannerAdView1373232236 v = new BannerAdView1373232236(app, false);
		StringBuilder shown = new StringBuilder();
		// Four rounds: a banner, no message, a banner again, then a failed request; the null entry
		// stops the no-message server and reuses its host.
		for (AdServer s : new AdServer[] { ad, none, ad, null }) {
			if (s == null)
				none.stop();
			SetPreferences1373232236.setHost((s == null ? none : s).host(), app);
			// n is the listener count that this round has to reach.
			int n = heard.size() + 1;
			v.loadNextAd();
			TestSupport.waitFor(() -> heard.size() == n && v.fetchThread == null);
			shadowOf(Looper.getMainLooper()).idle();
			// Records one character per round: V when the banner is visible and - when it is not.
			shown.append(v.getVisibility() == View.VISIBLE ? 'V' : '-');
		}
		// The banner shows, hides, shows again and hides, and the listener hears true exactly when
		// an ad came back.
		assertEquals("V-V-", shown.toString());
		assertEquals("[true, false, true, false]", heard.toString());
	}

	@Test
	public void bannerHidesAfterItsExpiryAndLoadsAgainAtTheNextCheck() throws Exception {
		// expirytime 1 and nextmessagecheck 2 in the banner object make the ad hide without a new
		// request, then the next check fetches the ad again and shows it.
		BannerAdView1373232236 v = shown(WEB + ",'expirytime':'1','nextmessagecheck':'2'");
		TestSupport.waitFor(() -> v.getVisibility() == View.GONE);
		assertEquals(1, sent(servers.get(0), "getmessage").size());
		TestSupport.waitFor(() -> v.getVisibility() == View.VISIBLE);
		assertEquals(2, sent(servers.get(0), "getmessage").size());
	}

	@Test
	public void tapTracksTheClickAndOpensTheTarget() throws Exception {
		BannerAdView1373232236 v = shown(WEB);
		// A 30-pixel move still counts as a tap.
		touch(child(v, 0), 30);
		// The click is reported by starting a click service with the creative id, and the ad's url
		// opens with ACTION_VIEW.
		assertEquals("7", service("click").getStringExtra("creativeid"));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://x.example/", open.getAction() + " " + open.getData());
	}

	@Test
	public void tapOpensEachAdTypeWhileADragOrALinkDoesNothing() {
		// No server is involved; each ad is set directly on currentAd and tapped through the
		// ImageView child.
		BannerAdView1373232236 v = new BannerAdView1373232236(app, false);
		WebView w = (WebView) child(v, 0);
		String got = "";
		// A market ad opens its url, a call ad dials the phone number as a tel URI, and an sms ad
		// sends to an smsto URI with the text in sms_body.
		for (String type : new String[] { "market", "call", "sms" }) {
			BannerAd ad = new BannerAd();
			ad.setAdtype(type);
			ad.setUrl("market://details?id=x");
			ad.setPhonenumber("555");
			ad.setSmsbody("hi");
			v.currentAd = ad;
			touch(child(v, 1), 0);
			Intent i = shadowOf(app).getNextStartedActivity();
			got += i.getAction() + " " + i.getData() + " " + i.getStringExtra("sms_body") + ";";
		}
		assertEquals(Intent.ACTION_VIEW + " market://details?id=x null;" + Intent.ACTION_DIAL + " tel:555 null;"
				+ Intent.ACTION_SENDTO + " smsto:555 hi;", got);
		// Clearing the earlier services means the click check below sees only what the drag
		// started.
		shadowOf(app).clearStartedServices();
		// A 31-pixel move counts as a drag, so no activity starts and no click is reported.
		touch(w, 31);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(service("click"));
		// Returning true keeps the WebView from loading the link by itself.
		assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(w, "http://x.example/"));
	}

	@Test
	public void postDataReadsAGzipReplyAndGivesNullOnAFailure() throws Exception {
		AdServer s = server(null);
		// setValues builds the common request fields, and the action is put in front of them.
		List<NameValuePair> d = SetPreferences1373232236.setValues(app);
		d.add(0, new BasicNameValuePair("action", "install"));
		// The reply comes back gzip-wrapped and unwraps to the server's JSON with the host added.
		HttpEntity e = HttpPostData1373232236.postData(d, app);
		assertTrue(e instanceof GzipEntityWrapper);
		assertEquals("{\"nextmessagecheck\":\"3600\",\"host\":\"" + s.host() + "\"}", EntityUtils.toString(e));
		// Both an unknown action and, later, a stopped server make postData return null instead of
		// throwing.
		d.set(0, new BasicNameValuePair("action", "bogus"));
		assertNull(HttpPostData1373232236.postData(d, app));
		s.stop();
		d.set(0, new BasicNameValuePair("action", "install"));
		assertNull(HttpPostData1373232236.postData(d, app));
	}
}

package com.zalrilio.videos.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Shared by the tests: Robolectric keeps static fields between tests, so the singletons are reset;
 * the ad server stand-in runs on a free port with the ads a test gives.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void resetStatics() throws Exception {
		set("com.zalrilio.videos.manager.db.DBHelper", "thisInstance", null);
		set("com.zalrilio.videos.manager.image.loader.ImageLoader", "thisInstance", null);
		set("com.weltatro.android.WeltaTro1373232236", "listener", null);
		set("com.weltatro.android.WeltaTro1373232236", "conversionTracked", false);
		set("com.weltatro.android.WakefulIntentService1373232236", "wakeLock", null);
	}

	private static void set(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Starts the stand-in with these ads (ads.json's form) and the project's www files. */
	public static AdServer startServer(String adsJson) throws Exception {
		Path ads = Files.createTempFile("ads", ".json");
		Files.writeString(ads, adsJson);
		AdServer server = new AdServer(0, ads, Paths.get("stubs/adserver/www"));
		server.start();
		return server;
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}

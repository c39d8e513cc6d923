/*
 * Shares one loader across the app that fetches bitmaps on a pool of three worker threads, caches
 * each bitmap by URL and posts it to the main thread for display. DisplayImage records the URL
 * each ImageView asked for most recently. The posted callback checks that record, so a view reused
 * for another URL never gets a stale image. Workers and the main thread both touch the cache and
 * the view map, which is why both are synchronized.
 */
package com.zalrilio.videos.manager.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http or file URLs off the UI thread, keeps them in a memory cache and sets
 * each on its ImageView on the UI thread, unless the view has since been given another URL.
 */
public class ImageLoader {

	private static ImageLoader thisInstance = null;

	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a view be collected once nothing else refers to it.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	/**
	 * The context is not used, and the instance holds no Context.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (thisInstance == null) {
			thisInstance = new ImageLoader();
		}
		return thisInstance;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// This is recorded before the cache check, so even a cache hit overrides a download still
		// running for this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = loadBitmap(url);
				// A failed load caches nothing and leaves the view unchanged, so a later call for
				// the same URL tries again.
				if (loaded == null)
					return;
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL or a read error, yields null, just as an
			// undecodable stream does.
			return null;
		}
	}
}

/*
 * Seeds the database with sample lists through DBHelper, then launches the app's launcher activity
 * under Robolectric and prints what each part shows. The ad server starts first and stops last,
 * and the rows are written before the activity is built so its tabs can read them. Printing relies
 * on settle to run work queued on the paused main looper and on short sleeps that let
 * ImageLoader's worker threads post their bitmaps.
 */
package com.zalrilio.videos.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalrilio.videos.manager.db.DBHelper;
import com.zalrilio.videos.manager.myitems.VideoItem;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * The app's start on Robolectric, the host here: puts sample lists in through DBHelper, launches
 * the manifest's launcher activity with the ad server stand-in on the manifest's port, and prints
 * what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is running before the activity is built, so the banners have a server to
		// reach on their first requests.
		AdServer server = new AdServer(8089, Paths.get("stubs/adserver/ads.json"), Paths.get("stubs/adserver/www"));
		server.start();
		// This file URL points at an asset PNG that URL.openStream can read, so rows load a real
		// image without network access.
		String thumb = new File("src/main/assets/menu_videos.png").toURI().toString();
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Three videos with different counts, ratings and durations; only v3 has actors, and it
		// has a different genre from the other two.
		db.insertVideoItemToTable("videos", item("v1", "Sea Turtles", "3:10", 1200, 40, "4.5", "2013-05-02", thumb, null, new String[] { "5" }));
		db.insertVideoItemToTable("videos", item("v2", "Alpine Trains", "12:45", 5300, 12, "3.9", "2012-11-20", thumb, null, new String[] { "5" }));
		db.insertVideoItemToTable("videos", item("v3", "Comedy Night", "45:00", 800, 90, "4.8", "2013-06-15", thumb, "Ann Lee", new String[] { "3" }));
		// Songs s1 to s3 with durations 3:01 to 3:03; only s1 is flagged as added to the player,
		// so only its row should print the player tag.
		for (int i = 1; i <= 3; i++) {
			VideoItem song = item("s" + i, "Song " + i, "3:0" + i, 0, 0, null, null, thumb, null, null);
			song.setAddedToPlayer(i == 1);
			db.insertVideoItemToTable("songs", song);
		}
		db.insertVideoItemToTable("search", item("q1", "Space Drama", "1:50:00", 0, 0, null, null, thumb, "Tom Ray, Ann Lee", new String[] { "6", "14" }));
		// This row has an empty actor string and a genre id that is not a number.
		db.insertVideoItemToTable("search", item("q2", "Night Crime", "1:35:00", 0, 0, null, null, thumb, "", new String[] { "4", "x" }));
		db.insertVideoItemToTable("downloads", item("d1", "Sea Turtles", "3:10", 0, 0, null, null, thumb, null, null));
		// With no video id, DBHelper keys this row by its absolute local path.
		VideoItem local = item(null, "Holiday.mp4", null, 0, 0, null, null, null, null, null);
		local.setLocalPath(new File("Holiday.mp4").getAbsolutePath());
		db.insertVideoItemToTable("downloads", local);

		// The launcher class is read from the manifest's launch intent instead of being named
		// here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalrilio.videos.manager");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so its views exist and are
		// attached before anything is read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		TabHost tabs = activity.findViewById(android.R.id.tabhost);
		// Runs the posts queued during setup before the banners are read.
		settle();
		System.out.println("== " + launcher.getSimpleName());
		System.out.println("top banner: " + texts(activity.findViewById(R.id.adPositionTop)));
		System.out.println("bottom banner: " + texts(activity.findViewById(R.id.adPositionBottom)));
		// Walks tab indices 0 to 5; at index 3 the current view is treated as the search list, and
		// its first row's star is clicked so that later output reflects any change.
		for (int t = 0; t < 6; t++) {
			tabs.setCurrentTab(t);
			show(tabs);
			if (t == 3) {
				ListView search = (ListView) tabs.getCurrentView();
				System.out.println("   tap the star of row 1");
				search.getAdapter().getView(0, null, search).findViewById(R.id.right_my_fav).performClick();
			}
		}
		// Gives background ad fetches and image loads time to finish, then runs what they posted
		// before the SDK banner and the top banner are read again.
		Thread.sleep(1500);
		settle();
		// The SDK banner is the first child of sdkBannerHolder.
		View sdkBanner = ((ViewGroup) activity.findViewById(R.id.sdkBannerHolder)).getChildAt(0);
		System.out.println("SDK banner: " + (sdkBanner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("top banner: " + texts(activity.findViewById(R.id.adPositionTop)));
		server.stop();
	}

	private static void show(TabHost tabs) throws InterruptedException {
		settle();
		ListView list = (ListView) tabs.getCurrentView();
		ListAdapter adapter = list.getAdapter();
		System.out.println("[tab " + shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel() + "] " + adapter.getCount() + " rows");
		// All rows are built first, so one sleep and one settle cover every image load they
		// started before anything is printed.
		View[] rows = new View[adapter.getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = adapter.getView(i, null, list);
		Thread.sleep(300);
		settle();
		for (View row : rows)
			System.out.println("   " + texts(row));
	}

	/**
	 * Runs every task queued on the paused main looper, including bitmap updates posted by
	 * ImageLoader.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Flattens a view tree into one line: a visible TextView prints its text and a bar, the star
	 * and the tick print as tags, other images with a drawable print as [image], and a group
	 * prints its children in order. Null or hidden views and images without a drawable print
	 * nothing.
	 */
	private static String texts(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + " | ";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() == null)
			return "";
		// The star check comes after the null-drawable check, so a drawable exists here; the star
		// reads as on only when that drawable was made from img_fav_icon_1.
		if (view.getId() == R.id.right_my_fav)
			return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.img_fav_icon_1
					? "[star on] " : "[star off] ";
		if (view.getId() == R.id.tick_mark)
			return "[in player] ";
		if (view instanceof ImageView)
			return "[image] ";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	/**
	 * Builds an unsaved VideoItem; the local path and the flags stay at their defaults for the
	 * caller to set.
	 */
	private static VideoItem item(String id, String title, String duration, int views, int likes, String rating,
			String pubDate, String icon, String actors, String[] genres) {
		VideoItem item = new VideoItem();
		item.setVideoId(id);
		item.setTitle(title);
		item.setDuration(duration);
		item.setViewCount(views);
		item.setNumLikes(likes);
		item.setRating(rating);
		item.setPubDate(pubDate);
		item.setIconUrl(icon);
		item.setActors(actors);
		item.setGenreId(genres);
		return item;
	}
}

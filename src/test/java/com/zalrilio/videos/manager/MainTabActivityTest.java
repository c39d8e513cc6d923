package com.zalrilio.videos.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.zalrilio.videos.manager.activity.MainTabActivity;
import com.zalrilio.videos.manager.db.DBHelper;
import com.zalrilio.videos.manager.image.loader.ImageLoader;
import com.zalrilio.videos.manager.myitems.VideoItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	private static final String PNG = new File("src/main/assets/menu_videos.png").toURI().toString();
	private final Application app = RuntimeEnvironment.getApplication();
	private MainTabActivity activity;

	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
	}

	private MainTabActivity start() {
		return activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	private static VideoItem item(String id, String title) {
		VideoItem v = new VideoItem();
		v.setVideoId(id);
		v.setTitle(title);
		return v;
	}

	private void put(String table, VideoItem... items) {
		for (VideoItem v : items)
			DBHelper.getInstance(app).insertVideoItemToTable(table, v);
	}

	private TabHost tabs() {
		return activity.findViewById(android.R.id.tabhost);
	}

	private View row(int list, int i) {
		ListView l = activity.findViewById(list);
		return l.getAdapter().getView(i, null, l);
	}

	private int count(int list) {
		return ((ListView) activity.findViewById(list)).getAdapter().getCount();
	}

	private static String text(View row, int... ids) {
		String s = "";
		for (int id : ids)
			s += (s.isEmpty() ? "" : "|") + ((TextView) row.findViewById(id)).getText();
		return s;
	}

	private static int width(View row, int id) throws Exception {
		ImageView v = row.findViewById(id);
		TestSupport.waitFor(() -> v.getDrawable() != null);
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
	}

	private static int icon(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private String banner(int id) {
		return banner((MoPubView) activity.findViewById(id));
	}

	private static String banner(MoPubView v) {
		return v.getChildCount() == 0 ? "" : ((TextView) v.getChildAt(0)).getText().toString();
	}

	private String listAd(int list) {
		shadowOf(Looper.getMainLooper()).idle();
		return banner((MoPubView) row(list, 2).findViewById(R.id.list_adLayout));
	}

	@Test
	public void startShowsSixTabsAndTheBottomBannerAndAlternatesTheLaunchCounter() {
		int[] launches = new int[3];
		for (int i = 0; i < 3; i++) {
			start();
			launches[i] = PreferenceManager.getDefaultSharedPreferences(app).getInt("KEY_APP_LAUNCH", 0);
		}
		assertEquals("[1, 2, 1]", java.util.Arrays.toString(launches));
		tabs().setCurrentTab(5);
		assertEquals("downloads", tabs().getCurrentTabTag());
		assertEquals("Ad banner: " + MainTabActivity.MOPUB_BANNER_ID, banner(R.id.adPositionBottom));
		assertEquals("", banner(R.id.adPositionTop));
	}

	@Test
	public void homeMenuShowsARowPerTabWithItsAssetImageAndATapOpensThatTab() throws Exception {
		start();
		String names = "";
		for (int i = 0; i < 5; i++) {
			names += text(row(R.id.homeList, i), R.id.title) + ",";
			assertEquals(48, width(row(R.id.homeList, i), R.id.list_image));
		}
		assertEquals("Videos,Songs,Search,Favourites,Downloads,", names);
		ListView home = activity.findViewById(R.id.homeList);
		home.performItemClick(row(R.id.homeList, 3), 3, 3);
		assertEquals("fav", tabs().getCurrentTabTag());
	}

	@Test
	public void videosShowTitleDurationViewCountAndTheIconUrlsThumbnail() throws Exception {
		VideoItem v = item("v1", "Sea");
		v.setDuration("3:10");
		v.setViewCount(7);
		v.setIconUrl(PNG);
		put("videos", v);
		start();
		View r = row(R.id.videosList, 0);
		assertEquals("Sea|3:10|viewCount: 7", text(r, R.id.title, R.id.genre, R.id.cast));
		assertEquals(48, width(r, R.id.thumbnail));
	}

	@Test
	public void theFiveMenuEntriesSortTheVideos() {
		String[][] f = { { "Banana", "5", "1", "2020", "4.5" }, { "apple", "1", "9", "2021", "2.0" },
				{ "cherry", "9", "5", "2022", "3.0" } };
		for (String[] s : f) {
			VideoItem v = item(s[0], s[0]);
			v.setNumLikes(Integer.parseInt(s[1]));
			v.setViewCount(Integer.parseInt(s[2]));
			v.setPubDate(s[3]);
			v.setRating(s[4]);
			put("videos", v);
		}
		start();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		String out = "";
		for (int m = 0; m < menu.size(); m++) {
			assertTrue(activity.onOptionsItemSelected(menu.getItem(m)));
			out += menu.getItem(m).getTitle() + ":";
			for (int i = 0; i < 3; i++)
				out += " " + text(row(R.id.videosList, i), R.id.title);
			out += ";";
		}
		assertEquals("A to Z: apple Banana cherry;Most popular: cherry Banana apple;Most viewed: apple cherry Banana;"
				+ "Publish date: Banana apple cherry;Top rated: Banana cherry apple;", out);
	}

	@Test
	public void songsPutAnAdRowThirdTickItemsInThePlayerAndOpeningLoadsThePlayerBanner() {
		for (int i = 1; i <= 3; i++) {
			VideoItem s = item("s" + i, "Song " + i);
			s.setDuration("3:0" + i);
			s.setAddedToPlayer(i == 3);
			put("songs", s);
		}
		start();
		assertEquals(4, count(R.id.songsList));
		assertEquals("Ad banner: " + MainTabActivity.MOPUB_BANNER_ID, listAd(R.id.songsList));
		View r = row(R.id.songsList, 3);
		assertEquals("Song 3|3:03", text(r, R.id.title, R.id.duration));
		assertEquals(View.VISIBLE, r.findViewById(R.id.tick_mark).getVisibility());
		assertEquals(View.GONE, row(R.id.songsList, 0).findViewById(R.id.tick_mark).getVisibility());
		assertEquals("", banner(R.id.adPositionTop));
		tabs().setCurrentTab(2);
		assertEquals("Ad banner: " + MainTabActivity.MOPUB_BANNER_ID, banner(R.id.adPositionTop));
	}

	@Test
	public void searchShowsGenresUpToABadIdAndUnknownCastAndItsStarTogglesTheFavourite() {
		VideoItem q = item("q1", "Space");
		q.setGenreId(new String[] { "2", "99", "5" });
		put("search", q);
		start();
		View r = row(R.id.searchList, 0);
		assertEquals("Space|Genre: Animation|Cast: Unknown", text(r, R.id.title, R.id.genre, R.id.cast));
		ImageView star = r.findViewById(R.id.right_my_fav);
		assertEquals(R.drawable.img_fav_icon, icon(star));
		star.performClick();
		assertEquals(R.drawable.img_fav_icon_1, icon(star));
		tabs().setCurrentTab(4);
		assertEquals("Space", text(row(R.id.favList, 0), R.id.title));
		star.performClick();
		assertEquals(R.drawable.img_fav_icon, icon(star));
		tabs().setCurrentTab(0);
		tabs().setCurrentTab(4);
		assertEquals(0, count(R.id.favList));
	}

	@Test
	public void favouritesShowStarredItemsWithRawBadGenresAndUnstarringSavesAndDropsTheItem() {
		VideoItem f = item("f1", "Old");
		f.setGenreId(new String[] { "3", "99", "x", "6" });
		f.setActors("Tom");
		f.setMyFav(true);
		put("fav", f, item("f2", "Gone"));
		start();
		tabs().setCurrentTab(4);
		assertEquals(1, count(R.id.favList));
		View r = row(R.id.favList, 0);
		assertEquals("Old|Genre: Comedy, 99, x, Drama|Cast: Tom", text(r, R.id.title, R.id.genre, R.id.cast));
		ImageView star = r.findViewById(R.id.right_my_fav);
		assertEquals(R.drawable.img_fav_icon_1, icon(star));
		star.performClick();
		String favs = "";
		for (VideoItem v : DBHelper.getInstance(app).getVideoItemsFromTable("fav"))
			favs += v.getTitle() + v.getMyFav() + " ";
		assertEquals("Gonefalse Oldfalse ", favs);
		tabs().setCurrentTab(0);
		tabs().setCurrentTab(4);
		assertEquals(0, count(R.id.favList));
	}

	@Test
	public void downloadsPutAnAdRowThirdAndShowIconsForVideoIdsAndFramesForLocalFiles() throws Exception {
		VideoItem d = item("d1", "Turtles");
		d.setDuration("3:10");
		d.setIconUrl(PNG);
		VideoItem l = item(null, "Holiday");
		l.setLocalPath("/sdcard/holiday.mp4");
		put("downloads", d, l, item("d3", "Third"));
		ShadowMediaMetadataRetriever.addMetadata(l.getLocalPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "20");
		ShadowMediaMetadataRetriever.addMetadata(l.getLocalPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "10");
		ShadowMediaMetadataRetriever.addMetadata(l.getLocalPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
		ShadowMediaMetadataRetriever.addFrame(l.getLocalPath(), 0, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		start();
		assertEquals(4, count(R.id.downloadsList));
		assertEquals("Ad banner: " + MainTabActivity.MOPUB_BANNER_ID, listAd(R.id.downloadsList));
		View r = row(R.id.downloadsList, 0);
		assertEquals("Turtles|3:10", text(r, R.id.title, R.id.duration));
		assertEquals(48, width(r, R.id.thumbnail));
		r = row(R.id.downloadsList, 1);
		assertEquals("Holiday", text(r, R.id.title));
		assertEquals(View.GONE, r.findViewById(R.id.duration).getVisibility());
		assertEquals(20, width(r, R.id.thumbnail));
	}

	@Test
	public void rowsAskedPastTheBuiltOnesShowTheirOwnItemAndAreKept() {
		for (String table : new String[] { "videos", "songs", "downloads" })
			for (int i = 10; i < 22; i++)
				put(table, item("v" + i, "T" + i));
		start();
		for (int list : new int[] { R.id.videosList, R.id.songsList, R.id.downloadsList }) {
			int last = count(list) - 1;
			View r = row(list, last);
			assertEquals("T21|T20", text(r, R.id.title) + "|" + text(row(list, last - 1), R.id.title));
			assertSame(r, row(list, last));
		}
	}

	@Test
	public void offlineNoBannerLoads() {
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start();
		tabs().setCurrentTab(2);
		assertEquals("", banner(R.id.adPositionBottom) + banner(R.id.adPositionTop));
	}

	@Test
	public void aSecondInsertOfTheSameVideoIdOrLocalPathReplacesItsRowInThatTableOnly() {
		VideoItem a = item("v1", "A"), b = item(null, "B"), c = item(null, "C"), b2 = item(null, "B2");
		b.setLocalPath("/x");
		c.setLocalPath("/y");
		b2.setLocalPath("/x");
		put("videos", a, b, c, item("v1", "A2"), b2);
		put("songs", a);
		String out = "";
		for (String t : new String[] { "videos", "songs" })
			for (VideoItem v : DBHelper.getInstance(app).getVideoItemsFromTable(t))
				out += v.getTitle() + " ";
		assertEquals("C A2 B2 A ", out);
	}

	@Test
	public void aFirstBadGenreIdOrNoIdsEndSearchGenresWhileFavouritesShowBadIdsRaw() {
		VideoItem g = item("g1", "G"), n = item("g2", "N");
		g.setGenreId(new String[] { "x", "1" });
		g.setMyFav(true);
		n.setMyFav(true);
		n.setActors("");
		put("search", g, n);
		put("fav", g, n);
		start();
		String out = "";
		for (int list : new int[] { R.id.searchList, R.id.favList })
			for (int i = 0; i < 2; i++)
				out += text(row(list, i), R.id.genre, R.id.cast) + ";";
		assertEquals("Genre: |Cast: Unknown;Genre: |Cast: Unknown;Genre: x, Adventure|Cast: Unknown;Genre: |Cast: Unknown;",
				out);
	}

	@Test
	public void imageLoaderSetsOnlyAViewsLatestUrlAndShowsCachedImagesAtOnce() throws Exception {
		ImageLoader loader = ImageLoader.getInstance(app);
		ImageView stale = new ImageView(app), fresh = new ImageView(app), cached = new ImageView(app);
		loader.DisplayImage(PNG, stale);
		loader.DisplayImage(PNG + "-missing", stale);
		loader.DisplayImage(PNG, fresh);
		Field f = ImageLoader.class.getDeclaredField("executorService");
		f.setAccessible(true);
		ExecutorService pool = (ExecutorService) f.get(loader);
		pool.shutdown();
		assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(stale.getDrawable());
		assertNotNull(fresh.getDrawable());
		loader.DisplayImage(PNG, cached);
		assertNotNull(cached.getDrawable());
	}
}

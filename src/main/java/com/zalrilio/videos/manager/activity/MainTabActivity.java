/*
 * Builds a six-tab screen where the home tab is a menu list whose rows switch to the other five
 * tabs, which show video lists loaded from DBHelper tables. It also calls GAnalytics and
 * ShowBannerAds, constructs the WeltaTro SDK and adds an SDK banner view to its holder. The
 * options menu sorts the videos tab with one of five comparators, and switching to the favourites
 * tab reloads that list from the database. GAnalytics.stopSession runs on destroy.
 */
package com.zalrilio.videos.manager.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.weltatro.android.BannerAdView1373232236;
import com.weltatro.android.WeltaTro1373232236;
import com.zalrilio.videos.manager.R;
import com.zalrilio.videos.manager.adapter.DownloadedVideoListAdapter;
import com.zalrilio.videos.manager.adapter.FavListAdapter;
import com.zalrilio.videos.manager.adapter.MainListAdapter;
import com.zalrilio.videos.manager.adapter.SearchListAdapter;
import com.zalrilio.videos.manager.adapter.VideoListAdapter;
import com.zalrilio.videos.manager.adapter.VideoSongListAdapter;
import com.zalrilio.videos.manager.ads.GAnalytics;
import com.zalrilio.videos.manager.ads.ShowBannerAds;
import com.zalrilio.videos.manager.comparators.SortAtoZ;
import com.zalrilio.videos.manager.comparators.SortByMostPopular;
import com.zalrilio.videos.manager.comparators.SortByMostViewed;
import com.zalrilio.videos.manager.comparators.SortByPubDate;
import com.zalrilio.videos.manager.comparators.SortByTopRated;
import com.zalrilio.videos.manager.db.DBHelper;
import com.zalrilio.videos.manager.myitems.MainListItem;
import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's start: the Home menu and one tab a list, with the MoPub banners above and below and
 * the SDK banner above the bottom one.
 */
public class MainTabActivity extends TabActivity implements TabHost.OnTabChangeListener {

	public static final String MOPUB_BANNER_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";

	/**
	 * The three tab arrays are parallel: index i gives the tag, label and list view id of tab i.
	 */
	private static final String[] TAB_TAGS = { "home", "videos", "songs", "search", "fav", "downloads" };
	private static final String[] TAB_NAMES = { "Home", "Videos", "Songs", "Search", "Favourites", "Downloads" };
	private static final int[] TAB_LISTS = { R.id.homeList, R.id.videosList, R.id.songsList,
			R.id.searchList, R.id.favList, R.id.downloadsList };
	/**
	 * MENU_IMAGES pairs with TAB_NAMES from index 1 and has one entry fewer, because Home has no
	 * row of its own.
	 */
	private static final String[] MENU_IMAGES = { "menu_videos.png", "menu_songs.png",
			"menu_search.png", "menu_favourites.png", "menu_downloads.png" };
	/**
	 * SORT_NAMES and SORTS are parallel, and a menu item's id is its index into both.
	 */
	private static final String[] SORT_NAMES = { "A to Z", "Most popular", "Most viewed",
			"Publish date", "Top rated" };
	private static final List<Comparator<VideoItem>> SORTS = Arrays.asList(new SortAtoZ(),
			new SortByMostPopular(), new SortByMostViewed(), new SortByPubDate(), new SortByTopRated());

	/**
	 * The same list the videos adapter shows, so sorting it in place reorders that tab's data.
	 */
	private ArrayList<VideoItem> mVideos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		GAnalytics.StartAnalytics(this);

		// The layout's TabHost, which TabActivity has set up; the same as getTabHost() on a device.
		final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Each tab's content is a list already present in the layout, found by its id.
		for (int i = 0; i < TAB_TAGS.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(TAB_TAGS[i]).setIndicator(TAB_NAMES[i])
					.setContent(TAB_LISTS[i]));
		}

		ArrayList<MainListItem> menu = new ArrayList<MainListItem>();
		for (int i = 0; i < MENU_IMAGES.length; i++) {
			// For example, i = 0 gives Videos with menu_videos.png, and i = 4 gives Downloads with
			// menu_downloads.png.
			menu.add(new MainListItem(TAB_NAMES[i + 1], MENU_IMAGES[i]));
		}
		ListView home = (ListView) findViewById(R.id.homeList);
		home.setAdapter(new MainListAdapter(this, menu));
		home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 (Videos) maps to tab 1, since tab 0 is Home itself.
				tabHost.setCurrentTab(position + 1);
			}
		});

		DBHelper db = DBHelper.getInstance(this);
		mVideos = db.getVideoItemsFromTable("videos");
		list(R.id.videosList).setAdapter(new VideoListAdapter(this, mVideos));
		list(R.id.songsList).setAdapter(new VideoSongListAdapter(this, db.getVideoItemsFromTable("songs")));
		list(R.id.searchList).setAdapter(new SearchListAdapter(this, db.getVideoItemsFromTable("search")));
		list(R.id.downloadsList).setAdapter(
				new DownloadedVideoListAdapter(this, db.getVideoItemsFromTable("downloads")));
		loadFavourites();
		tabHost.setOnTabChangedListener(this);

		ShowBannerAds.showAds(this);
		// Constructed only for its side effects: it stores the SDK's static state, may report an
		// install and posts the start task; the null listener means no ad-served callbacks.
		new WeltaTro1373232236(this, null);
		((FrameLayout) findViewById(R.id.sdkBannerHolder))
				.addView(new BannerAdView1373232236(this, false));
	}

	private ListView list(int id) {
		return (ListView) findViewById(id);
	}

	private void loadFavourites() {
		ArrayList<VideoItem> favs = new ArrayList<VideoItem>();
		// Items from the fav table are filtered again by their own flag, so only those still
		// marked as favourites appear.
		for (VideoItem item : DBHelper.getInstance(this).getVideoItemsFromTable("fav")) {
			if (item.getMyFav())
				favs.add(item);
		}
		list(R.id.favList).setAdapter(new FavListAdapter(this, favs));
	}

	public void onTabChanged(String tabId) {
		if ("songs".equals(tabId)) {
			ShowBannerAds.showPlayerAd(this);
		} else if ("fav".equals(tabId)) {
			// Reloaded on every switch to the tab, so favourites changed elsewhere show up.
			loadFavourites();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < SORT_NAMES.length; i++) {
			// The item id is its index i, which onOptionsItemSelected uses to pick the comparator.
			menu.add(Menu.NONE, i, i, SORT_NAMES[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids outside the sort range go to the default handling, so other menu items are never
		// taken for sorts.
		if (item.getItemId() < 0 || item.getItemId() >= SORTS.size())
			return super.onOptionsItemSelected(item);
		Collections.sort(mVideos, SORTS.get(item.getItemId()));
		// The adapter caches its rows by position, so sorted rows need a new one.
		list(R.id.videosList).setAdapter(new VideoListAdapter(this, mVideos));
		return true;
	}

	@Override
	protected void onDestroy() {
		// The GAnalytics session is stopped before super so that it ends while the activity still
		// exists.
		GAnalytics.stopSession();
		super.onDestroy();
	}
}

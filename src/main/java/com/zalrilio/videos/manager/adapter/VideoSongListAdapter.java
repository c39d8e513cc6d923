/*
 * Feeds a list view from a list of VideoItem rows, inserting one ad placeholder into that same
 * list at index 2 when it holds more than two items. getView builds each row once and caches it by
 * position; later calls return the cached row unchanged. An ad row asks ShowBannerAds to load a
 * banner, and a song row shows title, duration, thumbnail and a tick mark. Calls to setLoadImage
 * after a row is cached do not reach that row.
 */
package com.zalrilio.videos.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.videos.manager.R;
import com.zalrilio.videos.manager.ads.ShowBannerAds;
import com.zalrilio.videos.manager.image.loader.ImageLoader;
import com.zalrilio.videos.manager.internal.DataRepo;
import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.ArrayList;

/**
 * Adapter for a list of video items, with an ad row inserted into the list.
 */
public class VideoSongListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<VideoItem> mVideoList;
	/**
	 * Static, so every adapter shares it, and each constructor replaces it with one taken from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private Boolean loadImage = true;
	private ArrayList<View> mViewCache;

	private DataRepo dataRepo;
	/**
	 * Static flag shared by all adapters; while it is true the constructor inserts the ad
	 * placeholder.
	 */
	private static Boolean showListAd = true;
	private int showAdcount = 0;
	private int firstAdPosition = 2;
	private int secondAdPosition = 15;

	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;
	private String searchText;

	public VideoSongListAdapter(Activity a, ArrayList<VideoItem> dataList) {
		mActivity = a;
		mVideoList = dataList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());

		dataRepo = DataRepo.getInstance();

		if (showListAd) {
			// The placeholder goes into the caller's own list, not a copy: with 5 videos the list
			// becomes 6 entries with the ad at index 2, while 2 or fewer videos get no ad.
			if (mVideoList.size() > firstAdPosition) {

				VideoItem dummyAdItem1 = new VideoItem();
				dummyAdItem1.setAd(true);
				mVideoList.add(firstAdPosition, dummyAdItem1);
				showAdcount++;
			}
		}

		// The size given here is only an initial capacity; the cache starts empty and getView pads
		// it with nulls as positions are filled.
		mViewCache = new ArrayList<View>(mVideoList.size() + showAdcount);
	}

	public int getCount() {
		return mVideoList.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the VideoItem; getVideoItem gives the item.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public VideoItem getVideoItem(int index) {
		return mVideoList.get(index);
	}

	public ArrayList<VideoItem> getVideoList() {
		return mVideoList;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;
		// Reuse a row view already built for this position
		try {
			// A position past the end of the cache throws, and the exception is caught so that the
			// row is built instead.
			if (mViewCache.get(position) != null) {
				vi = mViewCache.get(position);
				return vi;
			}
		} catch (Exception e) {

		}
		if (position > mVideoList.size()) {

		} else {

			VideoItem listItem = mVideoList.get(position);

			// Ad rows carry no video data. Showing one asks ShowBannerAds to load a banner into
			// the activity once the row is attached, so that the activity's lookup finds it.
			if (listItem.isAd()) {
				vi = inflater.inflate(R.layout.list_ad_layout, null);

				vi.post(new Runnable() {
					public void run() {
						ShowBannerAds.showListBannerAd(mActivity);
					}
				});
			} else {
				vi = inflater.inflate(R.layout.list_song_data, null);

				TextView title = (TextView) vi.findViewById(R.id.title);
				title.setText(listItem.getTitle());

				TextView duration = (TextView) vi.findViewById(R.id.duration);
				duration.setText(listItem.getDuration() + "");

				// Thumbnail errors are swallowed so the row still shows its text; with loading
				// turned off the thumbnail view is hidden entirely.
				if (loadImage) {

					try {
						String imageToLoad = listItem.getIconUrl();
						ImageView thumb_image = (ImageView) vi
								.findViewById(R.id.thumbnail);
						imageLoader.DisplayImage(imageToLoad, thumb_image);
					} catch (Exception e) {

					}

				} else
					((ImageView) vi.findViewById(R.id.thumbnail))
					.setVisibility(View.GONE);

				// The tick mark is only ever made visible here, never hidden.
				if (listItem.isAddedToPlayer()) {
					((ImageView) vi.findViewById(R.id.tick_mark))
					.setVisibility(View.VISIBLE);
				}
			}

			// Padding with nulls lets a position be set even when earlier positions were never
			// built, e.g. building position 7 first on an empty cache adds 8 slots.
			while (mViewCache.size() <= position)
				mViewCache.add(null);
			mViewCache.set(position, vi);

		}
		return vi;
	}

	public void setLoadImage(Boolean value) {
		loadImage = value;
	}

	public Sort_List getSearchType() {
		return searchType;
	}

	public void setSearchType(Sort_List searchType) {
		this.searchType = searchType;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public static Boolean getShowListAd(){
		return showListAd;
	}
	
	public static void setShowListAd(Boolean show){
	}
}

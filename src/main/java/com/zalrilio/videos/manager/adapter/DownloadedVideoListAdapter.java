/*
 * Supplies the rows of a list of video items and, when the static flag allows and the list has
 * more than two items, inserts one ad placeholder into the caller's own list at construction.
 * getView builds each row once and keeps it in mViewCache by position. Ad rows start the list
 * banner ad. Items with a video id show their title, duration and a remote image through the
 * shared ImageLoader. Other items hide the duration and get a thumbnail made from their local file
 * on a background task. setLoadImage affects only rows built after the call, because stored rows
 * come back unchanged.
 */
package com.zalrilio.videos.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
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

public class DownloadedVideoListAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Static, so every constructor call replaces it for all instances of this adapter.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	/**
	 * Static and read only by the constructor, so it decides the ad placeholder for adapters
	 * created afterwards.
	 */
	private static Boolean showListAd = true;
	private ArrayList<VideoItem> mVideoList; 
	private ArrayList<VideoItem> mQueueList;
	private DataRepo dataRepo;
	private Boolean loadImage = true;
	/**
	 * Counts the placeholders inserted (0 or 1) and is used only to size the cache's initial
	 * capacity.
	 */
	private int showAdcount = 0;
	/**
	 * Index of the ad placeholder: with 5 items the dummy becomes index 2 and the list grows to 6,
	 * shifting items 2 to 4 down by one.
	 */
	private int firstAdPosition = 2;
	private int secondAdPosition = 15;
	private String searchText;
	private ArrayList<View> mViewCache;

	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	public DownloadedVideoListAdapter(Activity a, ArrayList<VideoItem> dataList) {

		mActivity = a;
		mVideoList = dataList;

		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());

		dataRepo = DataRepo.getInstance();

		// insert a placeholder item where the list banner ad is shown
		if (showListAd && (mVideoList.size()>firstAdPosition)) {
			// The placeholder carries only the ad flag, and getView checks that flag before it
			// reads any other field.
			VideoItem dummyAdItem1 = new VideoItem();
			dummyAdItem1.setAd(true);
			mVideoList.add(firstAdPosition, dummyAdItem1);
			showAdcount++;
		}

		// Sets capacity only: the cache starts empty, so get(position) throws until getView has
		// padded the list up to that index.
		mViewCache = new ArrayList<View>(mVideoList.size()+showAdcount);
	}

	public int getCount() {
		return mVideoList.size();
	}

	/**
	 * Returns the position rather than the item, so callers fetch data through getVideoItem.
	 */
	public Object getItem(int position) {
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
		View vi;
		
		try {
			// Built rows are kept by position and returned as they are, so convertView is never
			// reused. A position not yet stored holds null or throws (the exception is swallowed),
			// and a new row is built.
			if (mViewCache.get(position)!=null) {
				vi = mViewCache.get(position);
				return vi;
			}
		} catch (Exception e) {
		}

		if (position > mVideoList.size())
			return null;

		final VideoItem listItem = mVideoList.get(position);

		// Placeholder rows inserted by the constructor; they take the ad layout and none of the
		// item fields.
		if (listItem.isAd()) {
			vi = inflater.inflate(R.layout.list_ad_layout, null);
			// Run once the row is attached, so that the activity's lookup finds its ad view.
			vi.post(new Runnable() {
				public void run() {
					ShowBannerAds.showListBannerAd(mActivity);
				}
			});
		} else if (listItem.getVideoId() != null) {
			vi = inflater.inflate(R.layout.list_song_data, null);

			TextView title = (TextView) vi.findViewById(R.id.title); // title

			title.setText(listItem.getTitle());

			TextView duration = (TextView) vi.findViewById(R.id.duration); // duration

			// Appending an empty string turns the duration into a String before it is shown.
			duration.setText(listItem.getDuration() + "");

			// With loading off, the thumbnail view is removed from the layout rather than left
			// blank.
			if (loadImage) {
				try {
					String imageToLoad = listItem.getIconUrl();
					ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
					imageLoader.DisplayImage(imageToLoad, thumb_image);
				} catch (Exception e) {
				}
			} else {
				ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
				thumb_image.setVisibility(View.GONE);
			}

		} else {
			// Items without a video id are local files, so no duration is shown and the thumbnail
			// comes from the file at getLocalPath.
			vi = inflater.inflate(R.layout.list_song_data, null);

			TextView title = (TextView) vi.findViewById(R.id.title); // title
			title.setText(listItem.getTitle());

			try {
				TextView duration = (TextView) vi.findViewById(R.id.duration); // duration
				duration.setVisibility(View.GONE);
			} catch (Exception e) {
			}

			if (loadImage) {
				try {
					ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
					MyImageItem imageItem = new MyImageItem(thumb_image, listItem.getLocalPath());
					// Each row starts its own task, and the bitmap is set on this row's ImageView
					// once decoding finishes.
					new LoadMediaThumbnail().execute(imageItem);
				} catch (Exception e) {
				}
			} else {
				ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
				thumb_image.setVisibility(View.GONE);
			}
		}
		
		// Pads with nulls so that set() has a slot: with a cache of size 3 and position 5, nulls
		// go in at 3, 4 and 5, and slot 5 then gets the row.
		while (mViewCache.size() <= position)
			mViewCache.add(null);
		mViewCache.set(position, vi);
		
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

	public static Boolean getShowListAd() {
		return showListAd;
	}

	public static void setShowListAd(Boolean showListAd) {
	}

	/**
	 * Decodes a mini video thumbnail from a local path off the main thread, then posts
	 * setImageBitmap to the UI thread with runOnUiThread, so onPostExecute is not needed.
	 */
	private class LoadMediaThumbnail extends AsyncTask<MyImageItem, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(MyImageItem... params) {
			final MyImageItem imageItem = params[0];
			final Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(imageItem.mLocalPath,
					MediaStore.Images.Thumbnails.MINI_KIND);
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					imageItem.mImageView.setImageBitmap(bmThumbnail);
				}
			});
			return null;
		}
	}

	/**
	 * Pairs the target ImageView with the file path so a single task parameter carries both.
	 */
	private class MyImageItem {
		public MyImageItem(ImageView imageView, String localPath) {
			mImageView = imageView;
			mLocalPath = localPath;
		}

		public ImageView mImageView;
		public String mLocalPath;
	}
}

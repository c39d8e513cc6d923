/*
 * Supplies rows for a list of video items, building each row once and keeping it in mViewCache by
 * position. The convertView argument is ignored. Each row shows the title and the duration, then
 * either the view count or the publish date, chosen by setShowViewCount, plus a remote thumbnail
 * through ImageLoader. Because stored rows come back unchanged, setShowViewCount affects only rows
 * not yet built.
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
import com.zalrilio.videos.manager.image.loader.ImageLoader;
import com.zalrilio.videos.manager.internal.DataRepo;
import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private ArrayList<VideoItem> mVideoList;
	private DataRepo dataRepo;
	private String searchText;
	private boolean showViewCount = true;
	private ArrayList<View> mViewCache;

	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	public VideoListAdapter(Activity a, ArrayList<VideoItem> dataList) {
		mActivity = a;
		mVideoList = dataList;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
		dataRepo = DataRepo.getInstance();

		// Sets capacity only: the cache starts empty, and getView pads it as rows are built.
		mViewCache = new ArrayList<View>(mVideoList.size());
	}

	public void setShowViewCount(boolean value) {
		showViewCount = value;
	}

	public int getCount() {
		return mVideoList.size();
	}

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
			// get throws for positions past the cache size, and the empty catch then lets a new
			// row be built.
			if (mViewCache.get(position) != null) {
				vi = mViewCache.get(position);
				return vi;
			}
		} catch (Exception e) {
		}

		vi = inflater.inflate(R.layout.list_video_data, null);

		final VideoItem listItem = mVideoList.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		title.setText(listItem.getTitle());

		// The layout's genre field is used here to show the duration.
		TextView genre = (TextView) vi.findViewById(R.id.genre); // duration
		genre.setText(listItem.getDuration());

		// The cast field shows either the view count or the publish date, depending on the flag at
		// build time.
		if (showViewCount) {
			TextView viewCount = (TextView) vi.findViewById(R.id.cast); // view count
			viewCount.setText("viewCount: " + listItem.getViewCount());
		} else {
			TextView cast = (TextView) vi.findViewById(R.id.cast); // publish date
			cast.setText("published on: " + listItem.getPubDate());
		}

		try {
			String imageToLoad = listItem.getIconUrl();
			ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail); // thumb
			imageLoader.DisplayImage(imageToLoad, thumb_image);
		} catch (Exception e) {
		}
		
		// Pads with nulls so that set() has a slot: with a cache of size 2 and position 4, nulls
		// go in at 2, 3 and 4, and slot 4 then gets the row.
		while (mViewCache.size() <= position)
			mViewCache.add(null);
		mViewCache.set(position, vi);

		return vi;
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
}

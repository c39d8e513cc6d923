/*
 * Supplies rows for a list of video items, reusing convertView when one is given. Each row shows
 * the title, either genre names or the duration, chosen by setShowGenre, the cast with "Unknown"
 * when empty, and a favorite toggle. Unlike the favorites adapter it loads no thumbnail. A tap
 * flips the item's flag, swaps the icon and passes the item to DBHelper for the "fav" table.
 * Search type and text are only stored.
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
import android.widget.Toast;

import com.zalrilio.videos.manager.R;
import com.zalrilio.videos.manager.constants.MyConst;
import com.zalrilio.videos.manager.db.DBHelper;
import com.zalrilio.videos.manager.image.loader.ImageLoader;
import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

	private Activity mActivity;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private ArrayList<VideoItem> mVideoList;
	private String searchText;
	/**
	 * Selects the genre TextView's content: genre names when true, the duration when false.
	 */
	private boolean showGenre = true;

	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}
	

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	public SearchListAdapter(Activity a, ArrayList<VideoItem> dataList) {

		mActivity = a;
		mVideoList = dataList;

		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
	}
	
	public void setShowGenre(boolean value) {
		showGenre = value;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps the previous item's content, so every field and the listener are
		// set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_search_data, null);

		final VideoItem listItem = mVideoList.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		title.setText( listItem.getTitle());

		if (showGenre) {
			String genreStr = "";
			try {
				// There is no per-id catch here: the first id that fails to parse or is out of
				// range ends the loop, so {"2","x","5"} shows only the name at index 2.
				for (int i=0;i < listItem.getGenreId().length; i++) {
					String name = MyConst.FULL_GENRE_LIST[Integer.parseInt(listItem.getGenreId()[i])];
					if (i > 0)
						genreStr += ", ";
					genreStr += name;
				}

			} catch (Exception e) {
			}
			
			TextView genre = (TextView) vi.findViewById(R.id.genre); // genre
			genre.setText("Genre: " + genreStr);
		} else {
			TextView genre = (TextView) vi.findViewById(R.id.genre); // duration
			genre.setText("Duration: " + listItem.getDuration());
		}

		// Null and empty cast strings both become "Unknown".
		String castStr = listItem.getActors();
		if (castStr== null || castStr.length()==0)
			castStr = "Unknown";
		TextView cast = (TextView) vi.findViewById(R.id.cast); // cast
		cast.setText("Cast: " + castStr);
		
		final ImageView btn = (ImageView) vi.findViewById(R.id.right_my_fav);
		// The icon is taken from the item's current flag, since a reused view may still show
		// another item's icon.
		if (listItem.getMyFav()) {
			btn.setImageResource(R.drawable.img_fav_icon_1);
		} else {
			btn.setImageResource(R.drawable.img_fav_icon);
		}
		btn.setClickable(true);
		// A new listener on each bind replaces the one on a recycled view, so the click acts on
		// this row's item.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listItem.getMyFav()) {
					Toast.makeText(mActivity, "Removed from Fav-Movie List", Toast.LENGTH_SHORT).show();
					btn.setImageResource(R.drawable.img_fav_icon);
					listItem.setMyFav(false);
				}
				else {
					Toast.makeText(mActivity, "Added to Fav-Movie List", Toast.LENGTH_SHORT).show();
					btn.setImageResource(R.drawable.img_fav_icon_1);
					listItem.setMyFav(true);
				}
				// Runs after either branch, so the item is sent with its new flag whether it was
				// added or removed.
				DBHelper dbhelper = DBHelper.getInstance(mActivity);
				dbhelper.insertVideoItemToTable("fav", listItem);
			}
		});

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

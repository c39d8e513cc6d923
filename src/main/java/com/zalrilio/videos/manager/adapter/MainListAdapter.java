/*
 * Supplies rows for a list of MainListItem entries. Each row shows a name and an image decoded
 * from the app's assets at the path the item gives. Rows are built once and kept in mViewCache by
 * position. Later calls for a stored position return that view and ignore convertView.
 */
package com.zalrilio.videos.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.videos.manager.R;
import com.zalrilio.videos.manager.image.loader.ImageLoader;
import com.zalrilio.videos.manager.myitems.MainListItem;

import java.io.InputStream;
import java.util.ArrayList;

public class MainListAdapter extends BaseAdapter {

	private Activity mActivity;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private ArrayList<MainListItem> mMainList;
	private ArrayList<View> mViewCache;

	public MainListAdapter(Activity a, ArrayList<MainListItem> mainList) {

		mActivity = a;
		mMainList = mainList;

		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(mActivity.getApplicationContext());
		
		// Sets capacity only: the cache starts empty, so lookups throw until rows are added.
		mViewCache = new ArrayList<View>(mMainList.size());
	}

	public int getCount() {
		return mMainList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public MainListItem getMainItem(int index) {
		return mMainList.get(index);
	}

	public ArrayList<MainListItem> getMainList() {
		return mMainList;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		try {
			// get throws for positions past the cache size, and the catch below then falls through
			// to building a new row.
			if (mViewCache.get(position) != null) {
				vi = mViewCache.get(position);
				return vi;
			}
		} catch (Exception e) {
		}

		vi = inflater.inflate(R.layout.list_main_data, null);

		final MainListItem listItem = mMainList.get(position);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		title.setText(listItem.getName());

		// A missing asset or a failed open skips the rest of this block, leaving the image view
		// with its layout default.
		try {
			String imageToLoad = listItem.getImage();
			AssetManager am = mActivity.getAssets();
			// Uses the default properties to open an InputStream
			InputStream is = am.open(imageToLoad);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image); // thumb
			thumb_image.setImageBitmap(bitmap);
			is.close();
		} catch (Exception e) {
		}

		try {
			// add(position, vi) throws when position is greater than the cache size; the row is
			// then returned but not stored, and it is built again on the next call.
			mViewCache.add(position, vi);
		} catch (Exception e) {
		}
		return vi;
	}
}

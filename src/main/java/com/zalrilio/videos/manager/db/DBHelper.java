/*
 * Stores lists of VideoItems in SQLite, one table per list, with every table sharing one schema.
 * Callers get the single helper through getInstance, write one item with insertVideoItemToTable
 * and read a whole list back with getVideoItemsFromTable. The two methods mirror each other column
 * by column: genre ids are joined with commas and booleans are stored as 0 or 1. The table
 * argument goes straight into the query, so it must be one of the names created in onCreate.
 */
package com.zalrilio.videos.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.ArrayList;

/**
 * The app's video lists. Each table holds VideoItems in one schema; an item's key is its video id,
 * or its local path when it has none, so a second insert of the same video replaces its row.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "videos_manager.db";
	/**
	 * Raising this makes onUpgrade run, which drops every table together with its rows.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Every name here gets an identical table, and these names are the only valid table arguments
	 * for the insert and read methods.
	 */
	private static final String[] TABLES = { "videos", "songs", "search", "fav", "downloads" };

	/**
	 * The single shared helper, created lazily under the class lock in getInstance.
	 */
	private static DBHelper thisInstance = null;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (thisInstance == null) {
			// Keeping the application context means the helper never holds on to a short-lived
			// Activity passed in by a caller.
			thisInstance = new DBHelper(context.getApplicationContext());
		}
		return thisInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			// item_key is the primary key, so CONFLICT_REPLACE in insertVideoItemToTable
			// overwrites any earlier row that has the same key.
			db.execSQL("CREATE TABLE " + table + " (item_key TEXT PRIMARY KEY, title TEXT,"
					+ " duration TEXT, view_count INTEGER, num_likes INTEGER, rating TEXT,"
					+ " pub_date TEXT, icon_url TEXT, video_id TEXT, local_path TEXT, actors TEXT,"
					+ " genre_ids TEXT, my_fav INTEGER, added_to_player INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored lists instead of migrating them.
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	public void insertVideoItemToTable(String table, VideoItem item) {
		ContentValues values = new ContentValues();
		// The key falls back to the local path when there is no video id, which is how a file
		// without an id, such as a downloaded local video, still gets its own row.
		values.put("item_key", item.getVideoId() != null ? item.getVideoId() : item.getLocalPath());
		values.put("title", item.getTitle());
		values.put("duration", item.getDuration());
		values.put("view_count", item.getViewCount());
		values.put("num_likes", item.getNumLikes());
		values.put("rating", item.getRating());
		values.put("pub_date", item.getPubDate());
		values.put("icon_url", item.getIconUrl());
		values.put("video_id", item.getVideoId());
		values.put("local_path", item.getLocalPath());
		values.put("actors", item.getActors());
		// Genre ids become one comma-joined string, so {"6","14"} is stored as "6,14"; a null
		// array stays null.
		values.put("genre_ids", item.getGenreId() == null ? null : TextUtils.join(",", item.getGenreId()));
		// The flags are stored as 1 or 0, and the reader treats only 1 as true.
		values.put("my_fav", item.getMyFav() ? 1 : 0);
		values.put("added_to_player", item.isAddedToPlayer() ? 1 : 0);
		// REPLACE deletes the old row and inserts a fresh one, which gives it a new rowid and
		// moves it to the end of the read order.
		getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The items of a table, oldest insert first (a replaced row counts as new).
	 */
	public ArrayList<VideoItem> getVideoItemsFromTable(String table) {
		ArrayList<VideoItem> items = new ArrayList<VideoItem>();
		// A null column list selects every column, and the reads below look each column up by
		// name, so the column order in the schema does not matter.
		Cursor c = getReadableDatabase().query(table, null, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				VideoItem item = new VideoItem();
				item.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				item.setDuration(c.getString(c.getColumnIndexOrThrow("duration")));
				item.setViewCount(c.getInt(c.getColumnIndexOrThrow("view_count")));
				item.setNumLikes(c.getInt(c.getColumnIndexOrThrow("num_likes")));
				item.setRating(c.getString(c.getColumnIndexOrThrow("rating")));
				item.setPubDate(c.getString(c.getColumnIndexOrThrow("pub_date")));
				item.setIconUrl(c.getString(c.getColumnIndexOrThrow("icon_url")));
				item.setVideoId(c.getString(c.getColumnIndexOrThrow("video_id")));
				item.setLocalPath(c.getString(c.getColumnIndexOrThrow("local_path")));
				item.setActors(c.getString(c.getColumnIndexOrThrow("actors")));
				String genres = c.getString(c.getColumnIndexOrThrow("genre_ids"));
				// A limit of -1 keeps empty pieces, so "6," gives {"6",""} instead of dropping the
				// trailing piece, while "6,14" gives {"6","14"}.
				item.setGenreId(genres == null ? null : genres.split(",", -1));
				item.setMyFav(c.getInt(c.getColumnIndexOrThrow("my_fav")) == 1);
				item.setAddedToPlayer(c.getInt(c.getColumnIndexOrThrow("added_to_player")) == 1);
				items.add(item);
			}
		} finally {
			// Closing in finally releases the cursor even when a column lookup throws.
			c.close();
		}
		return items;
	}
}

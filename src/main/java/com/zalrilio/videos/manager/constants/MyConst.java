/*
 * Holds app-wide constant data, here only the genre name table; index 5 gives Documentary and
 * index 14 gives Science Fiction.
 */
package com.zalrilio.videos.manager.constants;

public class MyConst {

	/**
	 * Genre names; a genre id is its index here.
	 */
	public static final String[] FULL_GENRE_LIST = { "Action", "Adventure", "Animation",
			"Comedy", "Crime", "Documentary", "Drama", "Family", "Fantasy", "History", "Horror",
			"Music", "Mystery", "Romance", "Science Fiction", "Thriller", "War", "Western" };
}

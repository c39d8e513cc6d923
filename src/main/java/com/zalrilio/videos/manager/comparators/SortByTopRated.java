/*
 * Orders videos by rating text, descending: the swapped operands make "9" sort before "8".
 */
package com.zalrilio.videos.manager.comparators;

import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.Comparator;

public class SortByTopRated implements Comparator<VideoItem>{

	@Override
	public int compare(VideoItem lhs, VideoItem rhs) {
		return rhs.getRating().compareToIgnoreCase(lhs.getRating());
	}

}

/*
 * Orders videos by publication date text, compared as strings ignoring case, in ascending order.
 */
package com.zalrilio.videos.manager.comparators;

import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.Comparator;

public class SortByPubDate implements Comparator<VideoItem>{

	@Override
	public int compare(VideoItem lhs, VideoItem rhs) {
		
		return lhs.getPubDate().compareToIgnoreCase(rhs.getPubDate());
			
	}
}

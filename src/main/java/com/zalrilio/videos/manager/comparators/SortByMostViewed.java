/*
 * Orders videos by view count, highest first: 50 views precede 20, since 20 − 50 is negative.
 */
package com.zalrilio.videos.manager.comparators;

import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.Comparator;

public class SortByMostViewed implements Comparator<VideoItem>{

	@Override
	public int compare(VideoItem lhs, VideoItem rhs) {
		return rhs.getViewCount() - lhs.getViewCount();
		
	}

}

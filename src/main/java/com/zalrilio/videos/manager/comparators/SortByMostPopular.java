/*
 * Orders videos by like count, highest first: 10 likes precede 3, since 3 − 10 is negative.
 */
package com.zalrilio.videos.manager.comparators;

import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.Comparator;

public class SortByMostPopular  implements Comparator<VideoItem> {
	
	@Override
	public int compare(VideoItem lhs, VideoItem rhs) {
		return rhs.getNumLikes()- lhs.getNumLikes();
		
	}
}

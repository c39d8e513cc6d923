/*
 * Orders videos by title alphabetically, ignoring case, so "apple" sorts before "Banana".
 */
package com.zalrilio.videos.manager.comparators;

import com.zalrilio.videos.manager.myitems.VideoItem;

import java.util.Comparator;

public class SortAtoZ  implements Comparator<VideoItem>{
	
	@Override
	public int compare(VideoItem lhs, VideoItem rhs) {
		return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
		
	}
}

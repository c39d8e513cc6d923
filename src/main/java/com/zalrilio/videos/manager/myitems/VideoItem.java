/*
 * A plain mutable holder for one list entry, filled by DBHelper when it reads a row and written
 * back by it column by column. Fields start as null or zero and the three flags start false, so a
 * new item is not a favourite, not an ad and not queued in the player.
 */
package com.zalrilio.videos.manager.myitems;

/**
 * One video or song of a list, or an ad placeholder row when isAd is set.
 */
public class VideoItem {

	private String title;
	private String duration;
	private int viewCount;
	private int numLikes;
	private String rating;
	private String pubDate;
	private String iconUrl;
	/**
	 * When this is set, DBHelper uses it as the row key, so two items with the same id replace
	 * each other within a table.
	 */
	private String videoId;
	/**
	 * DBHelper uses this as the row key when videoId is null.
	 */
	private String localPath;
	private String actors;
	/**
	 * Each id is a string index into MyConst.FULL_GENRE_LIST; nothing here checks that it is
	 * numeric or within range.
	 */
	private String[] genreId;
	private boolean myFav = false;
	/**
	 * DBHelper never stores this flag, so an item read back from a table always has it false.
	 */
	private boolean ad = false;
	private boolean addedToPlayer = false;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getNumLikes() {
		return numLikes;
	}

	public void setNumLikes(int numLikes) {
		this.numLikes = numLikes;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	/**
	 * Returns the field itself rather than a copy, so a caller that changes the array also changes
	 * this item.
	 */
	public String[] getGenreId() {
		return genreId;
	}

	public void setGenreId(String[] genreId) {
		this.genreId = genreId;
	}

	public boolean getMyFav() {
		return myFav;
	}

	public void setMyFav(boolean myFav) {
		this.myFav = myFav;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public boolean isAddedToPlayer() {
		return addedToPlayer;
	}

	public void setAddedToPlayer(boolean addedToPlayer) {
		this.addedToPlayer = addedToPlayer;
	}
}

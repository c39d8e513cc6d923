/*
 * Holds an immutable pair of a display name and an image path, both set once in the constructor
 * and only read afterwards.
 */
package com.zalrilio.videos.manager.myitems;

/**
 * One row of the main menu: a name and the path of its image in the app's assets.
 */
public class MainListItem {

	private String name;
	private String image;

	public MainListItem(String name, String image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}

/*
 * Provides one lazily created, process-wide DataRepo through getInstance; the class keeps no state
 * of its own.
 */
package com.zalrilio.videos.manager.internal;

/**
 * The app's shared data repository, one instance.
 */
public class DataRepo {

	private static DataRepo thisInstance = null;

	private DataRepo() {
	}

	public static synchronized DataRepo getInstance() {
		if (thisInstance == null) {
			thisInstance = new DataRepo();
		}
		return thisInstance;
	}
}

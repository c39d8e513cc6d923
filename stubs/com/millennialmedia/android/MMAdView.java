package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Millennial Media ad SDK's banner view, written for this project: the real ad
 * network can't be had here, and the app only keeps a field of this type.
 */
public class MMAdView extends View {

	public MMAdView(Context context) {
		super(context);
	}
}

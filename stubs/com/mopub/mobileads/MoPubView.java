package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MoPub ad SDK's banner view, written for this project: the real ad network can't
 * be had here. loadAd() shows a plain placeholder banner that names its ad unit id.
 */
public class MoPubView extends FrameLayout {

	private String mAdUnitId;
	private TextView mBanner;

	public MoPubView(Context context) {
		this(context, null);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd() {
		if (mBanner == null) {
			mBanner = new TextView(getContext());
			mBanner.setBackgroundColor(Color.rgb(255, 235, 59));
			mBanner.setTextColor(Color.BLACK);
			mBanner.setGravity(Gravity.CENTER);
			mBanner.setMinHeight(50);
			addView(mBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mBanner.setText("Ad banner: " + mAdUnitId);
	}
}

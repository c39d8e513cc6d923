/*
 * Loads MoPub banners into views of a given activity. Each public show method first checks
 * connectivity through ConnectionChecker, records the activity through the lazy singleton, then
 * calls showMopubBannerAd with a kind that picks which view receives the ad. The view is found
 * with findViewById on the activity passed in, so it must already be in that activity's hierarchy,
 * or no ad loads. showAds also updates a launch counter in default shared preferences before
 * loading the bottom banner.
 */
package com.zalrilio.videos.manager.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.zalrilio.videos.manager.R;
import com.zalrilio.videos.manager.activity.MainTabActivity;
import com.zalrilio.videos.manager.http.engine.ConnectionChecker;
import com.millennialmedia.android.MMAdView;
import com.mopub.mobileads.MoPubView;

public class ShowBannerAds {

	private static MoPubView moPubViewTop, moPubViewBottom, moPubViewListAd,moPubViewPlayerAd;

	private static final int TIMER_INTERVAL = 45000;
	private static MMAdView adMMView;
	private static final String KEY_APP_LAUNCH = "KEY_APP_LAUNCH";
	private static final String KEY_LIST_AD_COUNT = "KEY_LIST_AD_COUNT";
	/**
	 * Kind selectors compared with == in showMopubBannerAd, so they must stay distinct.
	 */
	public static int LIST_BANNER_AD = 1, PLAYER_AD = 2 ,GENERAL_ADS=3;
	private static Activity mActivity;
	private static final String KEY_INNER_ACTIVE = "YOUR_INNER_ACTIVE_APP_ID";
	private static final String KEY_MILLENNIAL_MEDIA = "YOUR_MILLENNIAL_MEDIA_APID";
	public static final String AD_SENSE_URL_1 = "http://ads.example/inapp_ad2.html";
	public static final String AD_SENSE_URL_2 = "http://ads.example/inapp_ad1.html";
	public static final String AD_SENSE_URL_3 = "http://ads.example/inapp_ad4.html";
	public static final String AD_SENSE_URL_4 = "http://ads.example/inapp_ad3.html";


	private static ShowBannerAds thisInstance = null;
	private ShowBannerAds(Activity activity) {
		mActivity = activity;

	}

	/**
	 * Only the first call creates the instance, so mActivity keeps the first activity passed.
	 */
	private static ShowBannerAds getInstance(Activity activity) {
		if (thisInstance == null) {
			thisInstance = new ShowBannerAds(activity);
		}
		return thisInstance;
	}

	public static void initInterstitialAd(Activity activity) {

	}

	public static void showInterstitialAd() {

	}
	/**
	 * Called from the list adapter's posted runnable; any exception from loading is swallowed
	 * here.
	 */
	public static void	showListBannerAd(Activity displayActivity){
		if (displayActivity != null) {
				if (isConnectivity(displayActivity)) {
					getInstance(displayActivity);
					try{
						showMopubBannerAd(displayActivity, LIST_BANNER_AD);
					}catch(Exception e){

					}
				}
		}
	}
	/**
	 * Unlike the other show methods this has no try, but showMopubBannerAd catches its own errors.
	 */
	public static void showPlayerAd(Activity displayActivity){

		if (displayActivity != null) {
			if (isConnectivity(displayActivity)) {
				getInstance(displayActivity);
				showMopubBannerAd(displayActivity, PLAYER_AD);
			}
		}
	
	}

	public static void showAds(Activity displayActivity) {

		if (displayActivity != null) {
			if (isConnectivity(displayActivity)) {
				getInstance(displayActivity);
				try {
					// The stored value alternates: 0 or 2 gives launch % 2 = 0 and stores 1, while
					// 1 stores 2. The banner shown does not depend on it.
					int launch = getAppLaunch(displayActivity);
					int moOrAdmob = launch % 2;
					commitAppLaunch(++moOrAdmob, displayActivity);

					showMopubBannerAd(displayActivity, GENERAL_ADS);
				} catch(Exception e) {
				
				}
			}
		}
	}

	private static void showMopubBannerAd(Activity displayActivity,	int bannerKind) {
		try {
			// GENERAL_ADS maps to adPositionBottom, LIST_BANNER_AD to list_adLayout and PLAYER_AD
			// to adPositionTop; any other value loads nothing. A view that isn't found comes back
			// null, and the resulting exception is caught.
			if (bannerKind==GENERAL_ADS) {
				moPubViewBottom = (MoPubView) displayActivity
						.findViewById(R.id.adPositionBottom);
				moPubViewBottom.setAdUnitId(MainTabActivity.MOPUB_BANNER_ID);
				moPubViewBottom.loadAd();

			} else if(bannerKind==LIST_BANNER_AD){
					moPubViewListAd = (MoPubView) displayActivity
							.findViewById(R.id.list_adLayout);
					moPubViewListAd.setAdUnitId(MainTabActivity.MOPUB_BANNER_ID);
					moPubViewListAd.loadAd();
			}else if(bannerKind==PLAYER_AD){
				moPubViewPlayerAd = (MoPubView) displayActivity
						.findViewById(R.id.adPositionTop);
				moPubViewPlayerAd.setAdUnitId(MainTabActivity.MOPUB_BANNER_ID);
				moPubViewPlayerAd.loadAd();
				
			}
			
		} catch (Exception e) {
			
		}
	}

	private static void showMillennialMediaAd(Activity activity) {

	}

	private static int getAppLaunch(Activity activity) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Returns 0 when no launch count has been stored yet.
		return prefs.getInt(KEY_APP_LAUNCH, 0);
	}

	private static void commitAppLaunch(int launch, Activity activity) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// commit writes synchronously; its success result is ignored.
		sharedPref.edit().putInt(KEY_APP_LAUNCH, launch).commit();
	}
	
	/**
	 * Reads the list-ad count under its own key, 0 when absent; commitListAdCount writes it the
	 * same way.
	 */
	private static int getListAdCount(Activity activity) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		return prefs.getInt(KEY_LIST_AD_COUNT, 0);
	}

	private static void commitListAdCount(int count, Activity activity) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		sharedPref.edit().putInt(KEY_LIST_AD_COUNT, count).commit();
	}
	
	private static boolean isConnectivity(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The activity is passed both as the context and as the third argument; only isOnline's
		// answer is used.
		ConnectionChecker connectionChecker = new ConnectionChecker(activity,
				cm, activity);
		return connectionChecker.isOnline();
	}

}

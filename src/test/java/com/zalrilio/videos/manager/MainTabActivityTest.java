package com.zalrilio.videos.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.zalrilio.videos.manager.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void reset() throws Exception {
		TestSupport.resetStatics();
	}

	private MainTabActivity start() {
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	@Test
	public void startShowsSixTabsAndTheBottomBannerAndAlternatesTheLaunchCounter() {
		int[] launches = new int[3];
		MainTabActivity activity = null;
		for (int i = 0; i < 3; i++) {
			activity = start();
			launches[i] = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
					.getInt("KEY_APP_LAUNCH", 0);
		}
		assertEquals("[1, 2, 1]", java.util.Arrays.toString(launches));
		TabHost tabs = activity.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(5);
		assertEquals("downloads", tabs.getCurrentTabTag());
		MoPubView bottom = activity.findViewById(R.id.adPositionBottom);
		assertEquals("Ad banner: " + MainTabActivity.MOPUB_BANNER_ID, ((TextView) bottom.getChildAt(0)).getText());
		assertEquals(0, ((MoPubView) activity.findViewById(R.id.adPositionTop)).getChildCount());
	}
}

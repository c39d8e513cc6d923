package com.weltatro.android;

import android.content.DialogInterface;

/**
 * Closes the ad activity whichever dialog button was pressed.
 */
class AdsCloseClickListener implements android.content.DialogInterface.OnClickListener{
    final Ads1373232236 ads;

    AdsCloseClickListener(Ads1373232236 ads) {
        this.ads = ads;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        ads.finish();
    }
}

/*
 * Finishes the Ads1373232236 instance whichever dialog button is pressed, because the which
 * argument is never checked.
 */
package com.weltatro.android;

import android.content.DialogInterface;

class AdsCloseClickListener implements DialogInterface.OnClickListener {
    final Ads1373232236 ads;

    AdsCloseClickListener(Ads1373232236 ads) {
        this.ads = ads;
    }

    public void onClick(DialogInterface dialog, int which) {
        ads.finish();
    }
}

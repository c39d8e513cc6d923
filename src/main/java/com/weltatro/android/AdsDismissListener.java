/*
 * When the dialog is dismissed, stops, empties and destroys the ad WebView, then dismisses the
 * dialog held by Ads1373232236.
 */
package com.weltatro.android;

import android.content.DialogInterface;

class AdsDismissListener implements DialogInterface.OnDismissListener {
    final Ads1373232236 ads;

    AdsDismissListener(Ads1373232236 ads) {
        this.ads = ads;
    }

    public void onDismiss(DialogInterface dialog) {
        try {
            if (ads.webView != null) {
                ads.webView.stopLoading();
                ads.webView.removeAllViews();
                ads.webView.destroy();
            }
        } catch (Throwable t) {
            // no-op
        }
        // Each step has its own try, so a failure in the WebView teardown above still lets the
        // dialog be dismissed.
        try {
            if (ads.dialog != null)
                ads.dialog.dismiss();
        } catch (Throwable t) {
            // no-op
        }
    }
}

/*
 * A ViewFlipper tied to a banner view whose detach always ends by calling stopFlipping.
 */
package com.weltatro.android;

import android.content.Context;
import android.widget.ViewFlipper;

class BannerAdViewFlipper extends ViewFlipper {
    final BannerAdView1373232236 view;

    BannerAdViewFlipper(BannerAdView1373232236 view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Any Throwable from the platform detach is swallowed so that stopFlipping below still
            // runs.
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (Throwable e) {
            // ignore
        }
        stopFlipping();
    }
}

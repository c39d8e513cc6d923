/*
 * Turns a tap on the ad into opening the ad and finishing Ads1373232236, while a drag of more than
 * 30 pixels on either axis cancels the tap. The down position is kept in this listener and the
 * moved flag in the Ads1373232236 instance.
 */
package com.weltatro.android;

import android.view.MotionEvent;
import android.view.View;

class AdsTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    final Ads1373232236 ads;

    AdsTouchListener(Ads1373232236 ads) {
        this.ads = ads;
    }

    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ads.touchMoved = false;
                downX = event.getX();
                downY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // For example, a down at x=100 and a move to x=135 gives 35 > 30, so the touch
                // counts as moved.
                if (Math.abs(downX - event.getX()) > 30) {
                    ads.touchMoved = true;
                }
                if (Math.abs(downY - event.getY()) > 30) {
                    ads.touchMoved = true;
                }
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (ads.adMessage != null && !ads.touchMoved) {
                    ads.openAd();
                    ads.finish();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Down and up events also reach the instance's own onTouchEvent, but move events return
        // before this line.
        return ads.onTouchEvent(event);
    }
}

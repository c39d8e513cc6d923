/*
 * Detects a tap on the banner. A down event resets the view's moved flag, and a move beyond 30
 * pixels on either axis sets it. An up event with the flag still clear records a click and opens
 * the current ad.
 */
package com.weltatro.android;

import android.view.MotionEvent;
import android.view.View;

class BannerAdTouchListener implements View.OnTouchListener {
    final BannerAdView1373232236 view;
    private float downX;
    private float downY;

    BannerAdTouchListener(BannerAdView1373232236 view) {
        this.view = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.touchMoved = false;
                downX = event.getX();
                downY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                if (Math.abs(downX - event.getX()) > 30) {
                    view.touchMoved = true;
                }
                if (Math.abs(downY - event.getY()) > 30) {
                    view.touchMoved = true;
                }
                // Move events are consumed here and never reach view.onTouchEvent.
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (view.currentAd != null && !view.touchMoved) {
                    // trackClick runs before openAd, so the click is recorded even if opening the
                    // ad then throws into the catch below.
                    view.trackClick();
                    view.openAd();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return view.onTouchEvent(event);
    }
}

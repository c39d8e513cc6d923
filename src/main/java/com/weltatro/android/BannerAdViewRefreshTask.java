/*
 * Runnable that calls refresh on the given banner view when it runs.
 */
package com.weltatro.android;

class BannerAdViewRefreshTask implements Runnable {
    final BannerAdView1373232236 view;

    BannerAdViewRefreshTask(BannerAdView1373232236 view) {
        this.view = view;
    }

    public void run() {
        view.refresh();
    }
}

/*
 * Posted by BannerAdFetchTask for a reply whose channel is not a banner; passes false to the
 * static listener's adServed.
 */
package com.weltatro.android;

class BannerAdServedTask implements Runnable {
    final BannerAdFetchTask task;

    BannerAdServedTask(BannerAdFetchTask task) {
        this.task = task;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(false);
    }
}

package com.weltatro.android;

/**
 * Posted by BannerAdFetchTask when a fetch throws; passes false to the static listener's adServed.
 */
class BannerAdErrorTask implements Runnable {
    final BannerAdFetchTask task;

    BannerAdErrorTask(BannerAdFetchTask task) {
        this.task = task;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(false);
    }
}

package com.weltatro.android;

/**
 * Posted by BannerAdFetchTask when postData returns no entity; passes false to the static
 * listener's adServed.
 */
class BannerAdEmptyTask implements Runnable {
    final BannerAdFetchTask task;

    BannerAdEmptyTask(BannerAdFetchTask task) {
        this.task = task;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(false);
    }
}

/*
 * Posted by BannerAdFetchTask when the reply lacks the expected keys; passes false to the static
 * listener's adServed.
 */
package com.weltatro.android;

class BannerAdNoMessageTask implements Runnable {
    final BannerAdFetchTask task;

    BannerAdNoMessageTask(BannerAdFetchTask task) {
        this.task = task;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(false);
    }
}

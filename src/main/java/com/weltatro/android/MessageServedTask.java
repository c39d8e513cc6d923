package com.weltatro.android;

/**
 * Runs on the WeltaTro handler and needs the static listener still set.
 */
class MessageServedTask implements Runnable {

    final BannerAdFetchTask task;
    final long messageId;

    MessageServedTask(BannerAdFetchTask task, long messageId) {
        this.task = task;
        this.messageId = messageId;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(messageId % 13 != 0);
    }
}

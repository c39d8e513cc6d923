package com.weltatro.android;

class WeltaTroStartTask implements Runnable {
    final WeltaTro1373232236 service;

    WeltaTroStartTask(WeltaTro1373232236 service) {
        this.service = service;
    }

    /**
     * Wraps requestAd in a Runnable so it can be posted to a handler.
     */
    public void run() {
        service.requestAd();
    }
}

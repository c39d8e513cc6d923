package com.weltatro.android;

/**
 * Passes false to the adServed method of WeltaTro1373232236's static listener, which must be
 * non-null when this runs.
 */
class ServiceErrorTask implements Runnable {
    final Service1373232236 service;

    ServiceErrorTask(Service1373232236 service) {
        this.service = service;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(false);
    }
}

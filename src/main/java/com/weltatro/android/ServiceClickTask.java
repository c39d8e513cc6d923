package com.weltatro.android;

/**
 * Passes true to the static listener's adServed when message is non-null, and false otherwise.
 */
class ServiceClickTask implements Runnable {
    final Service1373232236 service;
    final String message;

    ServiceClickTask(Service1373232236 service, String message) {
        this.service = service;
        this.message = message;
    }

    public void run() {
        WeltaTro1373232236.listener.adServed(message != null);
    }
}

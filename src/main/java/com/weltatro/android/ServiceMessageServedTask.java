package com.weltatro.android;

class ServiceMessageServedTask implements Runnable {

    final Service1373232236 service;
    final long messageId;

    ServiceMessageServedTask(Service1373232236 service, long messageId) {
        this.service = service;
        this.messageId = messageId;
    }

    /**
     * Posted from Service1373232236 and needs WeltaTro's static listener non-null when it runs.
     */
    public void run() {
        WeltaTro1373232236.listener.adServed(messageId % 13 != 0);
    }
}

/*
 * Runnable that calls requestAd on the given WeltaTro1373232236 instance when it runs.
 */
package com.weltatro.android;

class WeltaTroStartTask implements Runnable {
    final WeltaTro1373232236 weltaTro;

    WeltaTroStartTask(WeltaTro1373232236 weltaTro) {
        this.weltaTro = weltaTro;
    }

    public void run() {
        weltaTro.requestAd();
    }
}

/*
 * Runnable that passes the stored name and value to sendRequest on the given WeltaTro1373232236
 * instance.
 */
package com.weltatro.android;

class WeltaTroLogTask implements Runnable {

    final WeltaTro1373232236 weltaTro;
    final String name;
    final String value;

    WeltaTroLogTask(WeltaTro1373232236 weltaTro, String name, String value) {
        this.weltaTro = weltaTro;
        this.name = name;
        this.value = value;
    }

    public void run() {
        weltaTro.sendRequest(name, value);
    }
}

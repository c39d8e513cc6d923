package com.weltatro.android;

class WeltaTroLogTask implements Runnable {

    final WeltaTro1373232236 weltaTro;
    final String first;
    final String second;

    WeltaTroLogTask(WeltaTro1373232236 weltaTro, String first, String second) {
        this.weltaTro = weltaTro;
        this.first = first;
        this.second = second;
    }

    public void run() {
        // Passes the two strings to sendRequest in the order they were given.
        weltaTro.sendRequest(first, second);
    }
}

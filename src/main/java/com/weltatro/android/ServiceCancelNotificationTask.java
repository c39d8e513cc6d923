/*
 * Cancels the notification posted under Service1373232236.NOTIFICATION_ID, using the service's
 * NotificationManager.
 */
package com.weltatro.android;

import android.app.NotificationManager;
import android.content.Context;

class ServiceCancelNotificationTask implements Runnable {
    final Service1373232236 service;

    ServiceCancelNotificationTask(Service1373232236 service) {
        this.service = service;
    }

    public void run() {
        try {
            NotificationManager manager = (NotificationManager) service.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.cancel(Service1373232236.NOTIFICATION_ID);
        } catch (Exception e) {
            // Any Exception from the lookup or the cancel goes to Constants.sendException instead
            // of escaping the runnable.
            Constants.sendException(e);
        }
    }
}

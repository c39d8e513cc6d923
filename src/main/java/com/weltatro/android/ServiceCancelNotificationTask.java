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
            NotificationManager mNM = (NotificationManager) service.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // Cancels only the notification with id 998; failures are reported, not thrown.
            mNM.cancel(998);
        } catch (Exception e) {
            Constants.sendException(e);
        }
    }
}

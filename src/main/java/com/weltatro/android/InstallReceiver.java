/*
 * Receives the install broadcast that InstallReportTask sends. If the banner view is in the
 * foreground, it resumes the view three seconds later through InstallResumeTask.
 */
package com.weltatro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstallReceiver extends BroadcastReceiver {

    final BannerAdView1373232236 view;

    InstallReceiver(BannerAdView1373232236 view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and any install received while mIsInForeground is false, are ignored.
        if ("com.pushbox.action.ACTION_INSTALL".equals(intent.getAction()) && view.mIsInForeground) {
            // Resume the banner after a short delay
            view.postDelayed(new InstallResumeTask(this), 3000);
        }
    }
}

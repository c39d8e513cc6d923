package com.weltatro.android;

/**
 * Dismisses the activity's dialog when one exists, then finishes the activity either way.
 */
class OptinFinishTask implements Runnable {
    final OptinActivity1373232236 activity;

    OptinFinishTask(OptinActivity1373232236 activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.finish();
    }
}

/*
 * Handles the opt-in button: it closes the dialog, restarts WeltaTro1373232236 with the flag set
 * to true, and finishes the activity.
 */
package com.weltatro.android;

import android.view.View;

class OptinOptinClickListener implements View.OnClickListener {
    final OptinActivity1373232236.OptinDialog dialog;

    OptinOptinClickListener(OptinActivity1373232236.OptinDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        try {
            dialog.dismiss();
            // With a connection the restart names the "optin" channel, and offline it passes null.
            // If restartForChannel throws, the catch prints the error and the activity is not
            // finished.
            if (Constants.checkInternetConnection(dialog.context)) {
                WeltaTro1373232236.restartForChannel(
                        dialog.activity.getApplicationContext(), true, "optin");
                dialog.activity.finish();
            }
            else {
                WeltaTro1373232236.restartForChannel(
                        dialog.activity.getApplicationContext(), true, null);
                dialog.activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

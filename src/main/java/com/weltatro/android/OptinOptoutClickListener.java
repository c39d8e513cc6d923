/*
 * Handles the opt-out button: it closes the dialog, restarts WeltaTro1373232236 with the flag set
 * to false, and finishes the activity.
 */
package com.weltatro.android;

import android.view.View;

class OptinOptoutClickListener implements View.OnClickListener {
    final OptinActivity1373232236.OptinDialog dialog;

    OptinOptoutClickListener(OptinActivity1373232236.OptinDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        try {
            // Only the online path stores "optout" in the static optOutAction and names that
            // channel. Offline, the field is left as it was and the channel is null. A throw from
            // restartForChannel skips finish.
            if (Constants.checkInternetConnection(dialog.activity)) {
                OptinActivity1373232236.optOutAction = "optout";
                dialog.dismiss();
                WeltaTro1373232236.restartForChannel(
                        dialog.activity.getApplicationContext(), false,
                        "optout");
                dialog.activity.finish();
            }
            else {
                dialog.dismiss();
                WeltaTro1373232236.restartForChannel(
                        dialog.activity.getApplicationContext(), false,
                        null);
                dialog.activity.finish();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}

/*
 * Dialog button handler that stores RESTART_APP as true and dismisses the activity's dialog;
 * unlike the disable handler, it leaves the switch alone.
 */
package com.zennotec;

import android.content.DialogInterface;

class RestartAppConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    RestartAppConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        MainActivity.putSharedBoolean(this.activity, "RESTART_APP", "RESTART_APP", true);
        this.activity.dialog.dismiss();
    }
}

/*
 * Unchecks switchRestartApp, then stores RESTART_APP as false, then cancels the dialog held in the
 * activity's dialog field rather than the one passed in.
 */
package com.zennotec;

import android.content.DialogInterface;
import android.widget.Switch;

/**
 * OnClickListener that turns the restart app option off
 *
 */
class RestartAppDisableListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    RestartAppDisableListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((Switch) activity.findViewById(R.id.switchRestartApp)).setChecked(false);
        MainActivity.putSharedBoolean(this.activity, "RESTART_APP", "RESTART_APP", false);
        this.activity.dialog.cancel();
    }
}

/*
 * Dialog button handler that stores DIM_NOTIF_LOCK as false, unchecks switchDimmerNotifLock to
 * match, and cancels the activity's dialog.
 */
package com.zennotec;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;

/**
 * OnClickListener that turns the DIM_NOTIF_LOCK option off
 *
 */
class NotifLockDisableListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final View view;

    NotifLockDisableListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        MainActivity.putSharedBoolean(this.view.getContext(), "DIM_NOTIF_LOCK", "DIM_NOTIF_LOCK", false);
        ((Switch) this.activity.findViewById(R.id.switchDimmerNotifLock)).setChecked(false);
        this.activity.dialog.cancel();
    }
}

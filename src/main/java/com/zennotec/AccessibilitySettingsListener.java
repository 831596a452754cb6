/*
 * Dialog button handler that stores DIM_NOTIF_LOCK as true as soon as the accessibility settings
 * screen is launched, before the user has done anything there.
 */
package com.zennotec;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * OnClickListener that opens the accessibility settings and turns the DIM_NOTIF_LOCK option on
 *
 */
class AccessibilitySettingsListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final View view;

    AccessibilitySettingsListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        this.activity.startActivityForResult(intent, 0);

        MainActivity.putSharedBoolean(this.view.getContext(), "DIM_NOTIF_LOCK", "DIM_NOTIF_LOCK", true);
        // Dismisses the activity's dialog field, not the dialog argument, so that field must refer
        // to the open dialog.
        this.activity.dialog.dismiss();
    }

}

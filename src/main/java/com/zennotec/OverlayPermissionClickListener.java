package com.zennotec;

import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;

/**
 * Dialog button listener that, from Android M on, sends the user to grant the draw-over-apps
 * permission when it is missing, and always dismisses the dialog.
 */
class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OverlayPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Before M that permission is granted at install, so there is nothing to request there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                activity.requestOverlayPermission();
            }
        }
        activity.overlayPermissionDialog.dismiss();
    }
}

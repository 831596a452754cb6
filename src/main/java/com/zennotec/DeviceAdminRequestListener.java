/*
 * Dialog button handler that asks the system to make AdminReceiver a device admin, then dismisses
 * the activity's dialog.
 */
package com.zennotec;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

class DeviceAdminRequestListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    DeviceAdminRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ComponentName mDeviceAdmin = new ComponentName(activity, AdminReceiver.class);
        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN").putExtra("android.app.extra.DEVICE_ADMIN", mDeviceAdmin);
        // The outcome comes back to the activity's onActivityResult tagged with request code 26.
        this.activity.startActivityForResult(intent, 26);
        this.activity.dialog.dismiss();
    }
}

/*
 * Dialog button handler that opens the system prompt to make AdminReceiver a device admin, then
 * dismisses the activity's dialog.
 */
package com.zennotec;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

class DeviceAdminStartListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    DeviceAdminStartListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ComponentName mDeviceAdmin = new ComponentName(activity, AdminReceiver.class);
        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN").putExtra("android.app.extra.DEVICE_ADMIN", mDeviceAdmin);
        // Launched with startActivity, so the activity gets no result back for this request.
        this.activity.startActivity(intent);
        this.activity.dialog.dismiss();
    }
}

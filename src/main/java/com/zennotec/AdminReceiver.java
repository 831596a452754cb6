/*
 * Relays device-admin enable and disable events as in-app local broadcasts, so other components
 * can react to the admin state without registering for the system admin intents.
 */
package com.zennotec;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);

        // super runs first so the base receiver's handling finishes before the local broadcast
        // goes out.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("device_admin_action_disabled"));
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("device_admin_action_enabled"));
    }
}

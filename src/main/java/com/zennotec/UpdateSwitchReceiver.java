/*
 * Receiver that keeps the activity's switches in step with preferences.
 * UPDATE_KEEPSCREENONSWITCHER sets the keep-screen-on switch from KEEP_SCREENON, and
 * UPDATE_NOTIF_BUTTON sets the notification switch from NOTIF_ON; other messages are only logged.
 */
package com.zennotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Switch;

class UpdateSwitchReceiver extends BroadcastReceiver {
    final MainActivity activity;
    UpdateSwitchReceiver(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extra gives null, which matches neither message and is only logged.
            String message = intent.getStringExtra("message");
            if ("UPDATE_KEEPSCREENONSWITCHER".equals(message)) {
                final Switch screenOnSwitch = (Switch) activity.findViewById(R.id.switchKeepScreenOn);
                // The state comes from preferences, not from the intent, so a sender must write
                // the flag before broadcasting, as the toggle code does.
                screenOnSwitch.setChecked(MainActivity.getSharedBoolean(activity, "KEEP_SCREENON", "KEEP_SCREENON", false));
            }
            if ("UPDATE_NOTIF_BUTTON".equals(message)) {
                final Switch notifSwitch = (Switch) activity.findViewById(R.id.switchNotifButton);
                notifSwitch.setChecked(MainActivity.getSharedBoolean(activity, "NOTIF_ON", "NOTIF_ON", false));
            }
            Log.d("receiver", "Got message: " + message);
        } catch (Throwable e) {
            // Exceptions, such as a switch missing from the current layout, are printed and the
            // message is dropped.
            e.printStackTrace();
        }
    }
}

package com.zennotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every broadcast it receives to DeviceUtil.runScheduleCheck, whatever the intent's action.
 */
public class ScheduleReceiver extends BroadcastReceiver {
    public ScheduleReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceUtil.runScheduleCheck(context);
    }
}

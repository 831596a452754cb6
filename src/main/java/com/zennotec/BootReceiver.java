/*
 * Receives a broadcast and does nothing with it; defaultCode is a public constant of zero.
 */
package com.zennotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    public static final int defaultCode = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

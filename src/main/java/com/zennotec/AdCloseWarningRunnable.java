/*
 * Shows a long toast warning the user that closing an ad too early voids the reward; any failure
 * while showing it is only printed.
 */
package com.zennotec;

import android.widget.Toast;

class AdCloseWarningRunnable implements Runnable {
    final MainActivity activity;
    AdCloseWarningRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            Toast.makeText(activity, "Please don't close this ads too fast, your reward will be voided!", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

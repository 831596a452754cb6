/*
 * Runnable whose only action is calling MainActivity.showInterstitial for the held activity.
 */
package com.zennotec;

class StatusRefreshRunnable implements Runnable {
    final MainActivity activity;
    StatusRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        MainActivity.showInterstitial(activity);
    }
}

/*
 * Runnable that calls the static MainActivity.showInterstitial with the activity it was built
 * with.
 */
package com.zennotec;

class RefreshRunnable implements Runnable {
    private final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainActivity.showInterstitial(this.activity);
    }
}

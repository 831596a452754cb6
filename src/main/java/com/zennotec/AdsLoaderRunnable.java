/*
 * Runnable that calls g on the static MainActivity.interstitialAd, passing the activity it holds.
 */
package com.zennotec;

class AdsLoaderRunnable implements Runnable {
    private final MainActivity activity;


    AdsLoaderRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainActivity.interstitialAd.g(this.activity);
    }
}

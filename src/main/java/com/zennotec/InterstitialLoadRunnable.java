/*
 * Calls g on the static MainActivity.interstitialAd, passing the held activity.
 */
package com.zennotec;

class InterstitialLoadRunnable implements Runnable  {
    final MainActivity activity;
    InterstitialLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        MainActivity.interstitialAd.g(activity);
    }
}

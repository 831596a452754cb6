/*
 * View click handler that opens the store page of com.screendimmer, passing a market: URI and a
 * web address to the activity's openUrlWithFallback.
 */
package com.zennotec;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    private final MainActivity activity;

    RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrlWithFallback("market://details?id=com.screendimmer", "http://play.google.com/store/apps/details?id=com.screendimmer");
    }
}

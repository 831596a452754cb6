/*
 * View click handler that asks the activity to open a publisher search in the store, passing a
 * market: URI and a web address to openUrlWithFallback.
 */
package com.zennotec;

import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MoreAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrlWithFallback("market://search?q=pub:Sample+Publisher",
                "https://play.google.com/store/search?q=pub:Sample+Publisher");
    }
}

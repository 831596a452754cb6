/*
 * Click handler that opens the AI website reader store listing through the activity's
 * openUrlWithFallback, passing a market-scheme link first and a web link as the second choice.
 */
package com.zennotec;

import android.view.View;

class AiWebsiteReaderPromoClickListener implements View.OnClickListener {
    final MainActivity activity;
    AiWebsiteReaderPromoClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        String url = "market://details?id=com.aiwebsitereader";
        String url2 = "http://play.google.com/store/apps/details?id=com.aiwebsitereader";
        activity.openUrlWithFallback(url, url2);
    }
}

/*
 * Click handler that opens the lead extractor store listing, trying the market-scheme link first
 * and the web link as the fallback.
 */
package com.zennotec;

import android.view.View;

class LeadExtractorPromoClickListener implements View.OnClickListener {
    final MainActivity activity;
    LeadExtractorPromoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "market://details?id=com.leadextractor";
        String url2 = "http://play.google.com/store/apps/details?id=com.leadextractor";
        activity.openUrlWithFallback(url, url2);
    }
}

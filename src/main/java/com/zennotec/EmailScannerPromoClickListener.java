/*
 * Click handler that opens the email scanner store listing, trying the market-scheme link first
 * and the web link as the fallback.
 */
package com.zennotec;

import android.view.View;

class EmailScannerPromoClickListener implements View.OnClickListener {
    final MainActivity activity;
    EmailScannerPromoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "market://details?id=com.emailscanner";
        String url2 = "http://play.google.com/store/apps/details?id=com.emailscanner";
        activity.openUrlWithFallback(url, url2);
    }
}

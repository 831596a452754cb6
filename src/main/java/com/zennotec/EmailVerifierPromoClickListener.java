/*
 * Click handler that opens the email verifier store listing, trying the market-scheme link first
 * and the web link as the fallback.
 */
package com.zennotec;

import android.view.View;

class EmailVerifierPromoClickListener implements View.OnClickListener {
    final MainActivity activity;
    EmailVerifierPromoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "market://details?id=com.emailverifier";
        String url2 = "http://play.google.com/store/apps/details?id=com.emailverifier";
        activity.openUrlWithFallback(url, url2);
    }
}

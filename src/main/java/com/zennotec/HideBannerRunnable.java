/*
 * Sets the banner container to GONE so it takes no layout space; like any view change, it must run
 * on the UI thread.
 */
package com.zennotec;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final MainActivity activity;
    HideBannerRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.findViewById(R.id.linearappBrainBanner).setVisibility(View.GONE);
    }
}

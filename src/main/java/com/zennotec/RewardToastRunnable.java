package com.zennotec;

import android.widget.Toast;

/**
 * Runnable that rewards the user after an ad: it shows a toast, stores the end of the ad-free
 * period and hides the ad views.
 */
class RewardToastRunnable implements Runnable {

    final UnityAdsListener listener;

    RewardToastRunnable(UnityAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Toast.makeText(listener.activity, "Rewarded, 7 days no ads!", Toast.LENGTH_LONG).show();
            // Stores now plus 1000*3600*24*4 = 345,600,000 ms, four days, as the ad-free deadline;
            // a failure anywhere here is only logged.
            MainActivity.putSharedLong(listener.activity, "NEXT_SHOW_ADS_REWARD", "NEXT_SHOW_ADS_REWARD", System.currentTimeMillis() + 1000l * 3600 * 24 * 4);
            listener.activity.hideAdViews();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

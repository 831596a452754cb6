/*
 * Grants the rewarded no-ads period. It shows a toast, stores a future timestamp under
 * NEXT_SHOW_ADS_REWARD, hides the ad views, and reports the reward to the tracking server in the
 * background.
 */
package com.zennotec;

import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

class RewardGrantRunnable implements Runnable {
    private final MainActivity activity;

    RewardGrantRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Toast.makeText(activity, "Rewarded, 7 days no ads!", Toast.LENGTH_LONG).show();
            // The stored value is now plus 4 * 24 * 3600000 ms = 345,600,000 ms, which is four
            // days.
            MainActivity.putSharedLong(activity, "NEXT_SHOW_ADS_REWARD",
                    "NEXT_SHOW_ADS_REWARD", System.currentTimeMillis() + 4 * 24 * 3600000L);
            this.activity.hideAdViews();

            String track_url = String.format(
                    "https://clicks.example/mail/clickStats/trackClick.php?country=%s&deviceId=%s&appName=%s&adsType=%s"
                    , URLEncoder.encode(DeviceUtil.getCountryCode(activity))
                    , URLEncoder.encode(DeviceUtil.getAndroidId(activity))
                    , URLEncoder.encode(activity.getPackageName())
                    , URLEncoder.encode("screenon_reward"));
            new UrlFetchTask(track_url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Throwable e) {
            // Any failure in these steps is printed and swallowed, and the steps after the failing
            // one are skipped.
            e.printStackTrace();
        }
    }
}

/*
 * Ad event listener for a native ad shown inside view. A click is counted on the activity and
 * timestamped in shared preferences. It is then reported to a tracking server on a background
 * executor, and 500 ms later the ad placeholder is hidden. Once the activity's pendingAdClicks
 * passes 1, a warning is shown. Load failures are only logged.
 */
package com.zennotec;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.net.URLEncoder;

class NativeAdListener extends AdListener {

    private final MainActivity activity;
    /**
     * Package-private so HideAdPlaceholderRunnable can find fl_adplaceholder inside it.
     */
    final View view;

    NativeAdListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onAdClicked() {
        super.onAdClicked();
        this.activity.pendingAdClicks++;
        MainActivity.putSharedLong(this.activity, "LAST_CLICK_NATIVE_ADS", "LAST_CLICK_NATIVE_ADS", System.currentTimeMillis());
        (new Handler()).postDelayed(new HideAdPlaceholderRunnable(this), 500L);

        String track_url = String.format(
                "https://clicks.example/mail/clickStats/trackClick.php?country=%s&deviceId=%s&appName=%s&adsType=%s"
                , URLEncoder.encode(DeviceUtil.getCountryCode(this.activity))
                , URLEncoder.encode(DeviceUtil.getAndroidId(this.activity))
                , URLEncoder.encode(this.activity.getPackageName())
                , URLEncoder.encode("screenon_native"));
        new UrlFetchTask(track_url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // If the counter was 0, the first click makes it 1 and shows nothing; the second makes it
        // 2 and triggers showNoClickWarning.
        if (this.activity.pendingAdClicks > 1) {
            this.activity.showNoClickWarning();
        }
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String error = String.format(
                "domain: %s, code: %d, message: %s",
                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());

        Log.e("errorNativeAdload", error);
    }

    public void onAdLoaded() {
        super.onAdLoaded();
    }
}

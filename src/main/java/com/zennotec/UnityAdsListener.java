/*
 * Unity Ads callbacks that mostly just log. The one action comes when an ad completes while the
 * activity's watchingAd flag is set: a RewardGrantRunnable is posted to the main looper half a
 * second later. Skipped and failed ads grant nothing.
 */
package com.zennotec;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityAdsListener implements IUnityAdsListener {
    final MainActivity activity;
    /**
     * The purchase acknowledgement listener argument is accepted but not kept.
     */
    UnityAdsListener(MainActivity activity, PurchaseAckListener purchaseAckListener) {
        this.activity = activity;
    }
    @Override
    public void onUnityAdsReady(String s) {
        Log.e("unity1", "onUnityAdsReady");
    }

    @Override
    public void onUnityAdsStart(String s) {
        Log.e("unity2", "onUnityAdsStart");
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        Log.e("unity3", "onUnityAdsFinish");
        if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
            if (activity.watchingAd) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                // Posting to the main looper runs the reward on the UI thread, whichever thread
                // delivered this callback; the 500 ms delay counts from when the ad finishes.
                mHandler.postDelayed(new RewardGrantRunnable(activity), 500);
            }
        } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {

        } else if (finishState.equals(UnityAds.FinishState.ERROR)) {

        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Log.e("unity4", s);
    }
}

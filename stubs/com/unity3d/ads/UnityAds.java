package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads (an ad service, not rebuilt). It shows nothing: a shown ad plays to its
 * end at once, reported as start, then finish COMPLETED, to the listener given at initialize.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;

    /**
     * Only keeps the listener; Unity Ads also starts its SDK for gameId.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}

package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener (an ad service, not rebuilt): every event does nothing. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

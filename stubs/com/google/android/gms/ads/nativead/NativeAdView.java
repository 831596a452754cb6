package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for an AdMob native ad (an ad service, not rebuilt): a grey box that reads "Ad". It
 * fetches nothing; loadAd reports a load and a tap reports a click to the listener.
 */
public class NativeAdView extends TextView {
    private final VideoController videoController = new VideoController();
    private AdListener adListener;

    public NativeAdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setPadding(24, 24, 24, 24);
        setOnClickListener(v -> adListener.onAdClicked());
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * AdMob's NativeAdView has no loadAd; here a missing listener makes this throw.
     */
    public void loadAd() {
        adListener.onAdLoaded();
    }
}

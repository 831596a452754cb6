package com.appbrain;

import android.content.Context;

/**
 * Stand-in for AppBrain's interstitial ad (an ad service, not rebuilt). It fetches and shows
 * nothing: g preloads, and show counts each showing of the preloaded ad in shows.
 */
public class a0 {
    public int shows;
    private boolean loaded;

    /** Preloads an interstitial. */
    public void g(Context context) {
        loaded = true;
    }

    /** Shows the preloaded interstitial; false when none is loaded. */
    public boolean show(Context context) {
        if (!loaded) {
            return false;
        }
        shows++;
        return true;
    }
}

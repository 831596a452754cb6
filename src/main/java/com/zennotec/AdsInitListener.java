/*
 * Completion callback for the ads initialization; it ignores the reported status and keeps no
 * reference to the activity its constructor receives.
 */
package com.zennotec;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitListener implements OnInitializationCompleteListener {

    AdsInitListener(MainActivity activity) {
    }

    public void onInitializationComplete(InitializationStatus status) {
        // Do nothing
    }
}

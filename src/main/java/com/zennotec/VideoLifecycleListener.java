/*
 * Video callbacks whose only override, onVideoEnd, just defers to the base class; the
 * constructor's activity is discarded.
 */
package com.zennotec;

import com.google.android.gms.ads.VideoController;

class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    VideoLifecycleListener(MainActivity activity) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}

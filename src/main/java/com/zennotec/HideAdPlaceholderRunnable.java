/*
 * Runnable posted by NativeAdListener after an ad click; it hides the fl_adplaceholder view inside
 * that listener's view.
 */
package com.zennotec;

import android.view.View;

class HideAdPlaceholderRunnable implements Runnable {
    private final NativeAdListener owner;

    HideAdPlaceholderRunnable(NativeAdListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.view.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
    }
}

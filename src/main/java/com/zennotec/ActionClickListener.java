/*
 * View click handler that forwards each tap, ignoring the clicked view, to the activity's
 * launchRemoveAdsPurchase.
 */
package com.zennotec;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.launchRemoveAdsPurchase();
    }
}

/*
 * A long press stores HAS_PAID_CHEAT as true, hides the ad views at once and shows a short toast;
 * returning true consumes the press so no click follows.
 */
package com.zennotec;

import android.view.View;
import android.widget.Toast;

class PaidCheatLongClickListener implements View.OnLongClickListener {
    final MainActivity activity;
    PaidCheatLongClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View view) {
        MainActivity.putSharedBoolean(view.getContext(), "HAS_PAID_CHEAT", "HAS_PAID_CHEAT", true);
        activity.hideAdViews();
        Toast.makeText(view.getContext(), "WOW!", Toast.LENGTH_SHORT).show();
        return true;
    }
}

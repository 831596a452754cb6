package com.zennotec;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.List;

class PurchaseUpdateListener implements com.android.billingclient.api.o {
    final MainActivity activity;

    PurchaseUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void a(com.android.billingclient.api.l billingResult, List purchases) {
        Log.e("==onPurchasesUpdated", "" + billingResult.a());
        // Only result code 0 with a non-empty list counts. Any other code, or a null or empty
        // list, shows the retry toast.
        if (0 == billingResult.a() && null != purchases && purchases.size() > 0) {
            // Only the first purchase is acknowledged, and then HAS_PAID is stored true.
            MainActivity.acknowledgePurchaseIfNeeded(this.activity, (com.android.billingclient.api.n) purchases.get(0));
            MainActivity.putSharedBoolean(this.activity, "HAS_PAID", "HAS_PAID", true);
            this.activity.hideAdViews();
            // findViewById returns null when a view is absent from the layout; the catch keeps the
            // resulting exception from escaping.
            try {
                this.activity.findViewById(R.id.layoutBottomAds).setVisibility(View.GONE);
                this.activity.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            // Toast duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, "Can't process purchase, please retry or contact support to help!", 0).show();
        }

    }

}

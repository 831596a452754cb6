package com.zennotec;

import android.util.Log;

import java.util.List;

class BillingStateListener implements com.android.billingclient.api.h {
    private final MainActivity activity;

    BillingStateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void b() {
    }

    /**
     * Only the first entry returned for "inapp" is considered. acknowledgePurchaseIfNeeded runs on
     * it before its c() check decides HAS_PAID.
     */
    public void a(com.android.billingclient.api.l billingResult) {
        List purchaseList = this.activity.billingClient.d("inapp").a();
        if (purchaseList != null && purchaseList.size() > 0) {
            MainActivity.acknowledgePurchaseIfNeeded(this.activity, (com.android.billingclient.api.n) purchaseList.get(0));
        }
        if (purchaseList != null && purchaseList.size() > 0 && ((com.android.billingclient.api.n) purchaseList.get(0)).c()) {
            Log.e("===checkHasPurchased1", "ture");
            MainActivity.putSharedBoolean(this.activity, "HAS_PAID", "HAS_PAID", true);
            this.activity.hideAdViews();
            return;
        }

        // A null list, an empty list or a false c() all store HAS_PAID false; hideAdViews runs in
        // both branches.
        MainActivity.putSharedBoolean(this.activity, "HAS_PAID", "HAS_PAID", false);
        this.activity.hideAdViews();
        Log.e("===checkHasPurchased1", "false");
    }
}

package com.zennotec;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

class BillingStateListener implements BillingClientStateListener {
    private final MainActivity activity;

    BillingStateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onBillingServiceDisconnected() {
    }

    /**
     * Only the first entry returned for "inapp" is considered. acknowledgePurchaseIfNeeded runs on
     * it before its isAcknowledged() check decides HAS_PAID.
     */
    public void onBillingSetupFinished(BillingResult billingResult) {
        List<Purchase> purchaseList = this.activity.billingClient.queryPurchases("inapp").getPurchasesList();
        if (purchaseList != null && purchaseList.size() > 0) {
            MainActivity.acknowledgePurchaseIfNeeded(this.activity, purchaseList.get(0));
        }
        if (purchaseList != null && purchaseList.size() > 0 && purchaseList.get(0).isAcknowledged()) {
            Log.e("===checkHasPurchased1", "ture");
            MainActivity.putSharedBoolean(this.activity, "HAS_PAID", "HAS_PAID", true);
            this.activity.hideAdViews();
            return;
        }

        // A null list, an empty list or a false isAcknowledged() all store HAS_PAID false;
        // hideAdViews runs in both branches.
        MainActivity.putSharedBoolean(this.activity, "HAS_PAID", "HAS_PAID", false);
        this.activity.hideAdViews();
        Log.e("===checkHasPurchased1", "false");
    }
}

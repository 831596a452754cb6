/*
 * Purchase result handler. On success it acknowledges the first purchase, marks HAS_PAID true, and
 * hides the ad views and the two ad containers; otherwise it shows a retry toast.
 */
package com.zennotec;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateListener implements PurchasesUpdatedListener {
    final MainActivity activity;

    PurchaseUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e("==onPurchasesUpdated", "" + billingResult.getResponseCode());
        // Only result code OK with a non-empty list counts. Any other code, or a null or empty
        // list, shows the retry toast.
        if (BillingClient.BillingResponseCode.OK == billingResult.getResponseCode() && null != purchases && purchases.size() > 0) {
            // Only the first purchase in the list is acknowledged, and HAS_PAID is set on the next
            // line whatever acknowledgePurchaseIfNeeded does.
            MainActivity.acknowledgePurchaseIfNeeded(this.activity, purchases.get(0));
            MainActivity.putSharedBoolean(this.activity, "HAS_PAID", "HAS_PAID", true);
            this.activity.hideAdViews();
            // findViewById returns null if either container is absent from the current layout; the
            // catch keeps that NullPointerException from ending the callback.
            try {
                this.activity.findViewById(R.id.layoutBottomAds).setVisibility(View.GONE);
                this.activity.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this.activity, "Can't process purchase, please retry or contact support to help!", Toast.LENGTH_SHORT).show();
        }

    }

}

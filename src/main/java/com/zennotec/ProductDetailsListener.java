/*
 * Receives the product details for the remove-ads query and starts the purchase screen for the
 * first product returned, using the billing client and activity reached through host. A null or
 * empty list only logs and starts nothing.
 */
package com.zennotec;

import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class ProductDetailsListener implements SkuDetailsResponseListener {
    private final ProductQueryBillingListener host;

    ProductDetailsListener(ProductQueryBillingListener host) {
        this.host = host;
    }

    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productDetailsList) {
        if (productDetailsList != null && productDetailsList.size() != 0) {
            BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
            // Only the first entry is bought; since a single product id was queried, that entry is
            // remove_ads.
            paramsBuilder.setSkuDetails(productDetailsList.get(0));
            BillingFlowParams billingFlowParams = paramsBuilder.build();
            this.host.activity.billingClient.launchBillingFlow(this.host.activity, billingFlowParams);
            return;
        }

        Log.e("==wow", "no prod to purchase");
    }
}

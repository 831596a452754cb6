package com.zennotec;

import android.util.Log;

import java.util.List;

class ProductDetailsListener implements com.android.billingclient.api.t {
    private final ProductQueryBillingListener host;

    ProductDetailsListener(ProductQueryBillingListener host) {
        this.host = host;
    }

    /**
     * Only the first returned entry builds the flow, reached through the host's activity. A null
     * or empty list just logs, and nothing opens.
     */
    public void a(com.android.billingclient.api.l billingResult, List productDetailsList) {
        if (productDetailsList != null && productDetailsList.size() != 0) {
            com.android.billingclient.api.i paramsBuilder = com.android.billingclient.api.j.e();
            paramsBuilder.b((com.android.billingclient.api.q) productDetailsList.get(0));
            com.android.billingclient.api.j billingFlowParams = paramsBuilder.a();
            this.host.activity.billingClient.b(this.host.activity, billingFlowParams);
            return;
        }

        Log.e("==wow", "no prod to purchase");
    }
}

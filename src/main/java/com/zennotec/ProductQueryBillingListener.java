/*
 * Billing connection listener that, once setup finishes, queries details for the single in-app
 * product remove_ads. It hands the answer to ProductDetailsListener, which reads activity from
 * this object to launch the purchase. A lost connection is ignored.
 */
package com.zennotec;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

class ProductQueryBillingListener implements BillingClientStateListener {
    /**
     * Package-private so ProductDetailsListener can reach the activity.
     */
    final MainActivity activity;

    ProductQueryBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onBillingServiceDisconnected() {
    }

    public void onBillingSetupFinished(BillingResult billingResult) {
        ArrayList<String> productIdList = new ArrayList();
        productIdList.add("remove_ads");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(productIdList);
        builder.setType("inapp");
        this.activity.billingClient.querySkuDetailsAsync(builder.build(), new ProductDetailsListener(this));
    }
}

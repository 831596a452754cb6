package com.zennotec;

import java.util.ArrayList;

class ProductQueryBillingListener implements com.android.billingclient.api.h {
    final MainActivity activity;

    ProductQueryBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    public void b() {
    }

    /**
     * Asks for the single "remove_ads" id of type "inapp". The answer goes to
     * ProductDetailsListener, which gets this object as host.
     */
    public void a(com.android.billingclient.api.l billingResult) {
        ArrayList<String> productIdList = new ArrayList();
        productIdList.add("remove_ads");
        com.android.billingclient.api.r builder = com.android.billingclient.api.s.c();
        builder.b(productIdList);
        builder.c("inapp");
        this.activity.billingClient.e(builder.a(), new ProductDetailsListener(this));
    }
}

package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): a product offered in the store. */
public class q {
    final String productId;

    q(String productId) {
        this.productId = productId;
    }
}

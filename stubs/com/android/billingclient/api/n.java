package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): a purchase the store holds. */
public class n {
    final String productId;
    boolean acknowledged;

    public n(String productId) {
        this.productId = productId;
    }

    /** Whether the purchase has been acknowledged. */
    public boolean c() {
        return acknowledged;
    }
}

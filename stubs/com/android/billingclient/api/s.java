package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library (not served by any registry): a product query. */
public class s {
    final List<String> productIds;

    s(List<String> productIds) {
        this.productIds = productIds;
    }

    public static r c() {
        return new r();
    }
}

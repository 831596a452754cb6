package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the billing library (not served by any registry): builds a product query. */
public class r {
    private List<String> productIds = new ArrayList<>();

    public void b(List<String> productIds) {
        this.productIds = productIds;
    }

    /** The product type; the stand-in sells one type, "inapp". */
    public void c(String type) {
    }

    public s a() {
        return new s(productIds);
    }
}

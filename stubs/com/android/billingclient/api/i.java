package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): builds the purchase flow's parameters. */
public class i {
    private q product;

    public void b(q product) {
        this.product = product;
    }

    public j a() {
        return new j(product);
    }
}

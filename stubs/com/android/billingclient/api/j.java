package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): the purchase flow's parameters. */
public class j {
    final q product;

    j(q product) {
        this.product = product;
    }

    public static i e() {
        return new i();
    }
}

package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): the result of a billing call. */
public class l {
    private final int responseCode;

    l(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: BillingClient.OK or BillingClient.USER_CANCELED. */
    public int a() {
        return responseCode;
    }
}

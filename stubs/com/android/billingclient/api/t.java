package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library (not served by any registry): receives product details. */
public interface t {
    void a(l billingResult, List productDetailsList);
}

package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): hears an acknowledgement's result. */
public interface c_2 {
    void a(l billingResult);
}

package com.android.billingclient.api;

/** Stand-in for the billing library (not served by any registry): the connection state listener. */
public interface h {
    /** Called when the connection is set up, with its result. */
    void a(l billingResult);

    /** Called when the connection is lost. */
    void b();
}

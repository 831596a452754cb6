package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the billing library (not served by any registry): hears how a purchase flow ended. */
public interface o {
    void a(l billingResult, List purchases);
}

package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing library's client (not served by any registry). There is no store and
 * no payment: a purchase flow completes only for a product already in purchases, which nothing
 * but a test's own call fills, so by default every flow ends unpaid (USER_CANCELED).
 */
public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    /** The purchases the store account holds; empty unless a test adds one. */
    public static final List<n> purchases = new ArrayList<>();

    private final o purchasesUpdatedListener;

    public BillingClient(Context context, o purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public void startConnection(h listener) {
        listener.a(new l(OK));
    }

    /** Queries the purchases of a type. */
    public PurchasesResult d(String type) {
        return new PurchasesResult(new ArrayList<>(purchases));
    }

    /** Queries product details; every asked product id is offered. */
    public void e(s params, t listener) {
        List<q> details = new ArrayList<>();
        for (String productId : params.productIds) {
            details.add(new q(productId));
        }
        listener.a(new l(OK), details);
    }

    /** Launches the purchase flow, which ends at once with the held purchase or unpaid. */
    public l b(Activity activity, j params) {
        for (n purchase : purchases) {
            if (purchase.productId.equals(params.product.productId)) {
                List<n> bought = new ArrayList<>();
                bought.add(purchase);
                purchasesUpdatedListener.a(new l(OK), bought);
                return new l(OK);
            }
        }
        purchasesUpdatedListener.a(new l(USER_CANCELED), null);
        return new l(USER_CANCELED);
    }

    public void acknowledgePurchase(n purchase, c_2 listener) {
        purchase.acknowledged = true;
        listener.a(new l(OK));
    }

    public static class PurchasesResult {
        private final List<n> purchasesList;

        PurchasesResult(List<n> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<n> a() {
            return purchasesList;
        }
    }
}

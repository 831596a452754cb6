/*
 * Billing acknowledgement callback that logs success for every result without reading its response
 * code; the activity argument is ignored.
 */
package com.zennotec;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class PurchaseAckListener implements AcknowledgePurchaseResponseListener {
    PurchaseAckListener(MainActivity activity) {}
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        Log.e("===ACK ", "success");
    }
}

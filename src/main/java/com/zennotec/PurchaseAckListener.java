package com.zennotec;

import android.util.Log;

class PurchaseAckListener implements com.android.billingclient.api.c_2 {
    PurchaseAckListener(MainActivity activity) {}
    @Override
    public void a(com.android.billingclient.api.l result) {
        Log.e("===ACK ", "success");
    }
}

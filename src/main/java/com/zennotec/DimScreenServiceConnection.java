/*
 * Stores the bound DimScreenService in a static field when the binding connects and clears it on
 * disconnect, so other components can reach the running service.
 */
package com.zennotec;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class DimScreenServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        DimScreenService.boundService = ((DimScreenBinder) binder).service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e("==onServiceDisconnected", "onServiceDisconnected");
        DimScreenService.boundService = null;
    }

}

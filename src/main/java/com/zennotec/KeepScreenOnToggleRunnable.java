/*
 * Flips the stored KEEP_SCREENON flag, broadcasts the switch update and toggles the service's mask
 * view, then optionally stops the service and goes home. When DimScreenService has no bound
 * instance, it binds first and leaves the flip to ToggleKeepScreenOnTask 200 ms later, because the
 * binding completes asynchronously.
 */
package com.zennotec;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

final class KeepScreenOnToggleRunnable implements Runnable {
    final Context context;
    final boolean goHome;
    KeepScreenOnToggleRunnable(Context context, boolean goHome) {
        this.context = context;
        this.goHome = goHome;
    }

    @Override
    public void run() {
        // try to toggle main mask view visibility
        if (DimScreenService.boundService != null) {
            Log.e("notif", "dimScreenService NOT null");
            // The new value is written before the broadcast, so receivers that read the preference
            // see the flipped state.
            final boolean before = MainActivity.getSharedBoolean(context, "KEEP_SCREENON", "KEEP_SCREENON", false);
            MainActivity.putSharedBoolean(context, "KEEP_SCREENON", "KEEP_SCREENON", !before);
            NotificationIntentService.broadcastMessage(context, "UPDATE_KEEPSCREENONSWITCHER");
            // toggle the mask view
            DimScreenService.toggleMaskView(context);
            if (goHome) {
                // With goHome, DimScreenService is stopped after 200 ms, the launcher is opened
                // and the process exits.
                new StopServiceAndGoHomeTask(context, 200).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Log.e("notif", "dimScreenService null");
            // rebind
            final Intent bindServiceIntent = new Intent(context, DimScreenService.class);
            // BIND_AUTO_CREATE creates the service if it is not running; the shared connection
            // object receives the binding.
            context.bindService(bindServiceIntent, DimScreenService.connection, Context.BIND_AUTO_CREATE);
            // try to toggle main mask view visibility
            new ToggleKeepScreenOnTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}

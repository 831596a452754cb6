/*
 * Waits 50 ms off the UI thread, then checks the overlay permission on the UI thread. Without the
 * permission it shows the warning and forces both the keep-screen-on preference and its switch
 * off. With it, it turns the flag on if a request is pending and starts or binds the dim service.
 */
package com.zennotec;

import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Switch;

class OverlayPermissionCheckTask extends AsyncTask<String, Void, Void> {
    final MainActivity activity;
    OverlayPermissionCheckTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    protected void onPreExecute() {}
    @Override
    protected Void doInBackground(String... params) {
        try {
            // The sleep is the only background work; the real check happens in onPostExecute on
            // the main thread.
            Thread.sleep(50L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Settings.canDrawOverlays exists only from API 23 onward.
        if (!Settings.canDrawOverlays (activity)) {
            activity.showOverlayPermissionWarning();
            MainActivity.putSharedBoolean(activity, "KEEP_SCREENON", "KEEP_SCREENON", false);
            final Switch screenOnSwitch = (Switch) activity.findViewById(R.id.switchKeepScreenOn);
            screenOnSwitch.setChecked(false);
        } else {
            // The flag is turned on only when overlayPending is set; otherwise the stored value is
            // left as it was.
            if (activity.overlayPending) {
                MainActivity.putSharedBoolean(activity, "KEEP_SCREENON", "KEEP_SCREENON", true);
            }
            MainActivity.startOrBindDimService(activity);
        }
    }
}

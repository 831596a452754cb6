/*
 * Waits 50 ms in the background, then checks the overlay permission through
 * MainActivity.canDrawOverlays. A missing permission shows the warning; a granted one closes the
 * activity's dialog and starts or binds the dim service. Unlike OverlayPermissionCheckTask, it
 * leaves the keep-screen-on preference untouched.
 */
package com.zennotec;

import android.os.AsyncTask;

class PermissionDialogTask extends AsyncTask<String, Void, Void> {
    final MainActivity activity;
    PermissionDialogTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    protected void onPreExecute() {}
    @Override
    protected Void doInBackground(String... params) {
        try {
            Thread.sleep(50L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!MainActivity.canDrawOverlays(activity)) {
            activity.showOverlayPermissionWarning();
        } else {
            // dismiss also
            if (activity.dialog != null) {
                // dismiss, hide and cancel are called in turn; any exception is printed, and the
                // service start still runs afterwards.
                try {
                    activity.dialog.dismiss();
                    activity.dialog.hide();
                    activity.dialog.cancel();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            MainActivity.startOrBindDimService(activity);
        }
    }
}

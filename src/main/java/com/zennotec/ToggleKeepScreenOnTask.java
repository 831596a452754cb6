/*
 * Delayed second half of KeepScreenOnToggleRunnable, used after a fresh bind. It waits 200 ms off
 * the main thread, then flips KEEP_SCREENON, broadcasts the switch update and toggles the mask
 * view, taking the context and goHome from the runnable it was given.
 */
package com.zennotec;

import android.os.AsyncTask;

class ToggleKeepScreenOnTask extends AsyncTask<String, Void, Void> {
    final KeepScreenOnToggleRunnable toggleRunnable;

    ToggleKeepScreenOnTask(KeepScreenOnToggleRunnable toggleRunnable) {
        this.toggleRunnable = toggleRunnable;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Void doInBackground(String... params) {
        try {
            // The wait is fixed at 200 ms; the bound service is not checked again before the
            // toggle runs.
            Thread.sleep(200L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // flip the stored keep-screen-on state
        final boolean before = MainActivity.getSharedBoolean(toggleRunnable.context, "KEEP_SCREENON", "KEEP_SCREENON", false);
        // The value is written before the broadcast, so the receiver reads the new state.
        MainActivity.putSharedBoolean(toggleRunnable.context, "KEEP_SCREENON", "KEEP_SCREENON", !before);
        NotificationIntentService.broadcastMessage(toggleRunnable.context, "UPDATE_KEEPSCREENONSWITCHER");
        // toggle the mask view
        DimScreenService.toggleMaskView(toggleRunnable.context);
        // minimize to home
        if (toggleRunnable.goHome) {
            // With goHome, another 200 ms passes before the service is stopped, so the total wait
            // from the original toggle is about 400 ms.
            new StopServiceAndGoHomeTask(toggleRunnable.context, 200).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}

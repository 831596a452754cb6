/*
 * Background task that waits 20 ms off the main thread, then toggles the dimming mask through
 * DimScreenService in onPostExecute, back on the main thread. The urls arguments are ignored.
 */
package com.zennotec;

import android.os.AsyncTask;

class DimmerStartTask extends AsyncTask<String, Void, Void> {
    private final MainActivity activity;

    DimmerStartTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Void doInBackground(String... urls) {
        try {
            Thread.sleep(20);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Void result) {
        DimScreenService.toggleMaskView(activity.getApplicationContext());
    }

}

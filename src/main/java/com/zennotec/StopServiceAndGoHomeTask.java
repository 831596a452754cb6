/*
 * Sleeps for the given number of milliseconds in the background, then, on the main thread, stops
 * DimScreenService, opens the home screen and ends the process. The steps must keep this order:
 * System.exit ends everything, so any step placed after it would never run.
 */
package com.zennotec;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

final class StopServiceAndGoHomeTask extends AsyncTask<String, Void, Void> {
    final Context context;
    final int delayMillis;
    StopServiceAndGoHomeTask(Context context, int delayMillis) {
        this.context = context;
        this.delayMillis = delayMillis;
    }
    @Override
    protected void onPreExecute() {}
    @Override
    protected Void doInBackground(String... params) {
        try {
            // A negative delay makes Thread.sleep throw; the exception is printed and the steps
            // still run without waiting.
            Thread.sleep(delayMillis);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // operation 1: stop service
            Intent stopIntent = new Intent(context.getApplicationContext(), DimScreenService.class);
            // stopService goes through the held context, while the intent is built on the
            // application context; stopping a service that is not running has no effect.
            context.stopService(stopIntent);
            // operation 2: go home
            Intent startMain = new Intent();
            startMain.setAction(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required when starting an activity from a context that may not be an
            // activity; CLEAR_TOP is added alongside it.
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startMain);
            // operation 3: kill the process
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

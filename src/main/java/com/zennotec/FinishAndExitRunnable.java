/*
 * Finishes the activity, then ends the whole process with System.exit(0), so nothing queued after
 * it runs.
 */
package com.zennotec;

class FinishAndExitRunnable implements Runnable {
    final MainActivity activity;
    FinishAndExitRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.finish();
        System.exit(0);
    }
}

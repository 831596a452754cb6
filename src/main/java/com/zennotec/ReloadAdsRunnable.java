/*
 * Shows the screenon_inter Unity ad only when this app's process is in the foreground and the
 * device is unlocked, and records the time in LAST_SHOW_ADS first. Each failed check returns
 * silently, and every exception is printed and swallowed.
 */
package com.zennotec;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

final class ReloadAdsRunnable implements Runnable {
    final Context context;
    ReloadAdsRunnable(Context context) {
        this.context = context;
    }
    @Override
    public void run() {
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
            // getRunningAppProcesses may return null; that case counts as not running.
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            boolean isAppRunning = false;
            if (procInfos != null) {
                final String packageName = context.getPackageName();
                for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                    // A match needs both foreground importance and a process name equal to the
                    // package name, so a differently named secondary process never counts.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (processInfo.processName.equals(packageName)) {
                            isAppRunning = true;
                            break;
                        }
                    }
                }
            }
            if (!isAppRunning) {
                Log.e("==reload", "but haven't app is running background, wait another 3s");
                return;
            }
            if (!MainActivity.isDeviceUnlocked(context)) {
                Log.e("==reload", "but haven't app is running background lock 0");
                return;
            }
            // The timestamp is written before the show call, so it is recorded even if showing the
            // ad fails.
            MainActivity.putSharedLong(context, "LAST_SHOW_ADS", "LAST_SHOW_ADS", System.currentTimeMillis());
            MainActivity.showUnityAd(context, "screenon_inter");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

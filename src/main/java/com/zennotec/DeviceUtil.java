/*
 * Static device helpers: a country code taken from the SIM, then the network, then the locale; the
 * Android ID, or an empty string on failure; and a launcher that starts ScheduleCheckTask on the
 * shared thread pool, so it can run alongside other tasks.
 */
package com.zennotec;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    public static String getCountryCode(Context context) {
        String simCountry = "";
        try {
            // Each source is tried in its own try block, so a failing SIM lookup still lets the
            // network lookup run; blank values also fall through.
            simCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            if (simCountry != null && simCountry.trim().length() > 0) {
                return simCountry.toUpperCase();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            simCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
            if (simCountry != null && simCountry.trim().length() > 0) {
                return simCountry.toUpperCase();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Last resort with no try block, so any exception here reaches the caller; a locale with
        // no country gives an empty string.
        return context.getResources().getConfiguration().locale.getCountry().toUpperCase();
    }

    public static String getAndroidId(Context context) {
        try {
            final String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (androidId != null && androidId.length() != 0) {
                return androidId;
            }
            // Reached only when the secure setting is null or empty.
            return android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

    }

    public static void runScheduleCheck(final Context context) {
        new ScheduleCheckTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

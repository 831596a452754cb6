/*
 * Turns taps on the dimmer notification into actions, each identified by the intent action set in
 * DimScreenService. IntentService runs onHandleIntent on a worker thread, so overlay toggles go
 * through postOnMainThread, which posts a KeepScreenOnToggleRunnable to the main looper. The power
 * buttons lock the device through the device admin or open FullscreenActivity, with the DE1 and
 * DE2 variants first checking hasPaid. The settings buttons open MainActivity, and close clears
 * NOTIF_ON, drops the foreground notification and sends a local UPDATE_NOTIF_BUTTON broadcast.
 */
package com.zennotec;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("notificationIntentService");
    }

    private void openMainActivity() {
        // Closing system dialogs collapses the notification shade so the activity is visible when
        // it opens.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Intent dialogIntent = new Intent(this, MainActivity.class);
        // A service is not an activity context, so starting an activity needs NEW_TASK.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialogIntent);
    }

    public static void broadcastMessage(Context context,String message){
        Log.e ("sender", "Broadcasting message");
        // Sent through LocalBroadcastManager, so only receivers registered inside this app for
        // "custom-event-name" get the message.
        Intent intent = new Intent("custom-event-name");
        // You can also include some extra data.
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Static so the widget, the sensor code and this service can all ask for a toggle from any
     * thread; the runnable always runs on the main thread.
     */
    public static void postOnMainThread(Context context,boolean goHome){
        new Handler(Looper.getMainLooper()).post(
                new KeepScreenOnToggleRunnable(context,goHome)
        );

    }

    private void openFullscreenLock() {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // With force-lock set and the admin active, the device locks directly; otherwise
        // FullscreenActivity is used as the blackout.
        if(   getSharedPreferences("FORCELOCK_SCREEN_BUTT",MODE_PRIVATE).getBoolean("FORCELOCK_SCREEN_BUTT",false)) {

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        ComponentName adminComponent = new ComponentName(this, AdminReceiver.class);

        if (devicePolicyManager.isAdminActive(adminComponent)) {
            // Lock the device
            devicePolicyManager.lockNow();
        } else {

            Intent intent = new Intent(this, FullscreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK together with NEW_TASK starts FullscreenActivity in a fresh task,
            // dropping any earlier instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        }else{

            Intent intent = new Intent(this, FullscreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("==onHandleIntent", "=" + intent.getAction());
        if ("CLICK_POWER".equals(intent.getAction()))
        {
            openFullscreenLock();
           return;
        }
       if ("CLICK_POWER_DE1".equals(intent.getAction()))
        {
            // Unpaid users get MainActivity, and paid users get the lock.
            if(!MainActivity.hasPaid(this)) {
                openMainActivity();
            }else{
                openFullscreenLock();
            }
           return;
        }
        if ("CLICK_POWER_DE2".equals(intent.getAction()))
        {
            if(!MainActivity.hasPaid(this)) {
                // Unpaid users get the overlay toggled, and paid users get the lock.
                postOnMainThread(getApplicationContext(),false);
            }else{
                openFullscreenLock();
            }
           return;
        }
        if ("CLICK_SWITCHER".equals(intent.getAction()))
        {
            postOnMainThread(getApplicationContext(),false);
            return;
        }
        if ("CLICK_SETTING".equals(intent.getAction()) ||   "CLICK_LAYOUT_CLICKSETTING".equals(intent.getAction()))
        {
            openMainActivity();
            return;
        }
            if ("CLICK_CLOSE".equals(intent.getAction()))
            {
                // NOTIF_ON is cleared first so toggleMaskView stops re-posting the notification.
                MainActivity.putSharedBoolean(this,"NOTIF_ON","NOTIF_ON",false);

                Service boundService=DimScreenService.boundService;
                if(boundService!=null ){
                    // boundService is null when nothing is bound, and then only the cancel below
                    // removes the notification.
                    boundService.stopForeground(true);
                }
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager!=null) {
                    // cancelAll removes every notification of this app, not only the dimmer's.
                    notificationManager.cancelAll();
                }
                broadcastMessage(this,"UPDATE_NOTIF_BUTTON");
            }


    }
}

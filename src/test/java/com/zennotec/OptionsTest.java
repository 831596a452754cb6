/*
 * Tests the switches that first ask for confirmation through activity.dialog. Force lock leads to
 * a device-admin request with request code 26; once admin is granted, the panel's power action
 * locks the device. Dimming over the lock screen opens accessibility settings, and
 * DimScreenService's window type changes once GlobalActionBarService connects. Restart app stores
 * whichever answer the user gives.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The switches that ask first: force lock, dim over the lock screen, restart app. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Host.start();
    }

    /** Clicks a switch and answers its prompt with a button. */
    private void answer(int switchId, int button) {
        // The click opens the prompt as activity.dialog. Idling after the button press lets any
        // work it posted to the main looper run before the checks.
        Host.click(activity, switchId);
        activity.dialog.getButton(button).performClick();
        Host.idle();
    }

    private boolean stored(String key) {
        // File and key are the same string, and the false default makes a missing value read as
        // off.
        return MainActivity.getSharedBoolean(activity, key, key, false);
    }

    private boolean checked(int switchId) {
        return ((Switch) activity.findViewById(switchId)).isChecked();
    }

    @Test
    public void forceLockAsksForDeviceAdminThenThePanelsPowerButtonLocks() {
        answer(R.id.switchForceLock, DialogInterface.BUTTON_POSITIVE);
        // Pops the recorded startActivityForResult that the positive answer produced.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(26, request.requestCode);
        // The app's AdminReceiver is marked as an active admin before the result is delivered, as
        // the system would have done when the user accepted.
        ComponentName admin = new ComponentName(activity, AdminReceiver.class);
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);

        // receiveResult matches the intent to the recorded request, so the activity receives
        // request code 26 together with RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(stored("FORCELOCK_SCREEN_BUTT"));
        assertTrue(checked(R.id.switchForceLock));
        // CLICK_POWER is handled directly, without posting the panel first. With force lock
        // stored, handling it leaves the keyguard reporting locked.
        Robolectric.buildIntentService(NotificationIntentService.class,
                new Intent(activity, NotificationIntentService.class).setAction("CLICK_POWER")).handleIntent();
        assertTrue(((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void cancellingTheDeviceAdminRequestLeavesForceLockOff() {
        // The negative answer starts no admin request and stores nothing.
        answer(R.id.switchForceLock, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(stored("FORCELOCK_SCREEN_BUTT"));
        assertFalse(checked(R.id.switchForceLock));
    }

    @Test
    public void dimOverLockScreenOpensAccessibilitySettingsAndUsesItsOverlay() {
        // The positive answer opens accessibility settings for a result and stores true at once,
        // without waiting for the user to return.
        answer(R.id.switchDimmerNotifLock, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertTrue(stored("DIM_NOTIF_LOCK"));
        // Until the accessibility service connects, the overlay type stays
        // TYPE_APPLICATION_OVERLAY.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, DimScreenService.getWindowType());

        // onServiceConnected is called by hand, standing for the system connecting the service
        // after the user enables it.
        Robolectric.buildService(GlobalActionBarService.class).create().get().onServiceConnected();
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, DimScreenService.getWindowType());
    }

    @Test
    public void refusingOrSwitchingOffDimOverLockScreenStoresFalse() {
        answer(R.id.switchDimmerNotifLock, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(stored("DIM_NOTIF_LOCK"));
        assertFalse(checked(R.id.switchDimmerNotifLock));

        // The flag and the switch are both set to on without going through the prompt, so the next
        // click tests only the switching off.
        MainActivity.putSharedBoolean(activity, "DIM_NOTIF_LOCK", "DIM_NOTIF_LOCK", true);
        ((Switch) activity.findViewById(R.id.switchDimmerNotifLock)).setChecked(true);
        // Switching off asks nothing and stores false.
        Host.click(activity, R.id.switchDimmerNotifLock);
        assertFalse(stored("DIM_NOTIF_LOCK"));
    }

    @Test
    public void restartAppStoresTheAnswer() {
        answer(R.id.switchRestartApp, DialogInterface.BUTTON_POSITIVE);
        assertTrue(stored("RESTART_APP"));
        assertTrue(checked(R.id.switchRestartApp));
        // Switching restart off likewise skips the prompt and stores false at once.
        Host.click(activity, R.id.switchRestartApp);
        assertFalse(stored("RESTART_APP"));

        answer(R.id.switchRestartApp, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(stored("RESTART_APP"));
        assertFalse(checked(R.id.switchRestartApp));
    }
}

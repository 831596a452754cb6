/*
 * Tests the keep-screen-on switch, which stores KEEP_SCREENON and has DimScreenService add a
 * full-size overlay carrying FLAG_KEEP_SCREEN_ON, or remove it again. Without the overlay
 * permission, a click shows overlayPermissionDialog instead. Cancelling the dialog opens nothing.
 * Opening the settings and returning switches the overlay on only if the permission is now
 * granted; the result code plays no part.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Reads through the application context, so it does not depend on an activity being open.
     */
    private static boolean keepScreenOn() {
        return MainActivity.getSharedBoolean(Host.app(), "KEEP_SCREENON", "KEEP_SCREENON", false);
    }

    @Test
    public void mainSwitchAddsTheKeepScreenOnOverlayAndRemovesIt() {
        MainActivity activity = Host.start();
        assertNull(Host.overlay());

        // The qualifier is changed before the click, so the overlay is sized while the screen is
        // in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Host.click(activity, R.id.switchKeepScreenOn);
        assertTrue(keepScreenOn());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) Host.overlay().getLayoutParams();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Switched on in landscape, the overlay must still cover a portrait screen once rotated.
        assertEquals(params.width, params.height);

        Host.click(activity, R.id.switchKeepScreenOn);
        assertFalse(keepScreenOn());
        assertNull(Host.overlay());
    }

    /** Without the permission, a click asks for it; the user opens the settings or cancels. */
    private static MainActivity askWithoutPermission(int button) {
        // With reset(false), the first click must show the permission dialog, as the assertion
        // below requires.
        Host.reset(false);
        MainActivity activity = Host.launch();
        Host.click(activity, R.id.switchKeepScreenOn);
        assertTrue(activity.overlayPermissionDialog.isShowing());
        activity.overlayPermissionDialog.getButton(button).performClick();
        Host.idle();
        return activity;
    }

    @Test
    public void cancellingThePermissionDialogSwitchesBackOff() {
        MainActivity activity = askWithoutPermission(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(((Switch) activity.findViewById(R.id.switchKeepScreenOn)).isChecked());
        assertFalse(keepScreenOn());
        // Cancelling starts no settings screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void refusedPermissionSwitchesBackOffOnReturn() {
        MainActivity activity = askWithoutPermission(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());

        // The settings screen is answered with RESULT_CANCELED. The granted test below returns the
        // same code, so only canDrawOverlays decides the outcome.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertFalse(((Switch) activity.findViewById(R.id.switchKeepScreenOn)).isChecked());
        assertFalse(keepScreenOn());
        // After a refusal the permission dialog is shown again.
        assertTrue(activity.overlayPermissionDialog.isShowing());
    }

    @Test
    public void grantedPermissionSwitchesTheOverlayOnOnReturn() {
        MainActivity activity = askWithoutPermission(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The permission is granted before the settings screen returns, as if the user had allowed
        // it there.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<DimScreenService> service = Host.serviceForBind();

        // The result is again RESULT_CANCELED, yet the overlay is switched on because the
        // permission now reads as granted.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertTrue(keepScreenOn());
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(DimScreenService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the service is created by hand here. The
        // overlay exists only from that point on, so it is added when the service is created.
        service.create();
        assertNotNull(Host.overlay());
    }
}

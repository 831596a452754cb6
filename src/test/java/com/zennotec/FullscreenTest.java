/*
 * Checks the full-screen activity. While it is shown, the screen-off timeout and brightness are 0,
 * and leaving it puts back the values that were set on entry. A second test checks that, with the
 * force-lock flag set, the activity locks and finishes only when the device admin is active.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    @Before
    public void setUp() {
        Host.reset(true);
        // Nonzero starting values, so a restore can be told apart from the zeros the activity
        // writes.
        Settings.System.putInt(Host.app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(Host.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
    }

    /**
     * Returns -1 when the setting is missing.
     */
    private static int setting(String name) {
        return Settings.System.getInt(Host.app().getContentResolver(), name, -1);
    }

    @Test
    public void screenOffScreenZeroesBrightnessAndTimeoutUntilLeft() {
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        assertEquals(0, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(controller.get().isFinishing());

        // Volume up is one way out, and the activity starts finishing.
        controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(controller.get().isFinishing());
        // The saved values come back on pause.
        controller.pause();
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(120, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void forceLockLocksOnlyWithActiveAdmin() {
        // The flag alone is not enough: without an active admin the screen stays and nothing
        // locks.
        MainActivity.putSharedBoolean(Host.app(), "FORCELOCK_SCREEN_BUTT", "FORCELOCK_SCREEN_BUTT", true);
        KeyguardManager keyguard = (KeyguardManager) Host.app().getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(Robolectric.buildActivity(FullscreenActivity.class).setup().get().isFinishing());
        assertFalse(keyguard.isKeyguardLocked());

        DevicePolicyManager admin = (DevicePolicyManager) Host.app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once the component is an active admin, starting the activity locks the keyguard and
        // finishes it at once.
        shadowOf(admin).setActiveAdmin(new ComponentName(Host.app(), AdminReceiver.class));
        assertTrue(Robolectric.buildActivity(FullscreenActivity.class).setup().get().isFinishing());
        assertTrue(keyguard.isKeyguardLocked());
    }
}

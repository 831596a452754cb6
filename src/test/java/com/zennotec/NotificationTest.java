/*
 * Tests the notification panel that the main screen's panel switch posts under id 345546. tap
 * rebuilds the posted RemoteViews, clicks one button, and replays the service intent that the
 * click produced through NotificationIntentService. Each test then checks the overlay, the stored
 * flags, the main screen's switches or the activity that was started. Every tap must follow a
 * click on switchNotifButton, because the panel only exists once that switch is on.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Each test gets a freshly started main screen from setUp.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Host.start();
    }

    /**
     * The shadow keeps every posted notification and looks them up by id, returning null for one
     * that was cancelled.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Taps a button of the shown panel; Android hands its PendingIntent's intent to the service. */
    private static void tap(int id) {
        // getNotification gives null when the panel is not posted, and the contentView access
        // below then throws NullPointerException.
        Notification notification = notifications().getNotification(345546);
        // Services started earlier, for example by the activity's launch, are cleared first so
        // that getNextStartedService returns this click's intent.
        shadowOf(Host.app()).clearStartedServices();
        // apply inflates the panel layout with its click PendingIntents attached; the FrameLayout
        // only serves as the parent for layout parameters.
        android.view.View panel = notification.contentView.apply(Host.app(), new FrameLayout(Host.app()));
        panel.findViewById(id).performClick();
        // The PendingIntent's service start is only recorded, not run, so the recorded intent is
        // taken back here to be handled by hand.
        Intent intent = shadowOf(Host.app()).getNextStartedService();
        // handleIntent runs the intent service's handler synchronously on the test thread instead
        // of on a worker thread.
        Robolectric.buildIntentService(NotificationIntentService.class, intent).handleIntent();
        Host.idle();
    }

    /**
     * Pops the oldest recorded activity start. It throws NullPointerException when nothing was
     * started since the last pop.
     */
    private static String nextStartedActivity() {
        return shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void panelSwitchShowsTheNotificationWhoseSwitcherTogglesTheOverlay() {
        Host.click(activity, R.id.switchNotifButton);
        assertTrue(MainActivity.getSharedBoolean(activity, "NOTIF_ON", "NOTIF_ON", false));

        // The first tap on the bulb adds the overlay and also checks the main screen's
        // keep-screen-on switch; the second tap removes the overlay.
        tap(R.id.imageViewSwitcher);
        assertNotNull(Host.overlay());
        assertTrue(((Switch) activity.findViewById(R.id.switchKeepScreenOn)).isChecked());
        tap(R.id.imageViewSwitcher);
        assertNull(Host.overlay());

        // Turning the panel switch off both stores false and cancels the notification.
        Host.click(activity, R.id.switchNotifButton);
        assertFalse(MainActivity.getSharedBoolean(activity, "NOTIF_ON", "NOTIF_ON", true));
        assertNull(notifications().getNotification(345546));
    }

    @Test
    public void settingsAndPowerButtonsOpenTheirScreens() {
        Host.click(activity, R.id.switchNotifButton);
        tap(R.id.layoutClickableSetting);
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
        tap(R.id.imageViewPower);
        assertEquals(FullscreenActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void paidPowerButtonsLockOnlyWhenPaid() {
        Host.click(activity, R.id.switchNotifButton);
        // While unpaid, Power1 opens the main screen instead of the fullscreen one, and Power2
        // switches the overlay on.
        tap(R.id.layoutDeClickPower1);
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
        tap(R.id.layoutDeClickPower2);
        assertNotNull(Host.overlay());

        // The flag is written straight to storage and the same posted panel is tapped again. This
        // shows that the paid check happens when the service handles the intent, not when the
        // panel is built.
        MainActivity.putSharedBoolean(activity, "HAS_PAID", "HAS_PAID", true);
        tap(R.id.layoutDeClickPower1);
        assertEquals(FullscreenActivity.class.getName(), nextStartedActivity());
        tap(R.id.layoutDeClickPower2);
        assertEquals(FullscreenActivity.class.getName(), nextStartedActivity());
        // The paid Power2 opens the fullscreen screen and leaves the overlay from the unpaid tap
        // in place.
        assertNotNull(Host.overlay());
    }

    @Test
    public void closeRemovesThePanelAndUnchecksItsSwitch() {
        Host.click(activity, R.id.switchNotifButton);
        tap(R.id.imageViewClose);
        assertFalse(MainActivity.getSharedBoolean(activity, "NOTIF_ON", "NOTIF_ON", true));
        assertNull(notifications().getNotification(345546));
        assertFalse(((Switch) activity.findViewById(R.id.switchNotifButton)).isChecked());

        // Once the panel is closed, switching the overlay on does not post the panel again.
        Host.click(activity, R.id.switchKeepScreenOn);
        assertNotNull(Host.overlay());
        assertNull(notifications().getNotification(345546));
    }
}

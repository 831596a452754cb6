/*
 * Checks that the main screen, opened after preferences were written and the dimming service was
 * started, shows those stored values and binds to that same service instance. It also checks that
 * picking a shake strength by hand stores it and shows a toast.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        Host.reset(true);
    }

    @Test
    public void mainScreenShowsStoredStateAndBindsTheService() {
        // The preference helpers take a file name and then a key; every test here passes the same
        // string for both. The values are written before launch, so the activity can only get them
        // by reading storage.
        MainActivity.putSharedBoolean(Host.app(), "KEEP_SCREENON", "KEEP_SCREENON", true);
        MainActivity.putSharedBoolean(Host.app(), "RESTART_APP", "RESTART_APP", true);
        MainActivity.putSharedString(Host.app(), "SCHEDULE_ON", "SCHEDULE_ON", "07:30");
        MainActivity.putSharedString(Host.app(), "SHAKE_TURN_OFF", "SHAKE_TURN_OFF", "hard");
        // The qualifier switches to landscape before the service starts, so the service builds its
        // overlay while the screen is wide.
        RuntimeEnvironment.setQualifiers("+land");
        // The service is started before the activity exists; the assertSame further down checks
        // that the activity binds to this instance rather than to a new one.
        DimScreenService service = Host.provideService();
        // Started in landscape, the overlay must still cover a portrait screen once rotated.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) Host.overlay().getLayoutParams();
        assertEquals(params.width, params.height);

        MainActivity activity = Host.launch();

        assertTrue(((Switch) activity.findViewById(R.id.switchKeepScreenOn)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.switchRestartApp)).isChecked());
        // NOTIF_ON was never written, so the panel switch falls back to off.
        assertFalse(((Switch) activity.findViewById(R.id.switchNotifButton)).isChecked());
        assertEquals("07:30", ((TextView) activity.findViewById(R.id.textScheduleOnAt)).getText().toString());
        // SCHEDULE_OFF was never written and the label shows "No", the same value a long click
        // stores to clear a time in ScheduleTest.
        assertEquals("No", ((TextView) activity.findViewById(R.id.textScheduleOffAt)).getText().toString());
        assertEquals("hard", ((Spinner) activity.findViewById(R.id.spinnerShakeOff)).getSelectedItem());
        // Re-reading the preference after launch shows that setting the spinner from storage did
        // not overwrite the stored "hard".
        assertEquals("hard", MainActivity.getSharedString(activity, "SHAKE_TURN_OFF", "SHAKE_TURN_OFF", ""));
        // No toast was shown, so restoring the spinner on launch is not announced the way a user's
        // choice is.
        assertEquals(0, ShadowToast.shownToastCount());
        assertSame(service, DimScreenService.boundService);
        assertSame(activity, MainActivity.instance);
        assertTrue(MainActivity.resumed);
    }

    @Test
    public void choosingAShakeStrengthStoresItAndSaysSo() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        MainActivity activity = Host.start();
        ((Spinner) activity.findViewById(R.id.spinnerShakeOn)).setSelection(1);
        // AdapterView delivers the selection callback through the main looper, so the store and
        // the toast only happen after idling.
        Host.idle();
        assertEquals("gently", MainActivity.getSharedString(activity, "SHAKE_TURN_ON", "SHAKE_TURN_ON", ""));
        assertEquals("Shake gently to turn ON dimmer (will dim)!", ShadowToast.getTextOfLatestToast());
    }
}

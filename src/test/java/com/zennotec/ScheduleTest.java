/*
 * Tests the scheduled on and off times. A time picked in the dialog acts at once when it is due.
 * The repeating alarm's broadcast to ScheduleReceiver acts on a stored time when it comes. A time
 * that has passed, lies far ahead or was cleared with a long click changes nothing. The clock
 * itself is never moved; noonIn shifts the default time zone instead.
 */
package com.zennotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The schedule check reads the wall clock, so each test moves the time zone instead: local time
 * becomes 12:00 minus the given milliseconds, and "12:00" is that far ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * The zone in force before the test is kept so that tearDown can restore it; otherwise later
     * tests in the same JVM would run in the shifted zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Host.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * The offset is day/2 - millis - (UTC time of day), so local time = UTC time of day + offset =
     * 12:00 - millis. With millis 500 local time is 11:59:59.5, half a second before noon. With
     * -60000 it is 12:01, a minute past. With 1,800,000 it is 11:30.
     */
    private static void noonIn(long millis) {
        long day = 24 * 3600 * 1000L;
        // The offset's size stays below one day, 86,400,000 ms, so the cast to int cannot
        // overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 - millis - new Date().getTime() % day), "schedule"));
    }

    /** Runs the check as the repeating trigger does: the alarm's broadcast to ScheduleReceiver. */
    private void fireTrigger() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm set at launch must repeat at most every 20 minutes, as the next line asserts.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm.interval <= 20 * 60 * 1000L);
        // Sending the alarm's PendingIntent delivers its broadcast; idling lets the receiver and
        // the work it posts run.
        alarm.operation.send();
        Host.idle();
    }

    @Test
    public void pickedOnTimeSwitchesTheOverlayOnWhenItComes() {
        // A pending job under BootReceiver.defaultCode must already exist right after launch.
        assertNotNull(((JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BootReceiver.defaultCode));
        Host.click(activity, R.id.textScheduleOnAt);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 12:00 before the zone is shifted, so the time is half a second
        // ahead when the dialog is confirmed.
        picker.updateTime(12, 0);
        noonIn(500);
        // Confirming switches the overlay on at once, with no alarm fired, because the picked time
        // is already due.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("12:00", ((TextView) activity.findViewById(R.id.textScheduleOnAt)).getText().toString());
        assertNotNull(Host.overlay());
    }

    @Test
    public void offTimeSwitchesTheOverlayOffWhenItComes() throws Exception {
        Host.click(activity, R.id.switchKeepScreenOn);
        MainActivity.putSharedString(activity, "SCHEDULE_OFF", "SCHEDULE_OFF", "12:00");
        noonIn(500);
        fireTrigger();
        assertNull(Host.overlay());
    }

    @Test
    public void passedFarOrClearedTimesChangeNothing() throws Exception {
        MainActivity.putSharedString(activity, "SCHEDULE_ON", "SCHEDULE_ON", "12:00");
        // Neither a minute late nor half an hour early counts as due; half a second early does.
        noonIn(-60000);
        fireTrigger();
        noonIn(30 * 60000);
        fireTrigger();
        assertNull(Host.overlay());

        // A long click clears the time by storing "No", and a later trigger close to noon then
        // does nothing.
        activity.findViewById(R.id.textScheduleOnAt).performLongClick();
        assertEquals("No", MainActivity.getSharedString(activity, "SCHEDULE_ON", "SCHEDULE_ON", ""));
        noonIn(500);
        fireTrigger();
        assertNull(Host.overlay());
    }
}

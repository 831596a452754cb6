/*
 * Background check run after a schedule change. It records the check time. If a switch-on time
 * falls within the next 23 minutes and keep-screen-on is off, it polls every 3 seconds until that
 * time passes, then calls NotificationIntentService.postOnMainThread. The switch-off block does
 * the same for a time within 22 minutes while keep-screen-on is on. The blocks run one after the
 * other, so a long switch-on wait delays the switch-off check, and both loops quit early if the
 * stored schedule changes or after about 33 minutes.
 */
package com.zennotec;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ScheduleCheckTask extends AsyncTask<String, Void, Void> {
    final Context context;

    ScheduleCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected Void doInBackground(String... params) {
        try {
            long mills = System.currentTimeMillis();
            // LAST_CLEANUP_CHECK is written before any waiting, so it marks when the check began,
            // not when it ended.
            MainActivity.putSharedLong(context, "LAST_CLEANUP_CHECK", "LAST_CLEANUP_CHECK", mills);
            Log.e("sched check", "checking");
            // wait for the scheduled switch-on time when it is less than 23 minutes ahead
            final String scheduleOnConfig = MainActivity.getSharedString(context, "SCHEDULE_ON", "SCHEDULE_ON", "No");
            // No is the value written when a schedule is cleared and is compared
            // case-insensitively; anything else is parsed as an HH:mm time.
            if (!"No".equalsIgnoreCase(scheduleOnConfig)) {
                long delay = 0;
                Date now = new Date();
                // SimpleDateFormat uses the device default time zone and locale for both
                // formatting and parsing.
                final String todayStr = new SimpleDateFormat("yyyyMMdd").format(now);
                // Joining the day string with a setting such as 07:30 fits the yyyyMMddHH:mm
                // pattern, so the target is always on the current day; a time already passed today
                // is never moved to tomorrow.
                final String combination = todayStr + scheduleOnConfig;
                final DateFormat sdformat = new SimpleDateFormat("yyyyMMddHH:mm");
                Date targetDate = sdformat.parse(combination);
                // Example: a target 10 minutes ahead gives a difference of 600000, which is below
                // 1380000 (23 minutes) and not negative, so waiting starts; a target 30 minutes
                // ahead, or one already past, is skipped.
                if ((targetDate.getTime() - now.getTime()) < 23 * 60 * 1000 && (targetDate.getTime() - now.getTime()) >= 0
                        && !MainActivity.getSharedBoolean(context, "KEEP_SCREENON", "KEEP_SCREENON", false)) {
                    // sleep schedule
                    do {
                        // now is not refreshed inside the loop, so todayStr2 equals todayStr and
                        // this comparison only notices a changed SCHEDULE_ON value.
                        final String todayStr2 = new SimpleDateFormat("yyyyMMdd").format(now);
                        if ((todayStr2 + MainActivity.getSharedString(context, "SCHEDULE_ON", "SCHEDULE_ON", "No")).equals(combination)) {
                            // again check
                            final long diffAgain = targetDate.getTime() - new Date().getTime();
                            // A negative difference means the target minute has arrived;
                            // KEEP_SCREENON is read again because it may have changed during the
                            // wait.
                            if (diffAgain < 0) {
                                final boolean isUp = (!MainActivity.getSharedBoolean(context, "KEEP_SCREENON", "KEEP_SCREENON", false));
                                if (isUp) {
                                    // Called with false, the same argument the switch-off branch
                                    // uses.
                                    NotificationIntentService.postOnMainThread(context.getApplicationContext(), false);
                                }
                                break;
                            }
                        } else {
                            // dont need to continue sleepy now
                            break;
                        }
                        // Each 3-second sleep keeps this pool thread occupied for the whole wait.
                        delay += 3000;
                        Thread.sleep(3000);
                        // After 660 rounds of 3 seconds, 1980000 ms or 33 minutes, the loop quits
                        // even if the target has not arrived.
                        if (delay > 3000L * 660) {
                            Log.e("schedulelap", "loop nhieu qua, exit1");
                            break;
                        }
                    } while (true);
                }
            }
            // wait for the scheduled switch-off time when it is less than 22 minutes ahead
            final String scheduleOffConfig = MainActivity.getSharedString(context, "SCHEDULE_OFF", "SCHEDULE_OFF", "No");
            // Repeats the switch-on steps with a 22-minute window, and requires keep-screen-on to
            // be on rather than off.
            if (!"No".equalsIgnoreCase(scheduleOffConfig)) {
                long delay = 0;
                Date now = new Date();
                final String todayStr = new SimpleDateFormat("yyyyMMdd").format(now);
                final String combination = todayStr + scheduleOffConfig;
                final DateFormat sdformat = new SimpleDateFormat("yyyyMMddHH:mm");
                Date targetDate = sdformat.parse(combination);
                // Example: a target 21 minutes ahead gives 1260000, below 1320000, so waiting
                // starts only if KEEP_SCREENON is true.
                if ((targetDate.getTime() - now.getTime()) < 22 * 60 * 1000 && (targetDate.getTime() - now.getTime()) >= 0
                        && MainActivity.getSharedBoolean(context, "KEEP_SCREENON", "KEEP_SCREENON", false)) {
                    // sleep schedule
                    do {
                        final String todayStr2 = new SimpleDateFormat("yyyyMMdd").format(now);
                        if ((todayStr2 + MainActivity.getSharedString(context, "SCHEDULE_OFF", "SCHEDULE_OFF", "No")).equals(combination)) {
                            // again check
                            final long diffAgain = targetDate.getTime() - new Date().getTime();
                            if (diffAgain < 0) {
                                // Posts only while keep-screen-on is still on; if it was turned
                                // off during the wait, nothing is posted.
                                final boolean isUp = (MainActivity.getSharedBoolean(context, "KEEP_SCREENON", "KEEP_SCREENON", false));
                                if (isUp) {
                                    NotificationIntentService.postOnMainThread(context.getApplicationContext(), false);
                                }
                                break;
                            }
                        } else {
                            // dont need to continue sleepy now
                            break;
                        }
                        delay += 3000;
                        Thread.sleep(3000);
                        if (delay > 3000L * 660) {
                            Log.e("schedulelap", "loop nhieu qua, exit");
                            break;
                        }
                    } while (true);
                }
            }
        } catch (Throwable e) {
            // A parse error from a malformed stored time, or an interrupted sleep, ends the whole
            // task here; if it happens in the switch-on block, the switch-off block is skipped.
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {

    }
}

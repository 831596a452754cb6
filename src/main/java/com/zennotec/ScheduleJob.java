package com.zennotec;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * Job whose outcome depends on the stored schedule settings; each is read case-insensitively and
 * defaults to "No".
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScheduleJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (!"No".equalsIgnoreCase(MainActivity.getSharedString(getApplicationContext(), "SCHEDULE_ON", "SCHEDULE_ON", "No")) || !"No".equalsIgnoreCase(MainActivity.getSharedString(getApplicationContext(), "SCHEDULE_OFF", "SCHEDULE_OFF", "No"))) {
            // Returning true tells JobScheduler the work is still going on when either the on or
            // the off schedule is set; false ends the job at once.
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks JobScheduler to reschedule the job if it is stopped early.
        return true;
    }
}

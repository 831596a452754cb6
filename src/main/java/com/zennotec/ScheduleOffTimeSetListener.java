/*
 * Time picker callback for the switch-off schedule. It formats the chosen time as HH:mm, shows it,
 * stores it under SCHEDULE_OFF and starts a ScheduleCheckTask, so a time within the coming minutes
 * is handled without waiting for another check.
 */
package com.zennotec;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

class ScheduleOffTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final MainActivity activity;
    final View view;
    ScheduleOffTimeSetListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero padding keeps the HH:mm shape the scheduler parses; for example, hour 7 and minute
        // 5 become 07:05.
        final String selectedHour = (hourOfDay < 10) ? ("0" + hourOfDay) : ("" + hourOfDay);
        final String selectedMinute = (minute < 10) ? ("0" + minute) : ("" + minute);
        final String selectTime = selectedHour + ":" + selectedMinute;
        // The lookup uses the view passed to the constructor, not the TimePicker parameter that
        // shadows the field's name.
        final TextView scheduleText = (TextView) this.view.findViewById(R.id.textScheduleOffAt);
        scheduleText.setText(selectTime);
        MainActivity.putSharedString(this.view.getContext(), "SCHEDULE_OFF", "SCHEDULE_OFF", selectTime);
        // The check starts after the value is stored, because the task reads SCHEDULE_OFF from
        // preferences.
        DeviceUtil.runScheduleCheck(activity.getApplicationContext());
        Toast.makeText(activity, "Please add this app to battery whited list to make schedule run stable!", Toast.LENGTH_LONG).show();
    }
}

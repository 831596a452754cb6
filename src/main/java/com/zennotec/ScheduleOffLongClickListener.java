/*
 * A long press clears the switch-off schedule: the text view found under the pressed view shows
 * No, and SCHEDULE_OFF is stored as No, which ScheduleCheckTask treats as unset.
 */
package com.zennotec;

import android.view.View;
import android.widget.TextView;

class ScheduleOffLongClickListener implements View.OnLongClickListener {
    ScheduleOffLongClickListener(MainActivity activity) {}
    @Override
    public boolean onLongClick(View view) {
        final TextView scheduleText = (TextView) view.findViewById(R.id.textScheduleOffAt);
        scheduleText.setText("No");
        MainActivity.putSharedString(view.getContext(), "SCHEDULE_OFF", "SCHEDULE_OFF", "No");
        return true;
    }
}

/*
 * A long press clears the switch-on schedule: the text view under the pressed view shows No, and
 * SCHEDULE_ON is stored as No, which the scheduler treats as unset.
 */
package com.zennotec;

import android.view.View;
import android.widget.TextView;

class ScheduleOnLongClickListener implements View.OnLongClickListener {
    ScheduleOnLongClickListener(MainActivity activity) {}
    @Override
    public boolean onLongClick(View view) {
        final TextView scheduleText = (TextView) view.findViewById(R.id.textScheduleOnAt);
        scheduleText.setText("No");
        MainActivity.putSharedString(view.getContext(), "SCHEDULE_ON", "SCHEDULE_ON", "No");
        return true;
    }
}

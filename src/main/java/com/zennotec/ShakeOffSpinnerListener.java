package com.zennotec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Setting listener on Shake off spinner selection changed
 *
 */
class ShakeOffSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final MainActivity activity;

    ShakeOffSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The choice is saved before the toast check, so it persists even when the toast is
     * suppressed.
     */
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        Object selected = parentView.getItemAtPosition(position);
        MainActivity.putSharedString(parentView.getContext(), "SHAKE_TURN_OFF", "SHAKE_TURN_OFF", selected.toString());
        // While shakeOffToastMuted is true, no toast shows. It is cleared below after every
        // selection, so only callbacks arriving while it is set stay silent.
        if (!this.activity.shakeOffToastMuted) {
            // "OFF" matches in any letter case.
            if (!"OFF".equalsIgnoreCase(selected.toString())) {
                Toast.makeText(selectedItemView.getContext(), "Shake " + selected.toString() + " to turn OFF dimmer (will back to normal)!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(selectedItemView.getContext(), "Shake to turn off dimmer was disabled!", Toast.LENGTH_LONG).show();
            }
        }

        this.activity.shakeOffToastMuted = false;
    }

    public void onNothingSelected(AdapterView<?> parentView) {
    }

}

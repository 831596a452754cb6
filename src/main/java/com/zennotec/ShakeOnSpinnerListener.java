package com.zennotec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Setting listener on Shake on spinner selection changed
 *
 */
class ShakeOnSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final MainActivity activity;

    ShakeOnSpinnerListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The choice is saved before the toast check, so it persists even when the toast is
     * suppressed.
     */
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        Object selected = parentView.getItemAtPosition(position);
        MainActivity.putSharedString(parentView.getContext(), "SHAKE_TURN_ON", "SHAKE_TURN_ON", selected.toString());
        // While shakeOnToastMuted is true, no toast shows. It is cleared below after every
        // selection, so only callbacks arriving while it is set stay silent.
        if (!this.activity.shakeOnToastMuted) {
            // "OFF" matches in any letter case.
            if (!"OFF".equalsIgnoreCase(selected.toString())) {
                Toast.makeText(selectedItemView.getContext(), "Shake " + selected.toString() + " to turn ON dimmer (will dim)!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(selectedItemView.getContext(), "Shake to turn on dimmer was disabled!", Toast.LENGTH_LONG).show();
            }
        }

        this.activity.shakeOnToastMuted = false;
    }

    public void onNothingSelected(AdapterView<?> parentView) {
    }

}

/*
 * Dialog button handler that cancels the dialog held in the activity's dialog field, ignoring the
 * dialog and button passed in.
 */
package com.zennotec;

import android.content.DialogInterface;

class CancelPromptListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    CancelPromptListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.cancel();
    }
}

/*
 * Cancels whatever dialog the activity's dialog field holds when this button is pressed; cancel,
 * unlike dismiss, also fires that dialog's cancel listener.
 */
package com.zennotec;

import android.content.DialogInterface;

/**
 * OnClickListener that cancels the current dialog
 *
 */
class CancelTrialDialogListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    CancelTrialDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.cancel();
    }
}

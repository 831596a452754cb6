/*
 * Dialog button handler that cancels the activity's dialog field, so any cancel listener on that
 * dialog runs before it closes.
 */
package com.zennotec;

import android.content.DialogInterface;

/**
 * OnClickListener that cancels the current dialog
 *
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.cancel();
    }
}

/*
 * Closes the dialog in the activity's dialog field with dismiss, which skips any cancel listener
 * that cancel would have fired.
 */
package com.zennotec;

import android.content.DialogInterface;

/**
 * OnClickListener that dismisses the current dialog
 *
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.dismiss();
    }
}

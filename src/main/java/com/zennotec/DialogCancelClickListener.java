/*
 * Dialog button listener that cancels MainActivity's overlay-permission dialog when the negative
 * choice is tapped.
 */
package com.zennotec;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DialogCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.overlayPermissionDialog.cancel();
    }
}

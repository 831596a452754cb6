/*
 * Click handler that dismisses the given dialog; the activity argument is accepted but not stored.
 */
package com.zennotec;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    DismissDialogClickListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

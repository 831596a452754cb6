package com.zennotec;

import android.view.View;

import androidx.appcompat.app.n;

class DismissDialogClickListener implements View.OnClickListener {
    final n dialog;
    DismissDialogClickListener(MainActivity activity, n dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Handles a click by calling the callback's onConfirm and then dismissing the androidx dialog, so
 * the callback runs while the dialog is still showing.
 */
package app.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final AlertDialog dialog;

    public ConfirmClickListener(ResultCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm();
        dialog.dismiss();
    }
}

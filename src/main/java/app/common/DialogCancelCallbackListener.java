/*
 * Handles a click by calling the callback's onConfirm and then dismissing the androidx dialog, so
 * the callback runs before the dialog closes.
 */
package app.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogCancelCallbackListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final AlertDialog dialog;

    public DialogCancelCallbackListener(ResultCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm();
        dialog.dismiss();
    }
}

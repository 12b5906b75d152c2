package app.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** The cancel button of a two-button dialog: closes it, then reports the refusal as onConfirm. */
public final class CancelClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final AlertDialog dialog;

    public CancelClickListener(ResultCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}

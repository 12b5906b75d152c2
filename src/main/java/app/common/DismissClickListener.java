package app.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Closes the dialog without running the action. */
public final class DismissClickListener implements View.OnClickListener {
    public final ResultCallback action;
    public final AlertDialog dialog;

    public DismissClickListener(ResultCallback action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Handles a click by invoking the callback's onSelectItems with no arguments and afterwards
 * dismissing the androidx AlertDialog it was given.
 */
package app.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogConfirmListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final AlertDialog dialog;

    public DialogConfirmListener(ResultCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onSelectItems();
        dialog.dismiss();
    }
}

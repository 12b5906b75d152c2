/*
 * Handles a click by dismissing the platform AlertDialog first and only then calling the
 * callback's onConfirm.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ResultCallback callback;

    public DialogDismissListener(AlertDialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}

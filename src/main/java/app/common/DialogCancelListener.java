/*
 * Handles a click by dismissing the platform AlertDialog first and then calling the callback's
 * onSelectItems with no items.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ResultCallback callback;

    public DialogCancelListener(AlertDialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onSelectItems();
    }
}

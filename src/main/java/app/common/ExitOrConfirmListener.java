/*
 * Handles a click in one of two ways. If exitApp is set, it ends the app's own process. Otherwise
 * it dismisses the dialog and passes the checkbox state to the callback's confirm.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

public final class ExitOrConfirmListener implements View.OnClickListener {
    public final boolean exitApp;
    public final AlertDialog dialog;
    public final ResultCallback callback;
    public final CheckBox checkBox;

    public ExitOrConfirmListener(boolean exitApp, AlertDialog dialog, ResultCallback callback, CheckBox checkBox) {
        this.exitApp = exitApp;
        this.dialog = dialog;
        this.callback = callback;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (exitApp) {
            // killProcess on the app's own pid ends the process at once, so the dialog is not
            // dismissed and the callback is not called.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            dialog.dismiss();
            callback.confirm(checkBox.isChecked());
        }
    }
}

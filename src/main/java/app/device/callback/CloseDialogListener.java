/*
 * Click handler that dismisses the dialog it was built with, but only when the clicked view has
 * the close id; clicks on any other view leave the dialog open.
 */
package app.device.callback;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import android.view.View;

import net.jalrotro.commander.client.R;

public final class CloseDialogListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public CloseDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppCompatDialog d = dialog;
        if (v.getId() == R.id.close) {
            d.dismiss();
        }
    }
}

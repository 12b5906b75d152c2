package app.device.callback;

import a.b.k.k_2;
import a.b.k.t;

import android.view.View;

import net.jalrotro.commander.client.R;

/**
 * Dismisses the held dialog when the close view is clicked.
 */
public final class CloseDialogListener implements View.OnClickListener {

    private final k_2 dialog;

    public CloseDialogListener(k_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        t d = dialog;
        // Clicks on any view other than close are ignored.
        if (v.getId() == R.id.close) {
            d.dismiss();
        }
    }
}

package app.common;

import android.view.View;

import a.b.k.k_2;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final k_2 dialog;

    public ConfirmClickListener(ResultCallback callback, k_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs the confirm callback before dismissing the dialog.
        callback.onConfirm();
        dialog.dismiss();
    }
}

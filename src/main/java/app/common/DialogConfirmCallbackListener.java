package app.common;

import android.view.View;

import a.b.k.k_2;

public final class DialogConfirmCallbackListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final k_2 dialog;

    public DialogConfirmCallbackListener(ResultCallback callback, k_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Calls onSelectItems with no items before dismissing the dialog.
        callback.onSelectItems();
        dialog.dismiss();
    }
}

package app.common;

import android.content.Context;

import a.b.k.k_2;

public final class SingleButtonDialogListener extends ResultCallback {
    public final k_2 dialog;
    public final Context context;

    public SingleButtonDialogListener(k_2 dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    /**
     * Any selection just dismisses the dialog, then passes the context to a.x.y.a.
     */
    @Override
    public void onSelectItems(String... items) {
        dialog.dismiss();
        a.x.y.a(context);
    }
}

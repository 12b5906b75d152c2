/*
 * ResultCallback whose onSelectItems ignores the items, dismisses the held androidx dialog and
 * then passes the context to a.x.y.a.
 */
package app.common;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class SingleButtonDialogListener extends ResultCallback {
    public final AlertDialog dialog;
    public final Context context;

    public SingleButtonDialogListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSelectItems(String... items) {
        dialog.dismiss();
        a.x.y.a(context);
    }
}

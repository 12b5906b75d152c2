/*
 * ResultCallback for a file prompt. Selecting items deletes the held file, passes the file and
 * path to a.x.y.a, and then passes the context to a.x.y.a. Confirming only passes the context.
 */
package app.common;

import android.content.Context;

import java.io.File;

public final class DeleteFileDialogListener extends ResultCallback {
    public final File file;
    public final String path;
    public final Context context;

    public DeleteFileDialogListener(File file, String path, Context context) {
        this.file = file;
        this.path = path;
        this.context = context;
    }

    @Override
    public void onSelectItems(String... items) {
        file.delete();
        a.x.y.a(file, path);
        a.x.y.a(context);
    }

    @Override
    public void onConfirm() {
        a.x.y.a(context);
    }
}

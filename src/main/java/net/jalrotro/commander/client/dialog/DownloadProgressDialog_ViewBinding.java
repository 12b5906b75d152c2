/*
 * Copies the four views of the download dialog's layout into its public fields by id, using
 * ButterKnife's required lookup, which throws with the quoted field name when a view is missing or
 * of another type. progress_bar and tv_progress carry the file count, progress_bar2 and
 * tv_progress2 the current file's percent. unbind leaves every field set.
 */
package net.jalrotro.commander.client.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
    public DownloadProgressDialog_ViewBinding(DownloadProgressDialog downloadProgressDialog, View view) {
        downloadProgressDialog.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        downloadProgressDialog.tvProcess = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tvProcess'", TextView.class);
        downloadProgressDialog.progressBar2 = Utils.findRequiredViewAsType(view, R.id.progress_bar2, "field 'progressBar2'", ProgressBar.class);
        downloadProgressDialog.tvProcess2 = Utils.findRequiredViewAsType(view, R.id.tv_progress2, "field 'tvProcess2'", TextView.class);
    }

    public void unbind() {
    }
}

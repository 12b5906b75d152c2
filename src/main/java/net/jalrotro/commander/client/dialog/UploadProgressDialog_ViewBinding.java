/*
 * Fills the upload dialog's five view fields from its layout by id, using ButterKnife's required
 * lookup, which throws with the quoted field name when a view is missing or of another type. It
 * uses the same progress ids as DownloadProgressDialog_ViewBinding plus tv_name, and unbind clears
 * nothing.
 */
package net.jalrotro.commander.client.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class UploadProgressDialog_ViewBinding implements Unbinder {
    public UploadProgressDialog_ViewBinding(UploadProgressDialog uploadProgressDialog, View view) {
        // progress_bar maps to progressBar_media and progress_bar2 to progressBar_process.
        uploadProgressDialog.progressBar_media = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar_media'", ProgressBar.class);
        uploadProgressDialog.tvProcess = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tvProcess'", TextView.class);
        uploadProgressDialog.progressBar_process = Utils.findRequiredViewAsType(view, R.id.progress_bar2, "field 'progressBar_process'", ProgressBar.class);
        uploadProgressDialog.tvProcess2 = Utils.findRequiredViewAsType(view, R.id.tv_progress2, "field 'tvProcess2'", TextView.class);
        uploadProgressDialog.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
    }

    public void unbind() {
    }
}

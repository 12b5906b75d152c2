package net.jalrotro.commander.client.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class UploadProgressDialog_ViewBinding implements Unbinder {
    public UploadProgressDialog_ViewBinding(UploadProgressDialog uploadProgressDialog, View view) {
        uploadProgressDialog.progressBar_media = d_2.b(view, R.id.progress_bar, "field 'progressBar_media'", ProgressBar.class);
        uploadProgressDialog.tvProcess = d_2.b(view, R.id.tv_progress, "field 'tvProcess'", TextView.class);
        uploadProgressDialog.progressBar_process = d_2.b(view, R.id.progress_bar2, "field 'progressBar_process'", ProgressBar.class);
        uploadProgressDialog.tvProcess2 = d_2.b(view, R.id.tv_progress2, "field 'tvProcess2'", TextView.class);
        uploadProgressDialog.tv_name = d_2.b(view, R.id.tv_name, "field 'tv_name'", TextView.class);
    }

    public void unbind() {
    }
}

package net.jalrotro.commander.client.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.b.d_2;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
    public DownloadProgressDialog_ViewBinding(DownloadProgressDialog downloadProgressDialog, View view) {
        downloadProgressDialog.progressBar = d_2.b(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        downloadProgressDialog.tvProcess = d_2.b(view, R.id.tv_progress, "field 'tvProcess'", TextView.class);
        downloadProgressDialog.progressBar2 = d_2.b(view, R.id.progress_bar2, "field 'progressBar2'", ProgressBar.class);
        downloadProgressDialog.tvProcess2 = d_2.b(view, R.id.tv_progress2, "field 'tvProcess2'", TextView.class);
    }

    public void unbind() {
    }
}

/*
 * Download listener that starts each request as soon as it reports ready and ignores failures; the
 * task passed to the constructor is not kept.
 */
package app.dialog;

import downloader.DownloadListener;
import downloader.task.DownloadRequest;

import net.jalrotro.commander.client.dialog.DownloadProgressDialog.DownloadTask;

public class DownloadCallback implements DownloadListener {
    public DownloadCallback(DownloadTask downloadTask) {
    }
    @Override
    public void onReady(DownloadRequest request) {
        request.start();
    }
    @Override
    public void onFailure(long taskId, Exception e) {
    }
}

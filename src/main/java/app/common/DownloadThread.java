package app.common;

/**
 * Runs a FileDownloader off the main thread.
 */
public class DownloadThread extends Thread {
    public final FileDownloader downloader;

    public DownloadThread(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.download();
    }
}

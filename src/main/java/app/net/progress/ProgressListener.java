package app.net.progress;

/** Progress of a transfer: bytes done so far, total bytes, and whether it has finished. */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}

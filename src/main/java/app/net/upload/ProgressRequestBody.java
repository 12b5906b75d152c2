package app.net.upload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.net.progress.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends a file from a start offset (to resume an upload the other side already holds in part)
 * and reports the bytes written to the listener as they go.
 */
public class ProgressRequestBody extends RequestBody {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final int CHUNK = 8192;

    public final File file;
    public final ProgressListener listener;
    public final long startPos;

    public ProgressRequestBody(File file, ProgressListener listener, long startPos) {
        this.file = file;
        this.listener = listener;
        this.startPos = Math.max(0L, startPos);
    }

    @Override
    public MediaType contentType() {
        return OCTET_STREAM;
    }

    @Override
    public long contentLength() {
        return Math.max(0L, file.length() - startPos);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        byte[] buffer = new byte[CHUNK];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(startPos);
            int read;
            while (written < total && (read = in.read(buffer, 0, (int) Math.min(CHUNK, total - written))) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                if (listener != null) {
                    listener.onProgress(written, total, written >= total);
                }
            }
        }
        if (listener != null && (written < total || total == 0)) {
            listener.onProgress(written, total, true);
        }
    }
}

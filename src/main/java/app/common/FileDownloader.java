package app.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.SingleRateBar;

/**
 * Downloads the phone's update into the download directory, showing the percentage in a text and a rate bar.
 * States reported: 1 downloading, 2 failed, 5 done (the file is at downloadDir/name-of-the-URL).
 */
public class FileDownloader {
    public final String url;
    public final String localPath;
    public final TextView percentText;
    public final SingleRateBar rateBar;
    public final ProgressListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloader(String url, TextView percentText, SingleRateBar rateBar, ProgressListener listener) {
        this.url = url;
        this.percentText = percentText;
        this.rateBar = rateBar;
        this.listener = listener;
        this.localPath = Consts.Dirs.downloadDir.getAbsolutePath() + "/" + url.substring(url.lastIndexOf("/") + 1);
    }

    public void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                LogUtil.error("log_tag", "download " + url + " -> " + connection.getResponseCode());
                post(2, -1);
                return;
            }
            long total = connection.getContentLength();
            File file = new File(localPath);
            file.getParentFile().mkdirs();
            post(1, 0);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > shown) {
                        shown = percent;
                        post(1, percent);
                    }
                }
            }
            post(5, 100);
        } catch (Exception e) {
            e.printStackTrace();
            post(2, -1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public final void post(int state, int percent) {
        handler.post(() -> {
            if (percent >= 0) {
                if (percentText != null) {
                    percentText.setText(percent + "%");
                }
                if (rateBar != null) {
                    rateBar.showRate(percent, R.drawable.download_bar_bg, R.drawable.download_bar);
                }
            }
            if (listener != null) {
                listener.onStateChanged(state);
            }
        });
    }

    public abstract static class ProgressListener {
        public abstract void onStateChanged(int state);
    }
}

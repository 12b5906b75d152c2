/*
 * Downloads one URL into the download directory on a new thread and reports to a DownloadListener
 * through a Handler on the main looper. Codes are 1 for each new whole percent, 2 for any error, 3
 * for a non-2xx response, and 5 for completion. 5 is also sent when a local file already has the
 * reported length. startDownload refuses to start while the static mIsDownloading flag is set, and
 * download clears it on every exit. When built from an MResponse, progress is also sent to
 * MessageController with the response id, command id and web_uid.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.CommonUtils;
import app.log.LogUtil;
import app.resources.StringResources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.server.cloudserver.MessageController;

public class FileDownloader {

    public String url;
    public String localPath;

    public Handler handler;
    public DownloadListener listener;
    /**
     * Stays 0 with the other constructors, which turns off the progress reports to
     * MessageController.
     */
    public int responseId;
    public String commandId;
    public String webUid;

    /**
     * Static, so it is shared by every instance.
     */
    public static boolean mIsDownloading;

    public FileDownloader(String url, MessageController.MResponse response, DownloadListener listener) {
        this(url);
        this.handler = new DownloadHandler();
        this.listener = listener;
        this.responseId = response.id;
        this.commandId = response.command_id;
        // web_uid is read from the response data as a JSON object field.
        this.webUid = response.data.getAsJsonObject().get("web_uid").getAsString();
    }


    //------------------- 下载 监听 -----------------
    public class DownloadHandler extends Handler {
        public DownloadHandler() {
            // The main looper makes listener callbacks run on the UI thread, whichever thread
            // download() runs on.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 2, 3 and 5 reach onStatus without msg.obj, so the percent sent with code 1
            // is not passed on.
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onStatus(1);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onStatus(2);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onStatus(3);
                    }
                    break;
                case 5:
                    if (listener != null) {
                        listener.onStatus(5);
                    }
                    break;
                case 6:
                    if (msg.obj != null) {
                        String path = (String) msg.obj;
                        listener.onFinish();
                    }
                    break;
            }
        }
    }

    public FileDownloader(String url) {
        this.url = url;

        // The name is the text after the last '/', so .../files/app.apk is saved as app.apk in
        // downloadDir.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        this.localPath = Consts.Dirs.downloadDir.getAbsolutePath() + "/" + fileName;
    }

    public FileDownloader(String url, DownloadListener listener) {
        this(url);
        this.handler = new DownloadHandler();
        this.listener = listener;
    }


    public final void download() {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        try {
            URL downloadUrl = new URL(url);
            LogUtil.info("log_tag", "downloadUrl:     " + url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestProperty("Content-type", "application/x-java-serialized-object");//设置连接属性
            connection.setConnectTimeout(15000);
            // Redirects are not followed, so a 3xx answer fails the check below.
            connection.setInstanceFollowRedirects(false);
            connection.connect();

            // Integer division: 206/100 is 2 and passes, 302/100 is 3 and fails. The thrown
            // exception then sends 2, so the listener sees 3 followed by 2.
            if (connection.getResponseCode() / 100 != 2) {// 小于200或大于等于300 直接出错
                Message msg = handler.obtainMessage(3);
                handler.sendMessage(msg);
                throw new IOException("download answered " + connection.getResponseCode());
            }

            //获取文件大小
            int fileLength = connection.getContentLength();

            //判断文件是否已存在
            int localCacheLength = 0;
            File localFile = new File(localPath);
            if (localFile.exists()) {
                localCacheLength = (int) localFile.length();//已下载的大小
            }
            // Only the sizes are compared, not the content. With no local file the cached length
            // is 0.
            if (fileLength == localCacheLength) {//文件缓存大小和要下载的文件大小一样, 不用下载
                Message msg = handler.obtainMessage(5);
                handler.sendMessage(msg);
                return;
            }


            File file = new File(localPath);
            // Mode "rw" does not truncate, so the old file is deleted to keep stale bytes from a
            // longer earlier file out of the new one.
            if (file.exists()) {
                file.delete();
            }

            if (fileLength < 1) {
                LogUtil.info("log_tag", "mTotalSize < 1");
                Message msg = handler.obtainMessage(2);
                handler.sendMessage(msg);
            }
            randomAccessFile = new RandomAccessFile(localPath, "rw");//创建输出文件流
            inputStream = connection.getInputStream();//获取输入流


            int downloadedSize = 0;
            int percent = 0;
            int tempPercent = 0;
            while (true) {
                byte[] readBytes;
                // The buffer never exceeds the remaining length. For 20000 bytes, reads use 8192,
                // 8192, then 3616, and then a zero-length buffer whose read returns 0 and ends the
                // loop.
                if ((fileLength - downloadedSize) > 8192) {
                    readBytes = new byte[8192];//以每次8K的大小写文件
                } else {
                    readBytes = new byte[(fileLength - downloadedSize)];//最后一次读小于8K
                }
                int readSize = inputStream.read(readBytes);//读取数据
                if (readSize <= 0) {//下载完毕
                    break;
                }
                randomAccessFile.write(readBytes, 0, readSize);
                downloadedSize += readSize;

                //计算已下载的百分比
                percent = (int) ((downloadedSize * 1.0f / fileLength) * 100);


                // After 8192 of 20000 bytes the percent is 40 (40.96 truncated), so at most one
                // report per whole percent is sent. MessageController gets a fraction such as 0.4.
                if (percent > tempPercent) {//每一个百分点更新一次界面
                    tempPercent = percent;
                    Message msg = handler.obtainMessage(1, percent);
                    handler.sendMessage(msg);

                    LogUtil.info("log_tag", "percent  " + percent);
                    String statusMsg = BaseApp.getAppContext().getString(StringResources.download_process) + percent + "%";
                    CommonUtils.postEvent(statusMsg);

                    if (responseId != 0) {
                        MessageController.getInstance().handler.sendUpdateProgress(responseId, commandId, webUid, percent / 100.0f);
                    }
                }
            }
            Message msg = handler.obtainMessage(5);
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the non-2xx one above, ends as status 2.
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            // Cleared on every path, including the early return for an already complete file, so a
            // later startDownload can run.
            mIsDownloading = false;
        }
    }


    /**
     * onFinish defaults to doing nothing, so implementers need only onStatus.
     */
    public interface DownloadListener {
        void onStatus(int status);

        default void onFinish() {
        }
    }

    /**
     * Checks and sets the flag under this instance's lock and runs download on a new thread. It
     * returns false without starting when the flag is already set.
     */
    public synchronized boolean startDownload() {
        if (!mIsDownloading) {
            mIsDownloading = true;
            new Thread() {
                @Override
                public void run() {
                    download();
                }
            }.start();
            return true;
        }
        return false;
    }

}

package app.queue;

import app.log.LogUtil;
import app.util.CommonUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.cloud.CloudUpdate;
import net.jalrotro.commander.server.cloudserver.MessageController;

/**
 * APK updates sent by the cloud (updateApk), taken one at a time: the file at url is downloaded
 * into Consts.FH.apk (kept when a file of the announced length is already there), the result is
 * reported to the cloud and the APK is installed.
 */
public class CloudUpdateQueue {
    public static CloudUpdateQueue instance;

    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized CloudUpdateQueue getInstance() {
        if (instance == null) {
            instance = new CloudUpdateQueue();
        }
        return instance;
    }

    public void enqueue(CloudUpdate update) {
        worker.execute(() -> process(update));
    }

    public void process(CloudUpdate update) {
        boolean err = false;
        String msg = "下载成功";
        String url = update.getUrl();
        File apk = new File(Consts.FH.apk, url.substring(url.lastIndexOf('/') + 1));
        try {
            if (!apk.exists() || apk.length() != update.getFileLength()) {
                CloudDownloadQueue.download(url, apk);
            }
        } catch (Exception e) {
            LogUtil.error("log_cloud", "cloud update " + update.getCommand_id() + " " + e);
            err = true;
            msg = e.toString();
        }
        MessageController controller = MessageController.getInstance();
        if (controller.handler != null) {
            controller.handler.sendDownloadResult(update.getId(), update.getCommand_id(), err, msg);
        }
        if (!err) {
            CommonUtils.installApkFile(BaseApp.getAppContext(), apk.getAbsolutePath());
        }
    }
}

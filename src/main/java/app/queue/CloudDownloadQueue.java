package app.queue;

import app.device.info.ProgramManager;
import app.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.cloud.CloudDownload;
import net.jalrotro.commander.model.cloud.CloudInterpolator;
import net.jalrotro.commander.model.cloud.CloudProgramSheet;
import net.jalrotro.commander.model.cloud.CloudPrograms;
import net.jalrotro.commander.model.cloud.CloudSetPlaylist;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.server.cloudserver.MessageController;

/**
 * Program commands from the cloud (programs, program sheet, playlist, insertion) wait here until
 * their media are on disk. One worker takes them in order, downloads every media whose path is a
 * URL into Consts.Dirs.MEDIA under its md5AndLength (the name uploaded media get), stores the
 * programs through ProgramManager and reports the result to the cloud.
 * pendingDownloads holds the commands not finished yet; readyDownloads those whose ids the cloud
 * client has already reported as downloading; locked is set while the worker changes both lists.
 */
public class CloudDownloadQueue {
    public static CloudDownloadQueue instance;

    public final Vector<CloudDownload> pendingDownloads = new Vector<>();
    public final Vector<CloudDownload> readyDownloads = new Vector<>();
    public volatile boolean locked;
    public final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized CloudDownloadQueue getInstance() {
        if (instance == null) {
            instance = new CloudDownloadQueue();
        }
        return instance;
    }

    public void enqueue(CloudDownload download) {
        pendingDownloads.add(download);
        worker.execute(() -> process(download));
    }

    /** A command not started yet is dropped; one being downloaded stops before its next file. */
    public void cancel(String commandId) {
        if (commandId != null) {
            cancelled.add(commandId);
        }
    }

    public void process(CloudDownload download) {
        boolean err = false;
        String msg = "下载成功";
        try {
            List<ProgramScreen> screens = screensOf(download);
            for (ProgramScreen screen : screens) {
                for (ProgramWindow window : screen.getWindows()) {
                    for (Media media : window.getMediaList()) {
                        checkCancelled(download);
                        fetchMedia(media);
                    }
                }
            }
            checkCancelled(download);
            for (int i = 0; i < screens.size(); i++) {
                ProgramManager.getInstance().saveScreen(screens.get(i), i == 0);
            }
            ProgramSheet sheet = sheetOf(download, screens);
            if (sheet != null) {
                ProgramManager.getInstance().saveSheet(sheet, true);
            }
        } catch (Exception e) {
            LogUtil.error("log_cloud", "cloud download " + download.getCommand_id() + " " + e);
            err = true;
            msg = e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            cancelled.remove(download.getCommand_id());
            locked = true;
            pendingDownloads.remove(download);
            readyDownloads.remove(download);
            locked = false;
        }
        MessageController controller = MessageController.getInstance();
        if (controller.handler != null) {
            controller.handler.sendDownloadResult(download.getId(), download.getCommand_id(), err, msg);
        }
    }

    public void checkCancelled(CloudDownload download) throws IOException {
        if (download.getCommand_id() != null && cancelled.contains(download.getCommand_id())) {
            throw new IOException("cancelled");
        }
    }

    public static List<ProgramScreen> screensOf(CloudDownload download) {
        List<ProgramScreen> screens = null;
        if (download instanceof CloudPrograms) {
            screens = ((CloudPrograms) download).getProgramList();
        } else if (download instanceof CloudProgramSheet) {
            screens = ((CloudProgramSheet) download).getProgramList();
        } else if (download instanceof CloudSetPlaylist) {
            screens = ((CloudSetPlaylist) download).getProgramList();
        } else if (download instanceof CloudInterpolator) {
            screens = ((CloudInterpolator) download).getProgramList();
        }
        return screens == null ? new ArrayList<>() : screens;
    }

    /** The sheet a program-sheet or insertion command carries, else null. */
    public static ProgramSheet sheetOf(CloudDownload download, List<ProgramScreen> screens) {
        if (download instanceof CloudProgramSheet) {
            CloudProgramSheet cloudSheet = (CloudProgramSheet) download;
            ProgramSheet sheet = new ProgramSheet();
            sheet.setId(download.getCommand_id());
            sheet.setName(cloudSheet.getName());
            sheet.setProgramlist(screens);
            sheet.setPlayCountList(cloudSheet.getPlayCountList());
            sheet.setPlayTimeList(cloudSheet.getPlayTimeList());
            sheet.setUsePlayTimeList(cloudSheet.getUsePlayTimeList());
            return sheet;
        } else if (download instanceof CloudInterpolator) {
            return ((CloudInterpolator) download).convertTo().getSheet();
        }
        return null;
    }

    /** Downloads a media whose path is a URL, unless a file of the same md5AndLength is there. */
    public static void fetchMedia(Media media) throws IOException {
        String path = media.getPath();
        if (path == null || !(path.startsWith("http://") || path.startsWith("https://"))) {
            return;
        }
        File target = new File(Consts.Dirs.MEDIA, media.getMd5AndLength());
        if (!target.exists() || target.length() != media.getSize()) {
            download(path, target);
        }
    }

    public static void download(String url, File target) throws IOException {
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("http " + connection.getResponseCode() + " " + url);
            }
            File part = new File(target.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("rename " + part);
            }
        } finally {
            connection.disconnect();
        }
    }
}

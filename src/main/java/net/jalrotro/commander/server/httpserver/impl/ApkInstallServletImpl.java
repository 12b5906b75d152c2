package net.jalrotro.commander.server.httpserver.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RecoverySystem;

import app.log.LogUtil;
import app.resources.StringResources;
import app.util.CommonUtils;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;

/**
 * Port 18081: takes an APK of this app (updateApk) or a system update zip (updateSystem) uploaded by the phone as
 * the multipart part "media", keeps it, answers, and then installs it: the APK with pm, the zip with RecoverySystem,
 * as RemoteService does for the same files found on a USB stick.
 */
public class ApkInstallServletImpl implements Servlet {
    public static final String PART = "media";

    public Response updateApk(IHTTPSession session) {
        LogUtil.info("log_tag", "updateApk");
        File apkFile = new File(Consts.FH.apk, "update.apk");
        if (!receiveFile(session, apkFile)) {
            return AndroidWebServer.printSuccess(BaseResponse.paramError("no file"));
        }
        Context context = BaseApp.getAppContext();
        PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        if (apk == null || !context.getPackageName().equals(apk.packageName)) {
            apkFile.delete();
            return AndroidWebServer.printSuccess(BaseResponse.logicError(context.getString(StringResources.update_error)));
        }
        // pm replaces the running app, so the answer goes out first.
        runLater(() -> CommonUtils.installApk(apkFile.getAbsolutePath()));
        return AndroidWebServer.printSuccess(BaseResponse.showToUser(context.getString(StringResources.updating)));
    }

    public Response updateSystem(IHTTPSession session) {
        LogUtil.info("log_tag", "updateSystem");
        File[] old = Consts.updatePaths.updateDir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        File zipFile = new File(Consts.updatePaths.updateDir, "update.zip");
        if (!receiveFile(session, zipFile)) {
            return AndroidWebServer.printSuccess(BaseResponse.paramError("no file"));
        }
        Context context = BaseApp.getAppContext();
        runLater(() -> {
            try {
                RecoverySystem.installPackage(context, zipFile);
            } catch (Exception e) {
                LogUtil.error("log_tag", "system update failed: " + e);
            }
        });
        return AndroidWebServer.printSuccess(BaseResponse.showToUser(context.getString(StringResources.update_sys)));
    }

    /** Copies the uploaded part to target; NanoHTTPD deletes its temporary file when the request ends. */
    public static boolean receiveFile(IHTTPSession session, File target) {
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        String tmp = files.get(PART);
        if (tmp == null) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return CommonUtils.copyFileToFile(new File(tmp), target);
    }

    public static void runLater(Runnable job) {
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            job.run();
        }, "update-install").start();
    }
}

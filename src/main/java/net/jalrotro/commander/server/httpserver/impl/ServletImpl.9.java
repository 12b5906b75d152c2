package net.jalrotro.commander.server.httpserver.impl;

import app.util.CommonUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.log.LogUtil;
import app.common.TextBuilder;
import app.control.IntervalController;
import app.device.info.DeviceInfo;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.device.info.TimeSyncManager;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import app.display.DisplayController;
import g.a.b.k.logging.LogHelper;
import app.lorritro.PreferenceStore;
import app.lorritro.WifiHelper;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.MediaListBean;
import net.jalrotro.commander.model.beanModel.ThirdAppModel;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD;

public class ServletImpl implements Servlet {
    public Context context;

    @Override
    public NanoHTTPD.Response uploadMedia(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadMedia ");

        IntervalController.getInstance().addInterval(250);
        String[] path = session.getUri().split("/");
        if (path.length < 4) {return AndroidWebServer.printError(BaseResponse.paramError());}
        int type = Integer.parseInt(path[2]);
        String md5 = path[3];
        MediaCache.markForDelete(md5);
        File file = MediaCache.getMediaFile(type, md5);

        HashMap<String, String> files = new HashMap<>();
        files.put("path", file.getAbsolutePath());
        try {
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(files);
            LogUtil.debug("log_tag", " end parseBody");
            if ("ok".equals(files.get("end"))) {//成功获取上传文件完整路径
                NanoHTTPD.Response response = AndroidWebServer.printSuccess(new BaseResponse<>());
                String filename = files.get("filename");
                Media media = MediaCache.createMedia(file, type, filename);
                DeviceInfo.getInstance().refreshUsableSpace();
                MediaCache.getInstance().addMedia(media);
                return response;
            } else {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        } finally {
            IntervalController.getInstance().removeInterval(250);
        }
    }

    @Override
    public NanoHTTPD.Response uploadText(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadText ");
        IntervalController.getInstance().addInterval(250);
        String[] path = session.getUri().split("/");
        if (path.length < 5) {return AndroidWebServer.printError(BaseResponse.paramError());}
        String name = path[2];
        String md5 = path[3];
        long timestamp = Long.parseLong(path[4]);
        File file = new File(Consts.Dirs.textDir, name);
        HashMap<String, String> files = new HashMap<>();
        files.put("path", file.getAbsolutePath());
        try {
            if (!isInsideDir(Consts.Dirs.textDir, file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(files);
            LogUtil.debug("log_tag", " end parseBody");
            if ("ok".equals(files.get("end"))) {//成功获取上传文件完整路径
                String filename = files.get("filename");
                TextStyleRegistry.getInstance().addStyle(name, md5, timestamp, file.getAbsolutePath());
                return AndroidWebServer.printSuccess(new BaseResponse<>());
            } else {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        } finally {
            IntervalController.getInstance().removeInterval(250);
        }
    }

    @Override
    public NanoHTTPD.Response uploadProgram(NanoHTTPD.IHTTPSession session) {
        Map postData = TextBuilder.newLogMap("log_tag", "uploadProgram");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            ProgramScreen program = CommonUtils.getGson().fromJson(postBody, ProgramScreen.class);

            for (ProgramWindow window : program.getWindows()) {
                if (window.getWidth() <= 0 || window.getHeight() <= 0) {
                    return AndroidWebServer.printError(BaseResponse.logicError("window width or height must be >0"));
                }
                for (Media media : window.getMediaList()) {
                    if (media.getMd5AndLength() == null && (media.getType() == 1 || media.getType() == 2 || media.getType() == 22 || media.getType() == 23)) {
                            return AndroidWebServer.printError(BaseResponse.logicError("md5 can not be null"));
                    }
                    if (!MediaCache.restoreMediaInfo(media)) {
                        return AndroidWebServer.printError(BaseResponse.logicError("media not upload"));
                    }
                }
            }
            ProgramManager.getInstance().saveScreen(program, true);
            LogUtil.debug("log_tag", "" + program);
            LogHelper.saveLog2("上传节目", program.getName(), LogHelper.LogSource.fromSession(session));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }

    }

    @Override
    public NanoHTTPD.Response uploadProgramList(NanoHTTPD.IHTTPSession session) {
        Map postData = TextBuilder.newLogMap("log_tag", "uploadProgramList");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            ProgramSheet sheet = CommonUtils.getGson().fromJson(postBody, ProgramSheet.class);

            for (ProgramScreen program : sheet.getProgramlist()) {
                for (ProgramWindow window : program.getWindows()) {
                    if (window.getWidth() <= 0 || window.getHeight() <= 0) {
                        return AndroidWebServer.printError(BaseResponse.logicError("window width or height must be >0"));
                    }
                    for (Media media : window.getMediaList()) {
                        if (media.getMd5AndLength() == null && (media.getType() == 1 || media.getType() == 2)) {
                            return AndroidWebServer.printError(BaseResponse.logicError("md5 can not be null"));
                        }
                        if (!MediaCache.restoreMediaInfo(media)) {
                            return AndroidWebServer.printError(BaseResponse.logicError("media not upload"));
                        }
                    }
                }
                ProgramManager.getInstance().saveScreen(program, true);
            }
            ProgramManager.getInstance().saveSheet(sheet, true);
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadProgramSheet(NanoHTTPD.IHTTPSession session) {
        Map postData = TextBuilder.newLogMap("log_tag", "uploadProgramSheet");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            ProgramSheet sheet = CommonUtils.getGson().fromJson(postBody, ProgramSheet.class);
            String[] programIds = CommonUtils.getGson().fromJson(sheet.getProgramScreenIds(), String[].class);
            List<ProgramScreen> programList = new ArrayList<>();
            for (String programId : programIds) {
                ProgramScreen program = (ProgramScreen) ProgramManager.getInstance().findScreen(programId);
                if (program == null) {
                    LogUtil.error("log_tag", "播单中节目不存在");
                    return AndroidWebServer.printError(BaseResponse.logicError());
                    }
                programList.add(program);
            }
            sheet.setProgramlist(programList);
            ProgramManager.getInstance().saveSheet(sheet, false);
            if (!sheet.isNotPlay()) {
                throw null;
            }

            LogUtil.debug("log_tag", "" + sheet);
            LogHelper.saveLog2("节目播单", sheet.getName(), LogHelper.LogSource.fromSession(session));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadSchedule(NanoHTTPD.IHTTPSession session) {
        Map postData = TextBuilder.newLogMap("log_tag", "uploadSchedule");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            List<ScheduleData> schedules = CommonUtils.getGson().fromJson(postBody, new TypeToken<List<ScheduleData>>() {
            }.getType());
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadScheduleAppend(NanoHTTPD.IHTTPSession session) {
        Map postData = TextBuilder.newLogMap("log_tag", "uploadScheduleAppend");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            List<ScheduleData> schedules = CommonUtils.getGson().fromJson(postBody, new TypeToken<List<ScheduleData>>() {
            }.getType());
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadSettingSchedule(NanoHTTPD.IHTTPSession session) {
        Map postData = TextBuilder.newLogMap("log_tag", "uploadSettingSchedule");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            List<ScheduleData> schedules = CommonUtils.getGson().fromJson(postBody, new TypeToken<List<ScheduleData>>() {
            }.getType());
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadSourceFile(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadSourceFile ");

        IntervalController.getInstance().addInterval(250);
        String[] path = session.getUri().split("/");
        if (path.length < 3) {return AndroidWebServer.printError(BaseResponse.paramError());}
        String md5 = path[2];
        MediaCache.markForDelete(md5);
        File file = new File(Consts.Dirs.sourceFileDir, md5);

        HashMap<String, String> files = new HashMap<>();
        files.put("path", file.getAbsolutePath());
        try {
            if (!isInsideDir(Consts.Dirs.sourceFileDir, file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(files);
            LogUtil.debug("log_tag", " end parseBody");
            if ("ok".equals(files.get("end"))) {//成功获取上传文件完整路径
                String filename = files.get("filename");
                DeviceInfo.getInstance().refreshUsableSpace();
                return AndroidWebServer.printSuccess(new BaseResponse<>());
            } else {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        } finally {
            IntervalController.getInstance().removeInterval(250);
        }
    }

    @Override
    public NanoHTTPD.Response uploadThirdApk(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadThirdApk ");
        File[] files = Consts.Dirs.thirdApkDir.listFiles();
        for (File file : files) {
            file.delete();
        }
        File file = new File(Consts.Dirs.thirdApkDir, "third.apk");
        HashMap<String, String> fileNames = new HashMap<>();
        fileNames.put("path", file.getAbsolutePath());
        try {
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(fileNames);
            LogUtil.debug("log_tag", " end parseBody");
            if ("ok".equals(fileNames.get("end"))) {//成功获取上传文件完整路径
                File apkFile = new File(Consts.Dirs.thirdApkDir, "third.apk");
                PackageManager pm = BaseApp.getAppContext().getPackageManager();

                String packageName;
                String label;
                try {
                    PackageInfo info = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                            PackageManager.GET_ACTIVITIES);
                    packageName = info.packageName;
                    label = pm.getApplicationLabel(info.applicationInfo).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return AndroidWebServer.printSuccess(BaseResponse.logicError("系统解析失败"));
                }
                NanoHTTPD.Response resp;
                try {
                    LogUtil.debug("log_tag", "start install " + apkFile.getAbsolutePath());
                    CommonUtils.installApk(apkFile.getAbsolutePath());
                    ThirdAppModel thirdAppModel = new ThirdAppModel(label, packageName);
                    PreferenceStore.getInstance().addThirdApp(thirdAppModel);
                    LogUtil.debug("log_tag", "install success ");
                    resp = AndroidWebServer.printSuccess(BaseResponse.showToUser("将在稍后启动"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return AndroidWebServer.printSuccess(BaseResponse.logicError("安装失败"));
                }
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                            Intent intent = BaseApp.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
                            for (int i = 0; i < 30 && intent == null; i++) {
                                Thread.sleep(2000);
                                intent = BaseApp.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                return resp;
            } else {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response usbMedias(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", "usbMedias");
        MediaListBean bean = new MediaListBean(new ArrayList<>(MediaCache.getInstance().sortedMedia));
        return AndroidWebServer.printSuccess(bean);
    }

    @Override
    public NanoHTTPD.Response usbSetting(NanoHTTPD.IHTTPSession session) {
        HashMap log = TextBuilder.newLogMap("log_tag", "usbSetting");
        try {
            session.parseBody(log);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String data = parms.get("status");
        String logo = parms.get("text");
        String name = parms.get("dirName");
        String scaleStr = parms.get("scaleType");
        PreferenceStore sp = PreferenceStore.getInstance();
        if (!TextUtils.isEmpty(data)) {
            try {
                if (Integer.parseInt(data) == 0) {
                    sp.setUsbDirectPlay(false);
                } else {
                    sp.setUsbDirectPlay(true);
                }
                if (!TextUtils.isEmpty(scaleStr)) {
                    int scale = Integer.parseInt(scaleStr);
                    if (scale == 0 || scale == 1) {
                        sp.setUsbMediaScale(scale);
                    } else {
                        return AndroidWebServer.printSuccess(BaseResponse.paramError());
                    }
                }
                if (logo != null) {
                        sp.setUsbMediaText(logo);
                    }
                if (name != null) {
                        sp.setUsbFileName(name);
                    }
            } catch (Exception e) {
                return TextBuilder.error(e);
            }
            return TextBuilder.success();
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response useInternetTime(NanoHTTPD.IHTTPSession session) {
        HashMap log = TextBuilder.newLogMap("log_tag", "useInternetTime");
        try {
            session.parseBody(log);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String data = parms.get("status");
        if (!TextUtils.isEmpty(data)) {
            int val = Integer.parseInt(data);
            if (val == 0 || val == 1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, val);
                if (val == 1) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(15_000);
                                TimeSyncManager.syncTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                return TextBuilder.success();
            } else {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response wifiConnect(NanoHTTPD.IHTTPSession session) {
        HashMap log = TextBuilder.newLogMap("log_tag", "wifiConnect");
        try {
            session.parseBody(log);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String wifiName = parms.get("name");
        String password = parms.get("password");
        if (!TextUtils.isEmpty(wifiName)) {
            WifiHelper.connectWifi(wifiName, password);
            PreferenceStore.getInstance().setOtherWifiOpen(true);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response writeToFlash(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", "writeToFlash");
        String url = session.getUri();
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String bright = parms.get("bright");
        String contrast = parms.get("contrast");
        int bright_val;
        int contrast_val;
        try {
            bright_val = Integer.parseInt(bright);
            contrast_val = Integer.parseInt(contrast);
            DisplayController.getInstance().sendPatternFramesWithCallback(bright_val, LogHelper.LogSource.fromSession(session));
            DisplayController.getInstance().sendPatternFramesCompatWithCallback(contrast_val, LogHelper.LogSource.fromSession(session));
        } catch (NumberFormatException e) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        return TextBuilder.success();
    }


    @Override
    public NanoHTTPD.Response zlog(NanoHTTPD.IHTTPSession session) throws FileNotFoundException, UnsupportedEncodingException {
        LogUtil.info("log_tag", "zlog");
        Map<String, String> parms = session.getUriParms();

        File file = LogHelper.getDbFile();
        FileInputStream fis = new FileInputStream(file);
        NanoHTTPD.Response res = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream", fis, file.length());
        res.addHeader("content-disposition", TextBuilder.start("attachment;filename=")
                .append(URLEncoder.encode(file.getName(), "utf-8"))
                .toString());
        return res;
    }

    public NanoHTTPD.Response _download(String filePath, NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", "_download");
        if (filePath == null){
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        File file = new File(filePath);
        if (!file.exists()){
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        try {
            FileInputStream fi = new FileInputStream(file);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream", fi, file.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public static class NameEntry {
        public String first;
        public String name;
    }
}

package net.jalrotro.commander.server.httpserver.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.CommonUtils;
import com.common.lang.text.TextBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import app.log.LogUtil;
import app.display.usb.UsbSpiManager;
import app.model.Size2;
import app.resources.StringResources;
import app.cloud.cardinfo.DisplayController;
import app.download.DownloadCallback;
import app.download.FileDownloader;
import g.a.b.k.logging.LogHelper;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.device.info.TimeSyncManager;
import app.lorritro.PreferenceStore;
import app.lorritro.ProgramSheetHelper;
import app.lorritro.ScreenInfoSaver;
import app.lorritro.TimeZoneManager;
import app.lorritro.WifiHelper;
import org.greenrobot.eventbus.EventBus;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.model.beanModel.sensor.WetControlData;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.cloudserver.HaiKangBoxWorker;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD;
import net.jalrotro.commander.server.serialport.Ks9x9SerialDataHandler;
import net.jalrotro.commander.server.serialport.util.SensorController;

public class ServletImpl implements Servlet {
    public Context context;

    /**
     * 设置温度控制
     */
    public NanoHTTPD.Response setTempControlData(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setTempControlData");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getUriParms();
            String data = parms.get("tempData");
            if (TextUtils.isEmpty(data)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

            TempControlData tempControlData = CommonUtils.getGson().fromJson(data, TempControlData.class);
            PreferenceStore.getInstance().preferences.edit().putString("TEMP_CONTROL", CommonUtils.getGson().toJson(tempControlData)).apply();
            if (PreferenceStore.getInstance().isAutoSensor()) {
                SensorController.startReadSensor();
            }
        } catch (Exception e) {
            return TextBuilder.toErrorResponse(e);
        }
        return TextBuilder.toSuccessResponse();
    }

    /**
     * 设置时区
     */
    public NanoHTTPD.Response setTimeZoneId(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setTimeZoneId");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String timeZoneId = parms.get("timeZoneId");

        TimeZoneManager.getInstance().setTimeZone2(timeZoneId);
        LogHelper.saveLog2("", timeZoneId, LogHelper.LogSource.fromSession(session));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 设置 txc 端口
     */
    public NanoHTTPD.Response setTxcPort(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setTxcPort");
        try {
            session.parseBody(logMap);

            Map<String, String> parms = session.getUriParms();
            String port = parms.get("port");
            UsbSpiManager.txcPort = Integer.parseInt(port);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (NumberFormatException e) {
            return TextBuilder.toErrorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(BaseResponse.logicError());
        }
    }

    /**
     * 设置湿度控制
     */
    public NanoHTTPD.Response setWetControlData(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setWetControlData");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getUriParms();
            String data = parms.get("");
            if (TextUtils.isEmpty(data)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

            WetControlData wetControlData = CommonUtils.getGson().fromJson(data, WetControlData.class);

            PreferenceStore.getInstance().preferences.edit().putString("WET_CONTROL", CommonUtils.getGson().toJson(wetControlData)).apply();
            if (PreferenceStore.getInstance().isAutoSensor()) {
                SensorController.startReadSensor();
            }
        } catch (Exception e) {
            return TextBuilder.toErrorResponse(e);
        }
        return TextBuilder.toSuccessResponse();
    }

    /**
     * 创建wifi热点
     */
    public NanoHTTPD.Response setWifiAp(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setWifiAp");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getUriParms();
            String name = parms.get("name");
            String password = parms.get("password");
            String channel = parms.get("channel");

            if (!TextUtils.isEmpty(name)) {

                int c;
                if (TextUtils.isEmpty(channel)) {
                    WifiHelper.createWifiAp(name, password, 11);
                    PreferenceStore.getInstance().setWifiApChannelRandom(true);
                } else {
                    c = Integer.parseInt(channel);
                    if (c > 0 && c < 14) {
                        PreferenceStore.getInstance().setWifiApChannelRandom(false);
                    } else {
                        // 信道无效时随机选 1、9 或 11
                        int i = new Random().nextInt(3) + 1;
                        if (i == 1) {
                            c = 1;
                        } else if (i == 2) {
                            c = 9;
                        } else {
                            c = 11;
                        }
                        PreferenceStore.getInstance().setWifiApChannelRandom(true);
                    }
                    WifiHelper.createWifiAp(name, password, c);
                }

                return AndroidWebServer.printSuccess(new BaseResponse<>());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 设置是否开启wifi热点
     */
    public NanoHTTPD.Response setWifiApOpen(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setWifiApOpen");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String status = parms.get("status");
        if (!TextUtils.isEmpty(status)) {

            int wifiApState = Integer.parseInt(status);

            WifiHelper.setWifiApEnabled(wifiApState != 0);

            return AndroidWebServer.printSuccess(new BaseResponse<>());
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 设置是否开启wifi
     */
    public NanoHTTPD.Response setWifiOpen(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "setWifiOpen");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String status = parms.get("status");
        if (!TextUtils.isEmpty(status)) {
            int wifiState = Integer.parseInt(status);
            if (wifiState == 0) {
                PreferenceStore.getInstance().setOtherWifiOpen(false);
                WifiHelper.setWifiEnabled(false);
            } else {
                PreferenceStore.getInstance().setOtherWifiOpen(true);
                WifiHelper.setWifiEnabled(true);
            }
            return TextBuilder.toSuccessResponse();
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 屏幕控制
     */
    public NanoHTTPD.Response setting(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "setting");
        String uri = session.getUri();
        Map<String, String> logMap = new HashMap<>();
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> parms = session.getUriParms();
        String[] split = uri.split("/");
        if (split.length >= 3) {
            String action = split[2];
            switch (action) {
                case "screen": {//开关屏
                    String screen = parms.get("screen");
                    if (TextUtils.isEmpty(screen)) return AndroidWebServer.printError(BaseResponse.paramError());
                    try {
                        boolean onOff = Boolean.parseBoolean(screen);
                        DisplayController.getInstance().setLcdStateWithCallback(onOff, LogHelper.LogSource.fromSession(session));
                    } catch (Exception e) {
                        return AndroidWebServer.printError(BaseResponse.paramError());
                    }
                    break;
                }
                case "voice": {//设置音量
                    String voice = parms.get("voice");
                    try {
                        float fff = Float.parseFloat(voice);
                        if (fff < 0 || fff > 1) {
                            throw new NumberFormatException();
                        }
                        DisplayController.getInstance().setVolumeWithCallback(fff, LogHelper.LogSource.fromSession(session));
                    } catch (NumberFormatException e) {
                        return AndroidWebServer.printError(BaseResponse.paramError());
                    }
                    break;
                }
                case "contrast": {
                    String contrast = parms.get("contrast");
                    try {
                        int v = Integer.parseInt(contrast);
                        DisplayController.getInstance().setContrastWithCallback(v, LogHelper.LogSource.fromSession(session));
                    } catch (Exception e) {
                        return AndroidWebServer.printError(BaseResponse.paramError());
                    }
                    break;
                }
                case "bright": {//设置亮度
                    String bright = parms.get("bright");
                    try {
                        int v = Integer.parseInt(bright);
                        DisplayController.getInstance().setBrightnessAndPatternsWithCallback(v, LogHelper.LogSource.fromSession(session));
                    } catch (Exception e) {
                        return AndroidWebServer.printError(BaseResponse.paramError());
                    }
                    break;
                }
                default:
                    return AndroidWebServer.printError(BaseResponse.urlError());
            }
        }

        return TextBuilder.toSuccessResponse();
    }

    /**
     * 设置计划是否运行
     */
    public NanoHTTPD.Response settingScheduleRunning(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "settingScheduleRunning");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String boolRun = parms.get("boolRun");
        boolean isRun;
        try {
            isRun = Boolean.parseBoolean(boolRun);
        } catch (Exception e) {
            return TextBuilder.toErrorResponse(e);
        }
        if (isRun) {
            throw null;
        }
        throw null;
    }

    /**
     * 启动新界面
     */
    public NanoHTTPD.Response startActivity(NanoHTTPD.IHTTPSession session) {
        try {
            Map<String, String> parms = new HashMap<>();
            session.parseBody(parms);
            Map<String, String> pp = session.getUriParms();
            Intent intent = new Intent();
            String data = pp.get("data");
            String[] split = data.split("/");
            ComponentName componentName = new ComponentName(split[0], split[1]);
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            return AndroidWebServer.printError(new BaseResponse<>());
        }
    }

    /**
     * 开始测试程序
     */
    public NanoHTTPD.Response startTest(NanoHTTPD.IHTTPSession session) throws ClassNotFoundException {
        LogUtil.debug("log_tag", "start");
        Class<?> aClass = Class.forName("com.jalrotro.factory.test.TelTestService");
        Intent intent = new Intent(context, aClass);
        context.startService(intent);
        BaseResponse<Object> baseResponse = new BaseResponse<>();
        baseResponse.setData(18400);
        return AndroidWebServer.printSuccess(baseResponse);
    }

    /**
     * 设置分辨率与刷新率
     */
    public NanoHTTPD.Response test(NanoHTTPD.IHTTPSession session) {
        HashMap<String, String> logMap = new HashMap<>();
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String width = parms.get("width");
        String height = parms.get("height");
        String hz = parms.get("frame");

        CommonUtils.setSystemProperty("persist.sys.resolution.hz", hz);
        CommonUtils.setSystemProperty("persist.sys.resolution.width", width);
        CommonUtils.setSystemProperty("persist.sys.resolution.height", height);
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 测试url连通性
     */
    public NanoHTTPD.Response testHttp(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "testHttp");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String url = parms.get("url");
        if (!TextUtils.isEmpty(url)) {
            return AndroidWebServer.printSuccess(WifiHelper.checkUrl(url));
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * json转map，然后把数据转发到对应任务上
     */
    public NanoHTTPD.Response testThirdProgram(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "testThirdProgram");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getUriParms();
            String text = parms.get("json");
            Type type = new TypeToken<Map<String, JsonElement>>() {
            }.getType();
            Map<String, JsonElement> json2Map = CommonUtils.getGson().fromJson(text, type);
            LogUtil.error("log_tag", "" + json2Map);
            JsonElement type1 = json2Map.get("type");
            return AndroidWebServer.printSuccess(HaiKangBoxWorker.invokeHandler(type1.t(), json2Map));
        } catch (NumberFormatException e) {
            return TextBuilder.toErrorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(BaseResponse.logicError());
        }
    }

    /**
     * 获取缩略图
     */
    public NanoHTTPD.Response thumb(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "thumb");
        String uri = session.getUri();
        String[] ss = uri.split("/");
        if (ss.length >= 3) {
            String thumbUrl = ss[2];
            if (!isInsideDir(Consts.Dirs.thumbDir, new File(Consts.Dirs.thumbDir, thumbUrl))) {
                return AndroidWebServer.printError(BaseResponse.resNotFindError());
            }
            NanoHTTPD.Response response = _download(Consts.Dirs.thumbDir.getAbsolutePath() + "/" + thumbUrl, session);
            response.setMimeType("image/jpeg");
            return response;
        }
        return AndroidWebServer.printError(BaseResponse.resNotFindError());
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 到播放界面
     */
    public NanoHTTPD.Response toPlay(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "toPlay");
        Ks9x9SerialDataHandler.toPlayActivity();
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 到播放界面
     */
    public NanoHTTPD.Response toPlayProgram(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "toPlayProgram");
        EventBus.getDefault().post(new Size2(3, 0));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 保存txc屏幕信息
     */
    public NanoHTTPD.Response txcScreenInfo(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "txcScreenInfo");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        String postData = logMap.get("postData");
        ScreenInfoSaver.saveScreenInfo(postData);
        return AndroidWebServer.printError(BaseResponse.paramError());
    }

    /**
     * 下载系统升级包
     */
    public NanoHTTPD.Response updateSys(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "updateSys");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getUriParms();
        String url = parms.get("url");
        if (!TextUtils.isEmpty(url)) {
            MediaCache.trimCache();
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            boolean result = new FileDownloader(url, new DownloadCallback(context, Consts.Dirs.sysUpdateDir.getAbsolutePath() + "/" + fileName)).startDownload();
            if (result) {
                CommonUtils.postEvent(context.getString(StringResources.download_sys));
            }
            if (result) {
                return TextBuilder.toSuccessResponse();
            }

            return AndroidWebServer.printSuccess(BaseResponse.logicError());
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 上传节目并播放
     */
    public NanoHTTPD.Response uploadCommanderProgram(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.createLogMap("log_tag", "uploadCommanderProgram");
        try {
            session.parseBody(logMap);
            String postData = logMap.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            ProgramSheet programSheet = CommonUtils.getGson().fromJson(postData, ProgramSheet.class);
            ProgramSheetHelper.prepareSheet(programSheet);
            for (ProgramScreen programScreen : programSheet.getProgramlist()) {
                List<ProgramWindow> windows = programScreen.getWindows();
                for (ProgramWindow window : windows) {
                    if (window.getWidth() > 0 && window.getHeight() > 0) {
                        //判断下是否有新增的媒资，有没有没有上传的媒资
                        List<Media> mediaList = window.getMediaList();
                        for (Media media : mediaList) {
                            if (TextUtils.isEmpty(media.getMd5AndLength()) && (media.getType() == 1 || media.getType() == 2)) {
                                TimeSyncManager.showMessage(context.getString(StringResources.md5_error));
                                return AndroidWebServer.printSuccess(new BaseResponse<>(2, "media have no md5"));
                            }
                            if (!MediaCache.restoreMediaInfo(media)) {
                                TimeSyncManager.showMessage(context.getString(StringResources.media_not_upload));
                                return AndroidWebServer.printSuccess(new BaseResponse<>(2, "media not upload " + media.getPath() + media.getMd5AndLength()));
                            }
                        }
                    } else {
                        TimeSyncManager.showMessage("window height and width  must > 0");
                        return AndroidWebServer.printSuccess(new BaseResponse<>(2, "window height and width must > 0"));
                    }
                }
                boolean check = TimeSyncManager.checkProgram(programScreen, true);
                if (!check) {
                    return AndroidWebServer.printSuccess(new BaseResponse<>(1, "program invalid"));
                }
            }
            boolean play = !programSheet.isNotPlay();
            for (int i = 0; i < programSheet.getProgramlist().size(); i++) {
                ProgramScreen programScreen = programSheet.getProgramlist().get(i);
                ProgramManager.getInstance().sendScreen(programScreen, true);
                boolean last = i == programSheet.getProgramlist().size() - 1;
                if (last && play) throw null;
                LogHelper.saveLog2("", programScreen.getName(), LogHelper.LogSource.fromSession(session));
            }
            LogUtil.info("log_tag", programSheet.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(""));
        }
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

}

package net.jalrotro.commander.server.httpserver.impl;

import app.clocksync.ClockSync;
import app.cloud.socket.CloudSocketManager;
import app.device.info.DeviceInfo;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.cloud.cardinfo.CardInfoCallable;
import app.display.DisplayController;
import app.helper.TextBuilder;
import app.log.AppExecutors;
import app.log.LogUtil;
import g.a.b.k.logging.LogHelper;
import app.lorritro.PreferenceStore;
import app.lorritro.TimeZoneManager;
import app.lorritro.WifiHelper;
import app.serial.CardChannel;
import app.util.CommonUtils;
import app.util2.SystemDeviceInfo;
import app.util2.Thumbnails;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.AutoRebootBean;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.beanModel.DeleteMediaBean;
import net.jalrotro.commander.model.beanModel.DeviceBean;
import net.jalrotro.commander.model.beanModel.DeviceDetailBean;
import net.jalrotro.commander.model.beanModel.DeviceStateBean;
import net.jalrotro.commander.model.beanModel.FileExistsBean;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.beanModel.WifiStateBean;
import net.jalrotro.commander.model.beanModel.sensor.CardInfo;
import net.jalrotro.commander.model.beanModel.sensor.CardInfoBean;
import net.jalrotro.commander.model.cloud.CloudServerConfig;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.othermodel.Detail4GBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.model.synceditmodel.Dehumid;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.IHTTPSession;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.Response;
import net.jalrotro.led.LedDataModel.SendCardState;

public class ServletImpl implements Servlet {

    public Context context;

    @Override
    public Response checkUploadProgram(IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "checkUploadProgram");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getUriParms();
        String id = params.get("id");
        String name = params.get("name");
        if (ProgramManager.getInstance().isNameRepeat(id, name)) {
            return AndroidWebServer.printSuccess(new BaseResponse<Void>(5, "name repeat"));
        } else {
            return TextBuilder.okResponse();
        }
    }

    @Override
    public Response checkUsbFileExists(IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "checkFileExists");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getUriParms();
        String md5AndLength = params.get("md5andlength");
        if (TextUtils.isEmpty(md5AndLength)) {
            LogUtil.error("log_tag", "md5andlength is null");
            return AndroidWebServer.printError(BaseResponse.paramError());
        } else {
            boolean exists = MediaCache.getInstance().isCached(md5AndLength);
            LogUtil.debug("log_tag", "md5andlength  " + md5AndLength + "   exists  " + exists);
            if (exists) {
                return AndroidWebServer.printSuccess(new FileExistsBean(true));
            } else {
                return AndroidWebServer.printSuccess(new FileExistsBean(false));
            }
        }
    }

    /**
     * 清除开机时间
     */
    @Override
    public Response clearOpenTime(IHTTPSession session) {
        LogUtil.debug("log_tag", "clearOpenTime");
        PreferenceStore.getInstance().prefs.edit().putString("OPEN_TIME", "").apply();
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    @Override
    public Response closeAdb(IHTTPSession session) {
        LogUtil.debug("log_tag", "closeAdb");
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        PreferenceStore.getInstance().prefs.edit().putBoolean("ADB_MODE", false).apply();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> conns = connectivityManager.getClass();
        Method setUsbTethering = null;
        try {
            setUsbTethering = conns.getMethod("setUsbTethering", boolean.class);
            setUsbTethering.invoke(connectivityManager, true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        LogHelper.saveLog2("调试模式", "关闭", LogHelper.LogSource.fromSession(session));
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    @Deprecated
    @Override
    public Response closeSyncPlay(IHTTPSession session) {
        LogUtil.debug("log_tag", "closeSyncPlay");
        PreferenceStore.getInstance().setSyncPlay(false);
        ClockSync.getInstance().stop();
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    @Override
    public Response copyUsbMedia(IHTTPSession session) {
        final Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "copyUsbMedia");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getUriParms();
            final String mediaId = params.get("md5AndLength");
            Set<Media> medias = MediaCache.getInstance().usbMedias;
            String filePath = null;
            for (Media m : medias) {
                if (m.getMd5AndLength().equals(mediaId)) {
                    filePath = m.getPath();
                    break;
                }
            }
            if (filePath == null) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());//文件不存在
            }
            final String finalFilePath = filePath;
            new Thread() {
                @Override
                public void run() {
                    final File f = new File(finalFilePath);
                    final Media media = new Media();
                    Media oldMedia = MediaCache.getInstance().findMedia(media.getMd5AndLength());
                    if (oldMedia == null) {//文件不存在,添加
                        media.setType(Thumbnails.getMediaType(f.getName()));
                        media.setId(java.util.UUID.randomUUID().toString());
                        media.setMd5(CommonUtils.getFileMd5(f));
                        media.setSize(f.length());
                        media.setMd5AndLength(media.getMd5() + "-" + f.length());
                        media.setName(f.getName());
                        media.setLastModifyTime(f.lastModified() / 1000);
                        MediaCache.fillDefaultProperty(media);
                        String path = MediaCache.getMediaPath(media.getMd5AndLength(), media.getType());
                        media.setPath(path);
                        boolean copyResult = CommonUtils.copyFileSafely(f, new File(path));
                        if (copyResult) {
                            MediaCache.getInstance().addMedia(media);
                            DeviceInfo.getInstance().refreshUsableSpace();
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextBuilder.okResponse();
    }

    @Override
    public Response deleteMedia(IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "deleteMedia");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getUriParms();
            String id = params.get("md5AndLength");
            if (!TextUtils.isEmpty(id)) {
                boolean success = MediaCache.getInstance().removeMedia(id);
                if (success) {
                    return AndroidWebServer.printSuccess(new BaseResponse<Void>());
                } else {
                    return AndroidWebServer.printSuccess(new BaseResponse<Void>(501, "删除失败！"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AndroidWebServer.printSuccess(BaseResponse.paramError());//文件不存在
    }

    /**
     * 删除设备未引用资源
     */
    @Override
    public Response deleteUnuseMedia(IHTTPSession session) {
        LogUtil.debug("log_tag", "deleteUnuseMedia");
        MediaCache mediaCache = MediaCache.getInstance();
        LogHelper.LogSource logSource = LogHelper.LogSource.fromSession(session);
        int count = mediaCache.cleanUnusedFiles();
        LogHelper.saveLog2("删除未引用资源", "删除了" + count, logSource);
        return AndroidWebServer.printSuccess(new DeleteMediaBean(count));
    }

    @Override
    public Response device(IHTTPSession session) {
        LogUtil.debug("log_tag", "device");
        Device device = DeviceInfo.getInstance().device;
        return AndroidWebServer.printSuccess(new DeviceBean(device));
    }

    @Override
    public Response downloadFile(IHTTPSession session) {
        LogUtil.debug("log_tag", "downloadFile");
        String uri = session.getUri();
        String[] paths = uri.split("/");
        if (paths.length < 4) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        int type = Integer.parseInt(paths[2]);
        String fileName = paths[3];
        File f = MediaCache.getMediaFile(type, fileName);
        return _download(f, session);
    }

    @Override
    public Response downloadMedia(IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "downloadMedia");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getUriParms();
            String id = params.get("id");
            int type = Integer.parseInt(params.get("type"));
            File f = MediaCache.getMediaFile(type, id);
            return _download(f, session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(BaseResponse.resNotFindError());
    }

    @Override
    public Response downloadSourceFile(IHTTPSession session) {
        LogUtil.debug("log_tag", "downloadSourceFile");
        String url = session.getUri();
        String[] paths = url.split("/");
        if (paths.length < 3) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        } else {
            String value = paths[2];
            File file = new File(Consts.Paths.SOURCE_DIR, value);
            try {
                if (!isInsideDir(new File(Consts.Paths.SOURCE_DIR, "."), file)) {
                    return AndroidWebServer.printError(BaseResponse.paramError());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            return _download(file, session);
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public Response get4GDetail(IHTTPSession session) {
        LogUtil.debug("log_tag", "get4GDetail");
        Detail4GBean detail4GBean;
        String state = CommonUtils.getSystemProperty("persist.sys.mobile.state");
        if (TextUtils.isEmpty(state)) {
            detail4GBean = WifiHelper.getCellularDetail();
            if (detail4GBean.getDbm() != 0) {
                detail4GBean.setState(2);
            }
        } else {
            if ("0".equals(state) || "1".equals(state)) {
                detail4GBean = new Detail4GBean();
                detail4GBean.setState(Integer.parseInt(state));
            } else {
                detail4GBean = WifiHelper.getCellularDetail();
                detail4GBean.setState(2);
            }
        }
        detail4GBean.setIp(CommonUtils.getInterfaceIp("ppp0"));
        BaseResponse<Detail4GBean> resp = new BaseResponse<>();
        resp.setData(detail4GBean);
        return AndroidWebServer.printSuccess(resp);
    }

    @Override
    public Response get4gState(IHTTPSession session) {
        LogUtil.debug("log_tag", "get4gState");
        boolean mobileDataEnabled = false; //mobile data enable is true or false
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = mConnectivityManager.getClass();
            Method getMobileDataEnabledMethod = cmClass.getMethod("getMobileDataEnabled");
            mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(mConnectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WifiStateBean wifiStateBean = new WifiStateBean(null, null, mobileDataEnabled);
        return AndroidWebServer.printSuccess(wifiStateBean);
    }

    @Override
    public Response getAutoBright(IHTTPSession session) {
        LogUtil.debug("log_tag", "getAutoBright");
        boolean autoBright = PreferenceStore.getInstance().isAutoBright();
        return AndroidWebServer.printSuccess(new StatusBean(autoBright ? 1 : 0));
    }

    @Override
    public Response getAutoCollage(IHTTPSession session) {
        LogUtil.debug("log_tag", "getAutoCollage");
        BaseResponse<CollageBean> collageState = DisplayController.getInstance().getCollageState();
        return AndroidWebServer.printSuccess(collageState);
    }

    @Override
    public Response getAutoReboot(IHTTPSession session) {
        LogUtil.debug("log_tag", "getAutoReboot");
        boolean autoReboot = PreferenceStore.getInstance().isAutoReboot();
        String rebootTime = PreferenceStore.getInstance().prefs.getString("REBOOT_TIME", "02:00:00");
        AutoRebootBean rebootBean = new AutoRebootBean(autoReboot ? 1 : 0, rebootTime);
        return AndroidWebServer.printSuccess(rebootBean);
    }

    @Override
    public Response getAutoSensor(IHTTPSession session) {
        LogUtil.debug("log_tag", "getAutoSensor");
        boolean autoSensor = PreferenceStore.getInstance().isAutoSensor();
        return AndroidWebServer.printSuccess(new StatusBean(autoSensor ? 1 : 0));
    }

    @Override
    public Response getBrightCurve(IHTTPSession session) {
        LogUtil.debug("log_tag", "getBrightCurve");
        BaseResponse<Object> brightCurveBaseResponse = new BaseResponse<>();
        Object brightCurve = PreferenceStore.getInstance().getBrightCurve();
        brightCurveBaseResponse.setData(brightCurve);
        return AndroidWebServer.printSuccess(brightCurveBaseResponse);
    }

    @Override
    public Response getCardInfo(IHTTPSession session) {
        LogUtil.debug("log_tag", "getCardInfo");
        BaseResponse<CardInfo> cardInfoBaseResponse = new CardInfoBean();
        Future<CardInfo> submitTask = AppExecutors.getInstance().workerExecutor.submit(new CardInfoCallable());
        CardInfo cardInfo = null;
        try {
            cardInfo = submitTask.get();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        cardInfoBaseResponse.setData(cardInfo);
        return AndroidWebServer.printSuccess(cardInfoBaseResponse);
    }

    /**
     * 获取云监控时间
     */
    @Override
    public Response getCloudMonitorTime(IHTTPSession session) {
        LogUtil.debug("log_tag", "getCloudMonitorTime");
        int time = PreferenceStore.getInstance().prefs.getInt("CLOUD_MONITOR_TIME", 20);
        BaseResponse<Integer> baseResponse = new BaseResponse<>();
        baseResponse.setData(time);
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response getCloudMsgType(IHTTPSession session) {
        LogUtil.debug("log_tag", "getCloudMsgType");
        BaseResponse<Integer> result = new BaseResponse<>();
        int msgType = PreferenceStore.getInstance().getCloudMsgHandlerType();
        result.setData(msgType);
        return AndroidWebServer.printSuccess(result);
    }

    @Override
    public Response getCloudRebootStatus(IHTTPSession session) {
        LogUtil.debug("log_tag", "getCloudRebootStatus");
        StatusBean statusBean = new StatusBean(PreferenceStore.getInstance().prefs.getBoolean("CLOUD_REBOOT_OPEN", false) ? 1 : 0);
        return AndroidWebServer.printSuccess(statusBean);
    }

    @Override
    public Response getCurTime(IHTTPSession session) {
        LogUtil.debug("log_tag", "getCurTime");
        boolean autoTime = false;
        try {
            autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        ServerTimeBean timeBean = new ServerTimeBean(System.currentTimeMillis(), TimeZoneManager.getInstance().getTimeZoneId(), autoTime);
        return AndroidWebServer.printSuccess(timeBean);
    }

    @Override
    public Response getDeHumid(IHTTPSession session) {
        LogUtil.debug("log_tag", "getDeHumid");
        String deHumidStr = PreferenceStore.getInstance().prefs.getString("DE_HUMID", "");
        Dehumid dehumid = null;
        if (!TextUtils.isEmpty(deHumidStr)) {
            try {
                dehumid = CommonUtils.getGson().fromJson(deHumidStr, Dehumid.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BaseResponse<Dehumid> response = new BaseResponse<>();
        response.setData(dehumid);
        return AndroidWebServer.printSuccess(response);
    }

    @Override
    public Response getDeviceDetail(IHTTPSession session) {
        LogUtil.debug("log_tag", "getDeviceDetail");
        String ip = WifiHelper.getNetworkDetail().getIp();
        String mac = CommonUtils.execAndCapture("cat /sys/class/net/eth0/address");
        String serialNumber = SystemDeviceInfo.serialNumber;
        DeviceDetailBean deviceDetailBean = new DeviceDetailBean(ip, mac, serialNumber);
        return AndroidWebServer.printSuccess(deviceDetailBean);
    }

    @Override
    public Response getDeviceInfo(IHTTPSession session) {
        LogUtil.debug("log_tag", "getDeviceInfo");
        BaseResponse<String> resp = new BaseResponse<>();
        resp.setData(genDeviceInfo());
        return AndroidWebServer.printSuccess(resp);
    }

    @Override
    public Response getDeviceState(IHTTPSession session) {
        LogUtil.debug("log_tag", "getDeviceState");

        DeviceStateBean device = new DeviceStateBean();

        DisplayController displayController = DisplayController.getInstance();
        if (displayController.isPanelReady()) {
            device.setState(2);
            throw null;
        } else {
            device.setState(1);
        }
        return AndroidWebServer.printSuccess(device);
    }

    @Override
    public Response getEdid(IHTTPSession session) {
        LogUtil.debug("log_tag", "getEdid");
        CollageBean collageBean = new CollageBean(0, PreferenceStore.getInstance().prefs.getInt("EDID_WIDTH", 0), PreferenceStore.getInstance().prefs.getInt("EDID_HEIGHT", 0));
        return AndroidWebServer.printSuccess(collageBean);
    }

    @Override
    public Response getGpsState(IHTTPSession session) {
        LogUtil.debug("log_tag", "getGpsState");
        String getState = CommonUtils.getSystemProperty("persist.sys.jalrotro.gpstime.state");
        BaseResponse<String> resp = new BaseResponse<>();
        if (TextUtils.isEmpty(getState)) {
            getState = "0";
        }
        resp.setData(getState);
        return AndroidWebServer.printSuccess(resp);
    }

    @Override
    public Response getHdmiCardInfo(IHTTPSession session) {
        LogUtil.debug("log_tag", "getHdmiCardInfo");
        BaseResponse<CardInfo> cardInfoBaseResponse = new CardInfoBean();
        CardInfo cardInfo = null;
        byte[] cmd = {(byte) 0xAA, (byte) 0x00, (byte) 0x00}, recv = null;
        recv = CardChannel.getInstance().queryAsync(cmd, 0x100);
        if (recv != null && recv[0] != 0) {
            SendCardState sta = SendCardState.Create(recv);
            CardInfo.TxCard txCard = new CardInfo.TxCard(sta.AppVersion() + " " + sta.AppDate());
            cardInfo = new CardInfo(txCard, null, 0);
        }
        cardInfoBaseResponse.setData(cardInfo);
        return AndroidWebServer.printSuccess(cardInfoBaseResponse);
    }

    @Override
    public Response getHdmiScale(IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "getHdmiScale");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getUriParms();
            String inputSource = params.get("inputSource");
            int source = 0x03;
            if (!TextUtils.isEmpty(inputSource)) {
                source = Integer.parseInt(inputSource);
            }
            Object scale = PreferenceStore.getInstance().getScaleParam(source);
            Response response = AndroidWebServer.printSuccess(scale);
            return response;
        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }
    }

    @Override
    public Response getInputSourceCrop(IHTTPSession session) {
        Map<String, String> logMap = TextBuilder.newLogMap("log_tag", "getInputSourceCrop");
        try {
            session.parseBody(logMap);

            Map<String, String> params = session.getUriParms();
            String inputSource = params.get("inputSource");
            int source = 0x03;
            if (!TextUtils.isEmpty(inputSource)) {
                source = Integer.parseInt(inputSource);
            }
            Object crop = PreferenceStore.getInstance().getCropParam(source);
            return AndroidWebServer.printSuccess(crop);
        } catch (Exception e) {
            return TextBuilder.errorResponse(e);
        }
    }

    @Override
    public Response getKaresStatus(IHTTPSession session) {
        LogUtil.debug("log_tag", "getKaresStatus");
        URI uri = CloudSocketManager.INSTANCE.uri;
        int defaultKaresStatus = Consts.isKaresEdition || Consts.isCloudEdition || Consts.isEnterpriseEdition || Consts.isServerEdition ? 1 : 0;
        int karesStatus = PreferenceStore.getInstance().prefs.getBoolean("CLOUD_SERVER_OPEN", defaultKaresStatus > 0) ? 1 : 0;
        String karesIp = uri.getHost();
        String port = PreferenceStore.getInstance().getCloudHttpPort();
        if (!TextUtils.isEmpty(port)) {
            karesIp = TextBuilder.join(karesIp, ":", port);
        }
        return AndroidWebServer.printSuccess(new CloudServerConfig(karesStatus, karesIp));
    }

    @Override
    public Response getLanguages(IHTTPSession session) {
        LogUtil.debug("log_tag", "getLanguages");
        BaseResponse<List<Consts.Language>> response = new BaseResponse<>();
        String curLanguage = PreferenceStore.getInstance().prefs.getString("CUR_LANGUAGE", "zh");
        List<Consts.Language> languages[] = new ArrayList[1];
        languages[0] = new ArrayList<>(Consts.Language.ALL);
        int i = 0;
        for (; i < Consts.Language.ALL.size(); i++) {
            if (Consts.Language.ALL.get(i).enName.equals(curLanguage)) {
                Collections.swap(languages[0], i, 0);
                break;
            }
        }
        response.setData(languages[0]);
        return AndroidWebServer.printSuccess(response);
    }
}

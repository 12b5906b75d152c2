package net.jalrotro.commander.server.httpserver.impl;

import android.content.Context;
import android.text.TextUtils;

import app.log.LogUtil;
import app.kit.hardware.card.control.DisplayController;
import protocol.frame.FlashFrame;
import app.kit.player.WeekNameRes;
import app.resources.StringResources;
import app.cloud.socket.CloudSocketManager;
import app.device.info.DeviceInfo;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import g.a.b.k.logging.LogHelper;
import app.kit.player.core.screen.ScreenManager;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;
import shared.support.common.helper.TextBuilder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.CheckUploadBean;
import net.jalrotro.commander.model.beanModel.ExistsNameBean;
import net.jalrotro.commander.model.beanModel.FileExistsBean;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD;
import net.jalrotro.commander.server.httpserver.SessionManager;

public class ServletImpl implements Servlet {

    // One entry of the postData list checked by checkRepeatNames
    public static class NameEntry {
        public String first;
        public String name;
    }

    // Panel timings per output resolution; the *clk tables map a refresh rate to its pixel clock
    public static final Map<String, String> resolution1536 = new HashMap<>();
    public static final Map<Integer, String> resolution1536clk = new HashMap<>();
    public static final Map<String, String> resolution2560 = new HashMap<>();
    public static final Map<Integer, String> resolution2560clk = new HashMap<>();
    public static final Map<String, String> resolution1920 = new HashMap<>();
    public static final Map<Integer, String> resolution1920clk = new HashMap<>();
    public static final Map<String, String> resolution1280 = new HashMap<>();
    public static final Map<Integer, String> resolution1280clk = new HashMap<>();
    public static final Map<String, String> resolution800 = new HashMap<>();
    public static final Map<Integer, String> resolution800clk = new HashMap<>();
    public static final Map<String, String> resolution600 = new HashMap<>();
    public static final Map<Integer, String> resolution600clk = new HashMap<>();

    public Context context;

    static {
        resolution1536clk.put(30, "79");
        resolution1536clk.put(50, "132");
        resolution1536clk.put(60, "158");

        resolution2560clk.put(30, "100");
        resolution2560clk.put(50, "100");
        resolution2560clk.put(60, "100");

        resolution1920clk.put(30, "74");
        resolution1920clk.put(50, "124");
        resolution1920clk.put(60, "148");

        resolution1280clk.put(30, "37");
        resolution1280clk.put(50, "62");
        resolution1280clk.put(60, "74");

        resolution800clk.put(30, "37");
        resolution800clk.put(50, "62");
        resolution800clk.put(60, "74");

        resolution600clk.put(30, "27");
        resolution600clk.put(50, "27");
        resolution600clk.put(60, "27");

        resolution1536.put("panel:m_wPanelHTotal", "2200");
        resolution1536.put("panel:m_wPanelVTotal", "1200");
        resolution1536.put("panel:m_ucPanelHSyncWidth", "32");
        resolution1536.put("panel:m_ucPanelHSyncBackPorch", "64");
        resolution1536.put("panel:m_ucPanelVSyncWidth", "8");
        resolution1536.put("panel:m_ucPanelVBackPorch", "16");
        resolution1536.put("width", "2100");
        resolution1536.put("height", "1172");
        resolution1536.put("m_wPanelHStart", "4");
        resolution1536.put("m_wPanelVStart", "4");
        resolution1536.put("density", "240");

        resolution2560.put("panel:m_wPanelHTotal", "2680");
        resolution2560.put("panel:m_wPanelVTotal", "1440");
        resolution2560.put("panel:m_ucPanelHSyncWidth", "32");
        resolution2560.put("panel:m_ucPanelHSyncBackPorch", "64");
        resolution2560.put("panel:m_ucPanelVSyncWidth", "8");
        resolution2560.put("panel:m_ucPanelVBackPorch", "16");
        resolution2560.put("width", "2560");
        resolution2560.put("height", "1268");
        resolution2560.put("m_wPanelHStart", "8");
        resolution2560.put("m_wPanelVStart", "8");
        resolution2560.put("density", "240");

        resolution1920.put("panel:m_wPanelHTotal", "2200");
        resolution1920.put("panel:m_wPanelVTotal", "1125");
        resolution1920.put("panel:m_ucPanelHSyncWidth", "32");
        resolution1920.put("panel:m_ucPanelHSyncBackPorch", "80");
        resolution1920.put("panel:m_ucPanelVSyncWidth", "8");
        resolution1920.put("panel:m_ucPanelVBackPorch", "16");
        resolution1920.put("width", "1920");
        resolution1920.put("height", "1080");
        resolution1920.put("m_wPanelHStart", "112");
        resolution1920.put("m_wPanelVStart", "24");
        resolution1920.put("density", "240");

        resolution1280.put("panel:m_wPanelHTotal", "1650");
        resolution1280.put("panel:m_wPanelVTotal", "750");
        resolution1280.put("panel:m_ucPanelHSyncWidth", "40");
        resolution1280.put("panel:m_ucPanelHSyncBackPorch", "220");
        resolution1280.put("panel:m_ucPanelVSyncWidth", "5");
        resolution1280.put("panel:m_ucPanelVBackPorch", "20");
        resolution1280.put("width", "1280");
        resolution1280.put("height", "720");
        resolution1280.put("m_wPanelHStart", "260");
        resolution1280.put("m_wPanelVStart", "25");
        resolution1280.put("density", "160");

        resolution800.put("panel:m_wPanelHTotal", "1650");
        resolution800.put("panel:m_wPanelVTotal", "750");
        resolution800.put("panel:m_ucPanelHSyncWidth", "40");
        resolution800.put("panel:m_ucPanelHSyncBackPorch", "220");
        resolution800.put("panel:m_ucPanelVSyncWidth", "5");
        resolution800.put("panel:m_ucPanelVBackPorch", "20");
        resolution800.put("width", "1280");
        resolution800.put("height", "720");
        resolution800.put("m_wPanelHStart", "260");
        resolution800.put("m_wPanelVStart", "25");
        resolution800.put("density", "80");

        resolution600.put("panel:m_wPanelHTotal", "858");
        resolution600.put("panel:m_wPanelVTotal", "525");
        resolution600.put("panel:m_ucPanelHSyncWidth", "62");
        resolution600.put("panel:m_ucPanelHSyncBackPorch", "60");
        resolution600.put("panel:m_ucPanelVSyncWidth", "6");
        resolution600.put("panel:m_ucPanelVBackPorch", "30");
        resolution600.put("width", "640");
        resolution600.put("height", "480");
        resolution600.put("m_wPanelHStart", "96");
        resolution600.put("m_wPanelVStart", "9");
        resolution600.put("density", "80");
    }

    public ServletImpl(Context context) {
        this.context = context;
        try {
            SessionManager.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String genDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(context.getString(StringResources.device_info_1));
        deviceInfo.append(DeviceInfo.getInstance().device.getDeviceId()).append("\n");
        String netInfo;
        String ip = CommonUtils.getInterfaceIp("");
        if (ip != null) {
            netInfo = BaseApp.getAppContext().getString(WeekNameRes.device_net_1) + ip;
        } else {
            ip = CommonUtils.getInterfaceIp("wlan0");
            if (ip != null) {
                netInfo = BaseApp.getAppContext().getString(WeekNameRes.device_net_2) + ip;
            } else {
                String pppIp = CommonUtils.getPppIpAddress();
                if (pppIp != null) {
                    netInfo = BaseApp.getAppContext().getString(WeekNameRes.device_net_3) + pppIp;
                } else {
                    netInfo = BaseApp.getAppContext().getString(WeekNameRes.device_net_no);
                }
            }
        }

        deviceInfo.append(netInfo).append("\n");
        deviceInfo.append(context.getString(StringResources.device_info_2));


        boolean connected = CloudSocketManager.INSTANCE.connected;
        deviceInfo.append(connected ? context.getString(StringResources.connected) : context.getString(StringResources.disconnected));

        String gpstimeState = CommonUtils.getSystemProperty("persist.sys.jalrotro.gpstime.state");
        if (!TextUtils.isEmpty(gpstimeState)) {
            if ("0".equals(gpstimeState)) {
                deviceInfo.append("\n").append(context.getString(StringResources.device_info_3));
            } else if ("1".equals(gpstimeState)) {
                deviceInfo.append("\n").append(context.getString(StringResources.device_info_4));
            } else if ("2".equals(gpstimeState)) {
                deviceInfo.append("\n").append(context.getString(StringResources.device_info_5));
            }
        }
        String mobileState = CommonUtils.getSystemProperty("persist.sys.mobile.state");
        if (!TextUtils.isEmpty(mobileState)) {
            if ("0".equals(mobileState)) {
                deviceInfo.append("\n").append(context.getString(StringResources.device_info_6));
            } else if ("1".equals(mobileState)) {
                deviceInfo.append("\n").append(context.getString(StringResources.device_info_7));
            } else if ("2".equals(mobileState)) {
                deviceInfo.append("\n").append(context.getString(StringResources.device_info_8));
            }
        }
        PreferenceStore p = PreferenceStore.getInstance();
        deviceInfo.append("\n").append("\n");
        deviceInfo.append(context.getString(StringResources.device_info_9));

        deviceInfo.append(ScreenManager.getInstance().isPanelReady() ? context.getString(StringResources.screen_on) : context.getString(StringResources.screen_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_10));
        deviceInfo.append(p.isScheduleProgram() ? context.getString(StringResources.turn_on) : context.getString(StringResources.turn_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_11));
        deviceInfo.append(p.isScheduleSetting() ? context.getString(StringResources.turn_on) : context.getString(StringResources.turn_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_12));
        deviceInfo.append(p.isAnySyncPlay() ? (p.isGpsSyncPlay() ? context.getString(StringResources.gps_sync) : context.getString(StringResources.net_sync)) : context.getString(StringResources.turn_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_13));
        deviceInfo.append(p.isAutoSensor() ? context.getString(StringResources.turn_on) : context.getString(StringResources.turn_off));
        return deviceInfo.toString();
    }

    public NanoHTTPD.Response _download(File file, NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "_download");
        if (file == null) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }

        if (!file.exists()) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        try {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                    "application/octet-stream",
                    new FileInputStream(file),
                    file.length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
    }

    // 修改箱体数量
    public NanoHTTPD.Response changeCount(NanoHTTPD.IHTTPSession session) {

        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", "changeCount");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> parms = session.getUriParms();

        String count = parms.get("count");
        String width=parms.get("width");
        String height=parms.get("height");
        Integer.parseInt(count);


        byte[] bytes = new byte[16];
        byte[] bytesWidth=CommonUtils.toBytesBE4(Integer.parseInt(width));
        byte[] bytesHeigth=CommonUtils.toBytesBE4(Integer.parseInt(height));
        byte[] bytesCount=CommonUtils.toBytesBE4(Integer.parseInt(count));
        System.arraycopy(bytesWidth,0,bytes,0,4);
        System.arraycopy(bytesHeigth,0,bytes,8,4);
        System.arraycopy(bytesCount,0,bytes,12,4);

        DisplayController controller = DisplayController.getInstance();
        controller.executor.execute(() -> controller.applyFrame(new byte[]{}, bytes));


        BaseResponse<FileExistsBean> response = new BaseResponse<>();
        return AndroidWebServer.printSuccess(response);

    }

    //修改分辨率  写文件
    public NanoHTTPD.Response changeResolution(NanoHTTPD.IHTTPSession session) {

        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", "changeResolution");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> param = session.getUriParms();

        String w = param.get("width");
        String h = param.get("height");
        String count = param.get("");
        DisplayController.getInstance().resolution.changeReso(w, h, count);

        try {
            int width = Integer.parseInt(w);
            int height = Integer.parseInt(h);
            byte[] temp = new byte[12];
            CommonUtils.writeIntBigEndian(temp, 0, width);
            CommonUtils.writeIntBigEndian(temp, 4, width);
            CommonUtils.writeIntBigEndian(temp, 8, height);
            File file = new File(Consts.Dirs.CARD_CONFIG_DIR, "list");
            if (file.exists() && file.length() >= 12) {
                FlashFrame.writeFlashData(CommonUtils.toBytesBE4(width), 0, file.getAbsolutePath());
                FlashFrame.writeFlashData(CommonUtils.toBytesBE4(height), 8, file.getAbsolutePath());
            }
            LogHelper.saveLog2("",w+""+h, LogHelper.LogSource.fromSession(session));
            BaseResponse<FileExistsBean> response = new BaseResponse<>();
            NanoHTTPD.Response response1 = AndroidWebServer.printSuccess(response);
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        ScreenManager.getInstance().rebootDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
            return response1;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.paramError());
        }

    }


    public NanoHTTPD.Response checkFileExists(NanoHTTPD.IHTTPSession session) {

        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", "checkFileExists");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getUriParms();
        String uri = uriParms.get("");
        if (TextUtils.isEmpty(uri)) {
            LogUtil.error("log_tag", "");
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        boolean exists = MediaCache.getInstance().isCached(uri);
        LogUtil.debug("log_tag", "" + uri + "   exists  " + exists);
        if (exists) {
            return AndroidWebServer.printSuccess(new FileExistsBean(true));
        }
        return AndroidWebServer.printSuccess(new FileExistsBean(false));

    }

    public NanoHTTPD.Response checkRepeatNames(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", "checkRepeatNames");
        try {
            session.parseBody(header121);

            String postData = header121.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            List<NameEntry> entries = CommonUtils.getGson().a(postData, new c.d.b.f0.a_2<List<NameEntry>>() {
            }.getType());
            List<String> files = new ArrayList<>();
            for (NameEntry entry : entries) {
                if (ProgramManager.getInstance().containsName(entry.first, entry.name)) {
                    files.add(entry.name);
                }
            }


            return AndroidWebServer.printSuccess(new ExistsNameBean(files));
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }

    }

    public NanoHTTPD.Response checkTextUpload(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", " checkTextUpload ");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getUriParms();
        String fileEnName = uriParms.get("enName");
        if (TextUtils.isEmpty(fileEnName)) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        boolean isSystem = false;
        for (TextStyle textStyle : TextStyleRegistry.getInstance().styles) {
            if (textStyle.getEnName().equals(fileEnName)) {
                isSystem = true;
                break;
            }
        }
        if (isSystem) {
            return AndroidWebServer.printSuccess(new CheckUploadBean(-1L));
        } else {
            File file = new File(Consts.Dirs.TEXT_STYLE_DIR, fileEnName);
            if (!isInsideDir(new File(Consts.Dirs.TEXT_STYLE_DIR, "."), file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            return AndroidWebServer.printSuccess(new CheckUploadBean(file.length()));
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    public NanoHTTPD.Response checkUpload(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", "checkUpload");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getUriParms();
        String uri = uriParms.get("");
        if (TextUtils.isEmpty(uri)) {
            LogUtil.error("log_tag", "");
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        boolean exists = MediaCache.getInstance().isCached(uri);
        LogUtil.debug("log_tag", "" + uri + "   exists  " + exists);
        if (exists) {
            MediaCache.getInstance().pendingDeletes.add(uri);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        }
        return AndroidWebServer.printSuccess(BaseResponse.resNotFindError());
    }

    public NanoHTTPD.Response checkUploadForContinue(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = TextBuilder.logAndNewMap("log_tag", "checkUpload");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getUriParms();
        String uri = uriParms.get("");
        if (TextUtils.isEmpty(uri)) {
            LogUtil.error("log_tag", "");
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        boolean exists = MediaCache.getInstance().isCached(uri);
        LogUtil.debug("log_tag", "" + uri + "   exists  " + exists);
        if (exists) {
            return AndroidWebServer.printSuccess(new CheckUploadBean(-1L));
        } else {
            File file = MediaCache.getMediaFile(Integer.parseInt(uriParms.get("mediaType")), uri);
            return AndroidWebServer.printSuccess(new CheckUploadBean(file.length()));
        }
    }


}

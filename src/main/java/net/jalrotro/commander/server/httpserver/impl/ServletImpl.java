/*
 * Serves the device's local HTTP API. Each route takes a NanoHTTPD session and calls parseBody, so
 * form fields appear in getParms() and a raw body arrives under "postData". It then reads or
 * changes preferences, system properties, display and relay hardware, the media cache, programs or
 * schedules, and replies through AndroidWebServer or HttpHelper. Upload routes put a "path" entry
 * into the map that parseBody fills, and savePart moves the uploaded part there. Routes that
 * reboot or end the process build their reply first and act later on a thread. The static panel
 * tables serve setA4Resolution only.
 */
package net.jalrotro.commander.server.httpserver.impl;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.LogUtil;
import app.cloud.cardinfo.DisplayController;
import protocol.frame.FlashFrame;
import app.resources.StringResources;
import app.cloud.socket.CloudSocketManager;
import app.device.info.DeviceInfo;
import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import g.a.b.k.logging.LogHelper;
import app.lorritro.PreferenceStore;
import app.util.CommonUtils;
import app.text.TextBuilder;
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
import net.jalrotro.commander.model.beanModel.ScheduleListBean;
import net.jalrotro.commander.model.beanModel.ExistsNameBean;
import net.jalrotro.commander.model.beanModel.FileExistsBean;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.services.LocalService;
import fi.iki.elonen.NanoHTTPD;
import net.jalrotro.commander.server.httpserver.SessionManager;
import net.jalrotro.commander.server.led.MonitorCheckerActivity;
import app.clocksync.ClockSync;
import app.cloud.cardinfo.CardInfoCallable;
import app.log.AppExecutors;
import app.lorritro.TimeZoneManager;
import app.lorritro.WifiHelper;
import app.util2.Thumbnails;
import android.net.ConnectivityManager;
import android.provider.Settings;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Future;
import net.jalrotro.commander.model.beanModel.AutoRebootBean;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.beanModel.DeleteMediaBean;
import net.jalrotro.commander.model.beanModel.DeviceBean;
import net.jalrotro.commander.model.beanModel.DeviceDetailBean;
import net.jalrotro.commander.model.beanModel.DeviceStateBean;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.beanModel.WifiStateBean;
import net.jalrotro.commander.model.beanModel.sensor.CardInfo;
import net.jalrotro.commander.model.beanModel.sensor.CardInfoBean;
import net.jalrotro.commander.model.cloud.CloudServerConfig;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.othermodel.Detail4GBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.synceditmodel.Dehumid;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import net.jalrotro.led.LedDataModel.SendCardState;
import android.os.SystemClock;
import app.lorritro.ColorTempController;
import app.lorritro.ProgramSheetHelper;
import app.util2.ScheduleStore;
import net.jalrotro.commander.server.services.RemoteService;
import net.jalrotro.commander.server.services.ScheduleRunner;
import app.richtext.view.SensorData;
import app.display.usb.UsbSpiManager;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import net.jalrotro.commander.model.beanModel.InputBean;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.beanModel.ResolutionBean;
import net.jalrotro.commander.model.beanModel.RouteTypeBean;
import net.jalrotro.commander.model.beanModel.RunDetailBean;
import net.jalrotro.commander.model.beanModel.ScreenParamsBean;
import net.jalrotro.commander.model.beanModel.SysRunningTimeBean;
import net.jalrotro.commander.model.beanModel.TempColorBean;
import net.jalrotro.commander.model.beanModel.UsbFileBean;
import net.jalrotro.commander.model.beanModel.UsbParamsBean;
import net.jalrotro.commander.model.beanModel.sensor.SensorControlBean;
import net.jalrotro.commander.model.beanModel.sensor.SensorControlData;
import net.jalrotro.commander.model.beanModel.sensor.SensorInfoBean;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.synceditmodel.Screensaver;
import net.jalrotro.commander.server.httpserver.EncryptionUtil;
import fi.iki.elonen.NanoHTTPD.ResponseException;
import net.jalrotro.commander.server.serialport.util.SensorController;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.DateUtils;
import app.device.info.TimeSyncManager;
import app.model.NamedResource;
import app.model.Size2;
import core.common.event.EventDispatcher;
import java.util.Date;
import java.util.Iterator;
import net.jalrotro.commander.model.beanModel.IsScheduleRunningBean;
import net.jalrotro.commander.model.beanModel.MediaListBean;
import net.jalrotro.commander.model.beanModel.ProgramSheetListBean;
import net.jalrotro.commander.model.beanModel.WifiNameBean;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.server.ServerApp;
import net.jalrotro.commander.view.WordView;
import com.mstar.android.tvapi.common.TvManager;
import app.log.ByteFormatter;
import app.log.ResolutionCommandBuilder;
import app.lorritro.RebootManager;
import app.lorritro.Rebooter;
import net.jalrotro.commander.server.serialport.util.BrightController;
import org.greenrobot.eventbus.EventBus;
import static net.jalrotro.commander.server.httpserver.AndroidWebServer.printError;
import static net.jalrotro.commander.server.httpserver.AndroidWebServer.printSuccess;
import common.util.http.support.HttpHelper;
import app.model.ResourceId;
import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;
import net.jalrotro.commander.server.serialport.util.A4Controller;
import net.jalrotro.commander.server.serialport.util.GpsController;
import android.content.ComponentName;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import app.download.DownloadCallback;
import app.download.FileDownloader;
import app.lorritro.ScreenInfoSaver;
import java.lang.reflect.Type;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.model.beanModel.sensor.WetControlData;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.server.cloudserver.HaiKangBoxWorker;
import net.jalrotro.commander.server.serialport.Ks9x9SerialDataHandler;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import net.jalrotro.commander.model.beanModel.ThirdAppModel;

public class ServletImpl implements Servlet {

    // One entry of the postData list checked by checkRepeatNames
    public static class NameEntry {
        /**
         * Gson fills both fields from the JSON keys "first" and "name". checkRepeatNames passes
         * each pair unchanged to ProgramManager.containsName and reports only the name back.
         */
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

    /**
     * Used for system services, settings, broadcasts and activity starts. Some routes use
     * BaseApp.getAppContext() or ServerApp.getAppContext() instead, so not every call goes through
     * this field.
     */
    public Context context;

    static {
        // Each clock table has entries only for 30, 50 and 60. This is why setA4Resolution rejects
        // any other frame rate: clkIni.get(frame) must find a value before Integer.parseInt can
        // read it.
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

        // Keys that start with "panel:" are written to the panel ini as they stand. "width",
        // "height", "m_wPanelHStart", "m_wPanelVStart" and "density" feed the offsets and forced
        // display settings computed in setA4Resolution. The resolution800 entries repeat the
        // resolution1280 numbers and differ only in density.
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

    /**
     * SessionManager.load runs once for each servlet built. If it throws, the exception is only
     * printed, so the servlet is still created and login can still add sessions and save them.
     */
    public ServletImpl(Context context) {
        this.context = context;
        try {
            SessionManager.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the multi-line, localized status text that getDeviceInfo returns. Each fact is
     * appended as a label string followed by its value.
     */
    private String genDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(context.getString(StringResources.device_info_1));
        deviceInfo.append(DeviceInfo.getInstance().device.getDeviceId()).append("\n");
        String netInfo;
        // The network line uses the first source that gives an address. The query with an empty
        // interface name goes first, then "wlan0", then the PPP address. If all three return null,
        // the "no network" string is used.
        String ip = CommonUtils.getInterfaceIp("");
        if (ip != null) {
            netInfo = BaseApp.getAppContext().getString(StringResources.device_net_1) + ip;
        } else {
            ip = CommonUtils.getInterfaceIp("wlan0");
            if (ip != null) {
                netInfo = BaseApp.getAppContext().getString(StringResources.device_net_2) + ip;
            } else {
                String pppIp = CommonUtils.getPppIpAddress();
                if (pppIp != null) {
                    netInfo = BaseApp.getAppContext().getString(StringResources.device_net_3) + pppIp;
                } else {
                    netInfo = BaseApp.getAppContext().getString(StringResources.device_net_no);
                }
            }
        }

        deviceInfo.append(netInfo).append("\n");
        deviceInfo.append(context.getString(StringResources.device_info_2));


        // The connected flag is read once from the socket manager's field, so the text shows the
        // state at the moment it was built.
        boolean connected = CloudSocketManager.INSTANCE.connected;
        deviceInfo.append(connected ? context.getString(StringResources.connected) : context.getString(StringResources.disconnected));

        // Only the property values "0", "1" and "2" add a line. An empty or unset property, or any
        // other value, adds nothing, so the text can be shorter on boards without this property.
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
        // Same rule as the GPS-time property: an empty property or one outside 0..2 contributes no
        // line.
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
        // Two newlines leave a blank line between the connection section and the settings section.
        deviceInfo.append("\n").append("\n");
        deviceInfo.append(context.getString(StringResources.device_info_9));

        deviceInfo.append(DisplayController.getInstance().isPanelReady() ? context.getString(StringResources.screen_on) : context.getString(StringResources.screen_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_10));
        deviceInfo.append(p.isScheduleProgram() ? context.getString(StringResources.turn_on) : context.getString(StringResources.turn_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_11));
        deviceInfo.append(p.isScheduleSetting() ? context.getString(StringResources.turn_on) : context.getString(StringResources.turn_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_12));
        // Any sync on plus GPS sync on gives the GPS label; any sync on without GPS gives the
        // network label; no sync gives "off". For example, isAnySyncPlay true and isGpsSyncPlay
        // false gives the network-sync label.
        deviceInfo.append(p.isAnySyncPlay() ? (p.isGpsSyncPlay() ? context.getString(StringResources.gps_sync) : context.getString(StringResources.net_sync)) : context.getString(StringResources.turn_off));

        deviceInfo.append("\n").append(context.getString(StringResources.device_info_13));
        deviceInfo.append(p.isAutoSensor() ? context.getString(StringResources.turn_on) : context.getString(StringResources.turn_off));
        return deviceInfo.toString();
    }

    /**
     * parseBody leaves the uploaded part in a temporary file named under the part's name; it is copied to files'
     * "path", its name put under "filename". With a "Range: bytes=N-" header (the tail of a resumed upload) the part
     * is written at N of what is already stored.
     */
    private static boolean savePart(IHTTPSession session, Map<String, String> files) {
        // parseBody stores the path of the temporary file under the part's field name. A null here
        // means the request had no part with that name, and the upload routes answer that with a
        // parameter error.
        String tmp = files.get(ApkInstallServletImpl.PART);
        if (tmp == null) return false;
        // For a multipart file field, NanoHTTPD puts the client's original file name into the
        // parameters under the same field name. That is the value copied to "filename".
        files.put("filename", session.getParms().get(ApkInstallServletImpl.PART));
        File target = new File(files.get("path"));
        // The target folder is created first, so the first upload into a new media type folder
        // does not fail on a missing directory.
        target.getParentFile().mkdirs();
        // NanoHTTPD stores header names in lower case, hence "range". With no header,
        // String.valueOf(null) gives "null". That does not match the pattern, so start stays 0.
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-")
                .matcher(String.valueOf(session.getHeaders().get("range")));
        // For example, "Range: bytes=1048576-" gives start 1048576. The part is then written after
        // the first 1048576 bytes already in the target.
        long start = range.find() ? Long.parseLong(range.group(1)) : 0;
        // With no offset, the whole temporary file replaces the target through
        // CommonUtils.copyFileToFile, and that call's result is the method's result.
        if (start == 0) return CommonUtils.copyFileToFile(new File(tmp), target);
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(target, "rw");
             FileInputStream in = new FileInputStream(tmp)) {
            // setLength(start) drops any bytes past the offset left by an earlier attempt, or
            // extends a shorter file to that length. The appended part then begins exactly at
            // start.
            out.setLength(start);
            out.seek(start);
            byte[] buffer = new byte[64 * 1024];
            // read returns -1 at the end of the temporary file, which stops the loop. The buffer
            // is 64 KiB, so large parts are copied in pieces.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public NanoHTTPD.Response _download(File file, NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "_download");
        // Both a null file and a missing file give the same not-found reply, so callers can pass a
        // lookup result without checking it first.
        if (file == null) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }

        if (!file.exists()) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        try {
            // The reply's length is file.length() taken at this moment. The stream is handed to
            // NanoHTTPD, which reads it while sending.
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

        // The map returned by createLogMap is handed to parseBody as its files map. Parse failures
        // are only printed, and the method goes on with whatever parameters were read.
        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", "changeCount");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> parms = session.getParms();

        String count = parms.get("count");
        String width=parms.get("width");
        String height=parms.get("height");
        // This result is discarded. A missing or non-numeric count still throws
        // NumberFormatException here, and nothing in this method catches it.
        Integer.parseInt(count);


        // The 16-byte payload holds width at bytes 0..3, height at 8..11 and count at 12..15, each
        // as toBytesBE4 gives it. Bytes 4..7 stay zero.
        byte[] bytes = new byte[16];
        byte[] bytesWidth=CommonUtils.toBytesBE4(Integer.parseInt(width));
        byte[] bytesHeigth=CommonUtils.toBytesBE4(Integer.parseInt(height));
        byte[] bytesCount=CommonUtils.toBytesBE4(Integer.parseInt(count));
        System.arraycopy(bytesWidth,0,bytes,0,4);
        System.arraycopy(bytesHeigth,0,bytes,8,4);
        System.arraycopy(bytesCount,0,bytes,12,4);

        app.display.control.DisplayController controller = app.display.control.DisplayController.getInstance();
        // The frame is applied on the controller's writeExecutor, so the HTTP thread returns at
        // once. The reply says success whether or not the write later succeeds.
        controller.writeExecutor.execute(() -> controller.applyFrame(new byte[]{}, bytes));


        BaseResponse<FileExistsBean> response = new BaseResponse<>();
        return AndroidWebServer.printSuccess(response);

    }

    //修改分辨率  写文件
    public NanoHTTPD.Response changeResolution(NanoHTTPD.IHTTPSession session) {

        // The width and height parsed below feed three places: the card controller, the flash file
        // and a delayed reboot.
        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", "changeResolution");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> param = session.getParms();

        String w = param.get("width");
        String h = param.get("height");
        String count = param.get("");

        try {
            // A missing or non-numeric width or height throws inside this try. It lands in the
            // catch below and gives a parameter error before anything is changed.
            int width = Integer.parseInt(w);
            int height = Integer.parseInt(h);
            DisplayController.getInstance().setResolution(width, height);
            byte[] temp = new byte[12];
            CommonUtils.writeIntBigEndian(temp, 0, width);
            CommonUtils.writeIntBigEndian(temp, 4, width);
            CommonUtils.writeIntBigEndian(temp, 8, height);
            // The flash file "list" is patched only when it exists and is at least 12 bytes long.
            // Width is written at offset 0 and height at offset 8, so a shorter or absent file is
            // left untouched.
            File file = new File(Consts.Dirs.CARD_CONFIG_DIR, "list");
            if (file.exists() && file.length() >= 12) {
                FlashFrame.writeFlashData(CommonUtils.toBytesBE4(width), 0, file.getAbsolutePath());
                FlashFrame.writeFlashData(CommonUtils.toBytesBE4(height), 8, file.getAbsolutePath());
            }
            LogHelper.saveLog("",w+""+h, LogHelper.LogSource.fromSession(session));
            BaseResponse<FileExistsBean> response = new BaseResponse<>();
            NanoHTTPD.Response response1 = AndroidWebServer.printSuccess(response);
            // The reboot runs on its own thread after one second. That lets this method return the
            // success reply built above before the device goes down.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        DisplayController.getInstance().rebootDevice();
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

        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", "checkFileExists");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getParms();
        String uri = uriParms.get("");
        if (TextUtils.isEmpty(uri)) {
            LogUtil.error("log_tag", "");
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        // The answer comes from MediaCache.isCached alone. Nothing is marked or changed, unlike
        // checkUpload.
        boolean exists = MediaCache.getInstance().isCached(uri);
        LogUtil.debug("log_tag", "" + uri + "   exists  " + exists);
        if (exists) {
            return AndroidWebServer.printSuccess(new FileExistsBean(true));
        }
        return AndroidWebServer.printSuccess(new FileExistsBean(false));

    }

    public NanoHTTPD.Response checkRepeatNames(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", "checkRepeatNames");
        try {
            session.parseBody(header121);

            // For a non-form body, NanoHTTPD puts the raw text under "postData" in the files map.
            // The JSON list of name entries arrives there, not in getParms().
            String postData = header121.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            // With no body, Gson returns null for a null string. The loop then throws, and the
            // catch turns that into a server error carrying the exception message.
            List<NameEntry> entries = CommonUtils.getGson().fromJson(postData, new TypeToken<List<NameEntry>>() {
            }.getType());
            List<String> files = new ArrayList<>();
            // Each entry is checked on its own, so a name that is sent twice and found comes back
            // twice in the list.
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
        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", " checkTextUpload ");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getParms();
        String fileEnName = uriParms.get("enName");
        if (TextUtils.isEmpty(fileEnName)) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        boolean isSystem = false;
        // A name that matches a built-in style by enName answers -1, the same value
        // checkUploadForContinue gives for media the player already holds.
        for (TextStyle textStyle : TextStyleRegistry.getInstance().styles) {
            if (textStyle.getEnName().equals(fileEnName)) {
                isSystem = true;
                break;
            }
        }
        if (isSystem) {
            return AndroidWebServer.printSuccess(new CheckUploadBean(-1L));
        } else {
            // For an uploaded style the answer is the length stored so far under the text style
            // folder. java.io.File.length() gives 0 for a missing file, so a first upload starts
            // at 0.
            File file = new File(Consts.Dirs.TEXT_STYLE_DIR, fileEnName);
            // The resolved path must stay inside the style folder. A name such as "../x" would
            // resolve outside it and gets a parameter error.
            if (!isInsideDir(new File(Consts.Dirs.TEXT_STYLE_DIR, "."), file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            return AndroidWebServer.printSuccess(new CheckUploadBean(file.length()));
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the comparison.
     * Passing new File(dir, ".") as dir therefore yields dir itself.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator keeps a sibling folder from passing. With base "/data/text",
            // the path "/data/text2/a" does not start with "/data/text/" and is rejected.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    public NanoHTTPD.Response checkUpload(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", "checkUpload");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getParms();
        String uri = uriParms.get("");
        if (TextUtils.isEmpty(uri)) {
            LogUtil.error("log_tag", "");
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        // For media already cached, the uri is added to MediaCache.pendingDeletes and a plain
        // success comes back. Otherwise the not-found code travels inside a success reply, not as
        // an HTTP error.
        boolean exists = MediaCache.getInstance().isCached(uri);
        LogUtil.debug("log_tag", "" + uri + "   exists  " + exists);
        if (exists) {
            MediaCache.getInstance().pendingDeletes.add(uri);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        }
        return AndroidWebServer.printSuccess(BaseResponse.resNotFindError());
    }

    public NanoHTTPD.Response checkUploadForContinue(NanoHTTPD.IHTTPSession session) {
        Map<String, String> header121 = HttpHelper.createLogMap("log_tag", "checkUpload");
        try {
            session.parseBody(header121);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }


        Map<String, String> uriParms = session.getParms();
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
            // mediaType must be a number. A missing value throws NumberFormatException here, and
            // nothing in this method catches it. The length reported is what is stored so far for
            // that type and uri, 0 when nothing is.
            File file = MediaCache.getMediaFile(Integer.parseInt(uriParms.get("mediaType")), uri);
            return AndroidWebServer.printSuccess(new CheckUploadBean(file.length()));
        }
    }

    @Override
    public Response checkUploadProgram(IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "checkUploadProgram");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getParms();
        String id = params.get("id");
        String name = params.get("name");
        // A repeated name answers code 5 with "name repeat" inside a success reply. The client
        // tells the two outcomes apart by that code, not by the HTTP status.
        if (ProgramManager.getInstance().isNameRepeat(id, name)) {
            return AndroidWebServer.printSuccess(new BaseResponse<Void>(5, "name repeat"));
        } else {
            return HttpHelper.okResponse();
        }
    }

    @Override
    public Response checkUsbFileExists(IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "checkFileExists");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getParms();
        // Parameter names are case sensitive in getParms(). This route reads "md5andlength", while
        // copyUsbMedia and deleteMedia read "md5AndLength".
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
        // An empty string is stored, not a removal. getOpenTime reads the same key name with "" as
        // its default, so both give the same answer afterwards.
        PreferenceStore.getInstance().prefs.edit().putString("OPEN_TIME", "").apply();
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    @Override
    public Response closeAdb(IHTTPSession session) {
        LogUtil.debug("log_tag", "closeAdb");
        // ADB is switched off in the global settings, and the ADB_MODE preference is set to false
        // alongside it.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        PreferenceStore.getInstance().prefs.edit().putBoolean("ADB_MODE", false).apply();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> conns = connectivityManager.getClass();
        Method setUsbTethering = null;
        try {
            // setUsbTethering is not part of the public SDK surface, so it is found and called by
            // reflection. Any lookup or call failure is only printed, and the reply still says
            // success.
            setUsbTethering = conns.getMethod("setUsbTethering", boolean.class);
            setUsbTethering.invoke(connectivityManager, true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The change is written to the device log together with the source taken from the session.
        LogHelper.saveLog("调试模式", "关闭", LogHelper.LogSource.fromSession(session));
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    @Deprecated
    @Override
    public Response closeSyncPlay(IHTTPSession session) {
        LogUtil.debug("log_tag", "closeSyncPlay");
        // Only the clock-sync flag and the listener are changed here. The GPS sync flag is left
        // alone, unlike setSyncPlay with status 0.
        PreferenceStore.getInstance().setSyncPlay(false);
        ClockSync.getInstance().stop();
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    @Override
    public Response copyUsbMedia(IHTTPSession session) {
        final Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "copyUsbMedia");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getParms();
            final String mediaId = params.get("md5AndLength");
            // usbMediaList hashes every image and video on every mounted stick each time it is
            // called, so this lookup costs time in proportion to the data on the sticks.
            List<Media> medias = usbMediaList();
            Media found = null;
            for (Media m : medias) {
                // The first stick file whose md5AndLength equals the parameter is used. A missing
                // parameter never matches, so it gives the file-not-found reply.
                if (m.getMd5AndLength().equals(mediaId)) {
                    found = m;
                    break;
                }
            }
            if (found == null) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());//文件不存在
            }
            final Media stickMedia = found;
            // The copy runs on a new thread and the reply is sent at once. A failed copy is never
            // reported to this client.
            new Thread() {
                @Override
                public void run() {
                    importUsbMedia(stickMedia);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception inside the try is only printed, and the same ok reply is returned then too.
        return HttpHelper.okResponse();
    }

    /**
     * Copies a stick's file (as usbMediaList gives it, its md5 taken) into the player's media, unless the player has it
     * already; the player's media, or null.
     */
    public static Media importUsbMedia(Media stickMedia) {
        File f = new File(stickMedia.getPath());
        final Media media = new Media();
        media.setMd5(stickMedia.getMd5());
        media.setMd5AndLength(stickMedia.getMd5AndLength());
        // Media is identified by md5AndLength. When the cache already holds a match, no copy is
        // made and that existing record is returned.
        Media oldMedia = MediaCache.getInstance().findMedia(media.getMd5AndLength());
        if (oldMedia == null) {//文件不存在,添加
            // The type comes from the file name, and a new random id is given only to media that
            // is actually copied.
            media.setType(Thumbnails.getMediaType(f.getName()));
            media.setId(java.util.UUID.randomUUID().toString());
            media.setSize(f.length());
            media.setName(f.getName());
            // lastModified() is in milliseconds; the record stores seconds. For example,
            // 1700000000123 ms is stored as 1700000000.
            media.setLastModifyTime(f.lastModified() / 1000);
            MediaCache.fillDefaultProperty(media);
            // The target path is derived from md5AndLength and type, so the same content always
            // maps to the same file in the player's storage.
            String path = MediaCache.getMediaPath(media.getMd5AndLength(), media.getType());
            media.setPath(path);
            boolean copyResult = CommonUtils.copyFileSafely(f, new File(path));
            // Only a successful copy is added to the cache and followed by a refresh of usable
            // space. A failed copy returns null and registers nothing.
            if (copyResult) {
                MediaCache.getInstance().addMedia(media);
                DeviceInfo.getInstance().refreshUsableSpace();
                return media;
            }
            return null;
        }
        return oldMedia;
    }

    @Override
    public Response deleteMedia(IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "deleteMedia");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getParms();
            String id = params.get("md5AndLength");
            if (!TextUtils.isEmpty(id)) {
                // The result of removeMedia decides between a plain success and code 501, both
                // inside success replies.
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

        // Reached when the id is empty or the body cannot be parsed; both cases give the parameter
        // error.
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
        // cleanUnusedFiles returns how many files it removed. The same count goes to the log entry
        // and to the reply.
        int count = mediaCache.cleanUnusedFiles();
        LogHelper.saveLog("删除未引用资源", "删除了" + count, logSource);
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
        // The uri begins with "/", so split gives an empty first element. For
        // "/downloadFile/1/abc", paths is ["", "downloadFile", "1", "abc"], so type is "1" and the
        // name is "abc".
        String[] paths = uri.split("/");
        if (paths.length < 4) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        // A non-numeric type segment throws NumberFormatException here, and nothing in this method
        // catches it.
        int type = Integer.parseInt(paths[2]);
        String fileName = paths[3];
        File f = MediaCache.getMediaFile(type, fileName);
        return _download(f, session);
    }

    @Override
    public Response downloadMedia(IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "downloadMedia");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getParms();
            String id = params.get("id");
            // Here the type comes from the parameters, not the path. The containment check below
            // compares against that type's own media folder.
            int type = Integer.parseInt(params.get("type"));
            File f = MediaCache.getMediaFile(type, id);
            // MediaCache.getMediaFile(type, ".") resolves to the type's folder, so an id like
            // "../x" is rejected before any file is opened.
            if (!isInsideDir(MediaCache.getMediaFile(type, "."), f)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            return _download(f, session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing or the type number fails; the exception is only printed.
        return AndroidWebServer.printError(BaseResponse.resNotFindError());
    }

    @Override
    public Response downloadSourceFile(IHTTPSession session) {
        LogUtil.debug("log_tag", "downloadSourceFile");
        String url = session.getUri();
        String[] paths = url.split("/");
        // A uri such as "/downloadSourceFile/name" splits into three elements. Anything shorter
        // has no file name and gets a parameter error.
        if (paths.length < 3) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        } else {
            String value = paths[2];
            File file = new File(Consts.Paths.SOURCE_DIR, value);
            // The requested name must resolve inside the source folder, so path segments that
            // climb out of it are refused.
            if (!isInsideDir(new File(Consts.Paths.SOURCE_DIR, "."), file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            return _download(file, session);
        }
    }

    @Override
    public Response get4GDetail(IHTTPSession session) {
        LogUtil.debug("log_tag", "get4GDetail");
        Detail4GBean detail4GBean;
        // This property is also written by open4G. Three cases follow: empty, "0" or "1", and any
        // other value.
        String state = CommonUtils.getSystemProperty("persist.sys.mobile.state");
        // With no stored state, the cellular details are read. A non-zero signal level (dBm) is
        // taken to mean connected, state 2.
        if (TextUtils.isEmpty(state)) {
            detail4GBean = WifiHelper.getCellularDetail();
            if (detail4GBean.getDbm() != 0) {
                detail4GBean.setState(2);
            }
        } else {
            // State "0" or "1" is reported in an otherwise empty bean, so no signal details are
            // read in that case.
            if ("0".equals(state) || "1".equals(state)) {
                detail4GBean = new Detail4GBean();
                detail4GBean.setState(Integer.parseInt(state));
            } else {
                detail4GBean = WifiHelper.getCellularDetail();
                detail4GBean.setState(2);
            }
        }
        // In every case the IP of the ppp0 interface is added, whatever the state.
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
            // getMobileDataEnabled is reached by reflection. If it cannot be found or called, the
            // flag stays false and the reply says mobile data is off.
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
        // When no reboot time was ever stored, the default "02:00:00" is reported together with
        // the on/off flag.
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
        // The card query runs on the work executor, and get() waits on this request thread with no
        // timeout until it ends. Any failure leaves the data null.
        Future<Object> submitTask = AppExecutors.getInstance().workExecutor.submit(new CardInfoCallable());
        CardInfo cardInfo = null;
        try {
            cardInfo = (CardInfo) submitTask.get();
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
        // 20 is the value reported when no monitor time has been stored; setCloudMonitorTime
        // writes this key.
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
        // The flag is stored as a boolean and reported as 1 or 0. setCloudRebootStatus writes it.
        StatusBean statusBean = new StatusBean(PreferenceStore.getInstance().prefs.getBoolean("CLOUD_REBOOT_OPEN", false) ? 1 : 0);
        return AndroidWebServer.printSuccess(statusBean);
    }

    @Override
    public Response getCurTime(IHTTPSession session) {
        LogUtil.debug("log_tag", "getCurTime");
        boolean autoTime = false;
        try {
            // AUTO_TIME above 0 means network time is on. A missing setting is only printed, and
            // autoTime stays false.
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
        // The stored value is the JSON written by setDeHumid. Empty or unreadable text gives null
        // data, not an error.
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
        // The MAC address is the shell output of reading eth0's address file, taken as it comes.
        String mac = CommonUtils.execAndCapture("cat /sys/class/net/eth0/address");
        String serialNumber = app.util2.DeviceInfo.serialNumber;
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
        // State 2 with the playing program's name when the panel is ready, and state 1 otherwise.
        // The name is null when no program is playing.
        if (displayController.isPanelReady()) {
            device.setState(2);
            Program playing = ProgramManager.getInstance().currentProgram;
            device.setProgramName(playing == null ? null : playing.getName());
        } else {
            device.setState(1);
        }
        return AndroidWebServer.printSuccess(device);
    }

    @Override
    public Response getEdid(IHTTPSession session) {
        LogUtil.debug("log_tag", "getEdid");
        // Both values default to 0 until setEdid stores them. The first CollageBean argument is
        // always 0 here.
        CollageBean collageBean = new CollageBean(0, PreferenceStore.getInstance().prefs.getInt("EDID_WIDTH", 0), PreferenceStore.getInstance().prefs.getInt("EDID_HEIGHT", 0));
        return AndroidWebServer.printSuccess(collageBean);
    }

    @Override
    public Response getGpsState(IHTTPSession session) {
        LogUtil.debug("log_tag", "getGpsState");
        String getState = CommonUtils.getSystemProperty("persist.sys.jalrotro.gpstime.state");
        BaseResponse<String> resp = new BaseResponse<>();
        if (TextUtils.isEmpty(getState)) {
            // An unset property is reported as "0", the same value genDeviceInfo checks first.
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
        // The three command bytes and the 0x100 reply length are passed to queryAsync as they
        // stand.
        byte[] cmd = {(byte) 0xAA, (byte) 0x00, (byte) 0x00}, recv = null;
        recv = app.display.control.DisplayController.getInstance().queryAsync(cmd, 0x100);
        // A null reply, or one whose first byte is 0, leaves the card info null. Otherwise only
        // the transmitter's version and date string is filled in.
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
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "getHdmiScale");
        try {
            session.parseBody(logMap);
            Map<String, String> params = session.getParms();
            String inputSource = params.get("inputSource");
            // The default source 3 matches setHdmiScale's default, so a client that omits
            // inputSource in both calls reads back what it stored.
            int source = 0x03;
            if (!TextUtils.isEmpty(inputSource)) {
                source = Integer.parseInt(inputSource);
            }
            Object scale = PreferenceStore.getInstance().getScaleParam(source);
            Response response = AndroidWebServer.printSuccess(scale);
            return response;
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
    }

    @Override
    public Response getInputSourceCrop(IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "getInputSourceCrop");
        try {
            session.parseBody(logMap);

            Map<String, String> params = session.getParms();
            String inputSource = params.get("inputSource");
            // Same default as setInputSourceCrop, which stores the crop under this source number.
            int source = 0x03;
            if (!TextUtils.isEmpty(inputSource)) {
                source = Integer.parseInt(inputSource);
            }
            Object crop = PreferenceStore.getInstance().getCropParam(source);
            return AndroidWebServer.printSuccess(crop);
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
    }

    @Override
    public Response getKaresStatus(IHTTPSession session) {
        LogUtil.debug("log_tag", "getKaresStatus");
        URI uri = CloudSocketManager.INSTANCE.uri;
        int karesStatus = PreferenceStore.getInstance().isCloudServerOpen() ? 1 : 0;
        // The host comes from the socket manager's current uri. A configured HTTP port is
        // appended, so host H with port "8080" gives "H:8080".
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
        // The copy of Language.ALL is held in a one-element array, and it is this copy that is
        // reordered and returned.
        List<Consts.Language> languages[] = new ArrayList[1];
        languages[0] = new ArrayList<>(Consts.Language.ALL);
        int i = 0;
        // The current language is swapped to the front. For example, ALL [zh, en, ja] with "ja"
        // current gives [ja, en, zh]. An unknown code leaves the order unchanged.
        for (; i < Consts.Language.ALL.size(); i++) {
            if (Consts.Language.ALL.get(i).enName.equals(curLanguage)) {
                Collections.swap(languages[0], i, 0);
                break;
            }
        }
        response.setData(languages[0]);
        return AndroidWebServer.printSuccess(response);
    }

    @Override
    public Response getMeetingBoxPlayMode(IHTTPSession session) {
        BaseResponse<Integer> baseResponse = new BaseResponse<>();
        // 0 is reported until setMeetingBoxPlayMode has stored 0 or 1 under this key.
        baseResponse.setData(PreferenceStore.getInstance().preferences.getInt("MEETING_BOX_PLAY_MODE", 0));
        return AndroidWebServer.printSuccess(baseResponse);
    }


    // 获取继电器开合状态
    @Override
    public Response getMultiRelay(IHTTPSession session) {
        LogUtil.debug("log_tag", "getMultiRelay");
        // All relay states come back as one bit field in the status number. setAllRelay changes
        // bits of this same value.
        int relayFlags = DisplayController.getRelayFlags();
        return AndroidWebServer.printSuccess(new StatusBean(relayFlags));
    }


    @Override
    public Response getNetState(IHTTPSession session) {
        LogUtil.debug("log_tag", "getNetState");
        return AndroidWebServer.printSuccess(WifiHelper.getNetState());
    }


    @Override
    public Response getOpenTime(IHTTPSession session) {
        LogUtil.debug("log_tag", "getOpenTime");
        String openTime = PreferenceStore.getInstance().preferences.getString("OPEN_TIME", "");
        // The open time travels in the second constructor slot, the one other routes here fill
        // with texts such as "name repeat".
        BaseResponse<String> baseResponse = new BaseResponse<>(200, openTime);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    //    获取屏的参数
    @Override
    public Response getParams(IHTTPSession session) {
        Map<String, String> baseResponse = HttpHelper.createLogMap("log_tag", "getParams");
        try {
            session.parseBody(baseResponse);
            Map<String, String> parms = session.getParms();
            List<Integer> l = new ArrayList<>();
            byte[] out;
            // The loop runs i from 1 to size/2. For five parameters it reads addr1 and addr2.
            for (int i = 1, l1 = parms.size(); i < l1 / 2 + 1; i++) {
                String value = parms.get("addr" + i);
                // Only six-digit hex addresses are used. For example, "0A1B2C" becomes the three
                // bytes 0x0A, 0x1B and 0x2C.
                if (!TextUtils.isEmpty(value) && value.length() == 6) {
                    out = new byte[3];
                    out[0] = (byte) Integer.parseInt(value.substring(0, 2), 16);
                    out[1] = (byte) Integer.parseInt(value.substring(2, 4), 16);
                    out[2] = (byte) Integer.parseInt(value.substring(4, 6), 16);
                    // The four-byte reply is read as one int. Skipped addresses add no entry, so
                    // list positions line up with addr numbers only while every address is valid.
                    int data = CommonUtils.readInt32(app.display.control.DisplayController.getInstance().queryAsync(out, 4));
                    l.add(data);
                }
            }

            BaseResponse<List<Integer>> baseResponse1 = new BaseResponse<>();
            baseResponse1.setData(l);
            return AndroidWebServer.printSuccess(baseResponse1);
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
    }

    @Override
    public Response getPasswordToken(IHTTPSession session) {
        LogUtil.debug("log_tag", "getPasswordToken");
        // A stored token is reused. A new one is made only when none exists, and login clears it
        // again once it is used.
        String passWord = PreferenceStore.getInstance().preferences.getString("PASSWORD_TOKEN", null);

        if (TextUtils.isEmpty(passWord)) {
            Random r = new SecureRandom();
            StringBuilder sb = new StringBuilder(6);
            for (int i = 0; i < 6; i++) {
                // nextInt(36) gives 0..35. Values 0..9 are written as digits and 10..35 as
                // 'A'..'Z', so 12 becomes 'C'. The token is six such characters.
                int next = r.nextInt(36); //0-9A-Z
                if (next < 10) {
                    sb.append(next);
                } else {
                    sb.append((char) ('A' + next - 10));
                }
            }
            passWord = sb.toString();
            PreferenceStore.getInstance().preferences.edit().putString("PASSWORD_TOKEN", passWord).apply();
        }
        try {
            BaseResponse<String> baseResponse = new BaseResponse<>();
            // The token is encrypted before it is returned. If encryption throws, the exception is
            // printed and the method returns null.
            baseResponse.setData(EncryptionUtil.encrypt(passWord));
            return AndroidWebServer.printSuccess(baseResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public Response getPowerOnOff(IHTTPSession session) {
        LogUtil.debug("log_tag", "getPowerOnOff");
        // The schedule is stored as JSON under POWER_ON_OFF in the ScheduleStore map. A missing
        // map or entry reports status "0".
        Map<String, String> stringMap = ScheduleStore.getInstance().readPerfMap();
        ScheduleData onOff = null;
        if (stringMap != null) {
            String powerOnOffStr = stringMap.get("POWER_ON_OFF");
            if (!TextUtils.isEmpty(powerOnOffStr)) {
                onOff = CommonUtils.getGson().fromJson(powerOnOffStr, ScheduleData.class);
            }
        }
        Map<String, String> map = new HashMap<>();
        if (onOff == null) {
            map.put("status", "0");
        } else {
            map.put("status", "1");
            map.put("offTime", onOff.getEndTime());
            map.put("onTime", onOff.getStartTime());
            // A week limit of "0" means none, the same convention setPowerOnOff uses when it reads
            // weekLimit.
            if (onOff.isWeekLimit()) {
                map.put("weekLimit", String.valueOf(onOff.getValidWeek()));
            } else {
                map.put("weekLimit", "0");
            }
        }
        BaseResponse<Map<String, String>> value = new BaseResponse<>();
        value.setData(map);
        return AndroidWebServer.printSuccess(value);
    }


    //    获取px30继电器的名字
    @Override
    public Response getPx30RelayName(IHTTPSession session) {
        LogUtil.debug("log_tag", "getPx30RelayName");
        BaseResponse<String[]> baseResponse = new BaseResponse<>();
        String relayName = PreferenceStore.getInstance().preferences.getString("PX30_RELAY_NAME", "");
        String[] strings;
        if (!TextUtils.isEmpty(relayName)) {
            strings = CommonUtils.getGson().fromJson(relayName, String[].class);
        } else {
            // Three default names, matching the exact length of three that setPx30RelayName
            // requires.
            strings = new String[]{"1、开关1", "2、开关2", "3、开关3"};
        }
        baseResponse.setData(strings);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    //    获取继电器的名字
    @Override
    public Response getRelayName(IHTTPSession session) {
        LogUtil.debug("log_tag", "getRelayName");
        BaseResponse<String[]> baseResponse = new BaseResponse<>();
        String relayName = PreferenceStore.getInstance().preferences.getString("RELAY_NAME", "");
        String[] strings;
        if (!TextUtils.isEmpty(relayName)) {
            strings = CommonUtils.getGson().fromJson(relayName, String[].class);
        } else {
            // Eight default names, matching the exact length of eight that setRelayName requires.
            strings = new String[]{"1、开关1", "2、开关2", "3、开关3", "4、开关4", "5、开关5", "6、开关6", "7、开关7", "8、开关8"};
        }
        baseResponse.setData(strings);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    @Override
    public Response getResolution(final IHTTPSession session) {
        LogUtil.debug("log_tag", "getResolution");
        // On these boards the resolution is read from the same three properties that
        // setA4Resolution and test write.
        if (Consts.MSTAR_DIG_1841) {
            String resolution_hz = CommonUtils.getSystemProperty("persist.sys.resolution.hz");
            String width = CommonUtils.getSystemProperty("persist.sys.resolution.width");
            String height = CommonUtils.getSystemProperty("persist.sys.resolution.height");


            int hz = 60;
            int w = 1920;
            int h = 1080;
            // One try covers all three parses. If hz is "abc", width and height keep 1920 and 1080
            // even when their own properties hold valid numbers.
            try {
                if (!TextUtils.isEmpty(resolution_hz)) {
                    hz = Integer.parseInt(resolution_hz);
                }
                if (!TextUtils.isEmpty(width)) {
                    w = Integer.parseInt(width);
                }
                if (!TextUtils.isEmpty(height)) {
                    h = Integer.parseInt(height);
                }
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }

            // ResolutionBean takes height first, then width, then refresh rate; the other branch
            // uses the same order.
            return AndroidWebServer.printSuccess(new ResolutionBean(h, w, hz));
        } else {
            app.util2.DeviceInfo screenInfo = app.util2.DeviceInfo.getInstance();
            // The refresh rate is a float on the screen info and is truncated to int, so 59.94
            // becomes 59.
            return AndroidWebServer.printSuccess(new ResolutionBean(screenInfo.screenHeight, screenInfo.screenWidth, (int) screenInfo.refreshRate));
        }
    }


    @Override
    public Response getRouteType(IHTTPSession session) {
        String routeInterface = CommonUtils.getSystemProperty("persist.sys.wifi.ap.net");
        int routeType;
        if ("eth0".equals(routeInterface)) {
            routeType = 1;
        } else if ("wlan0".equals(routeInterface)) {
            routeType = 2;
        } else if ("mobile4g".equals(routeInterface)) {
            routeType = 3;
        } else if ("auto".equals(routeInterface)) {
            routeType = 4;
        } else {
            // An unset property or any unlisted interface value is reported as type 1, the same as
            // "eth0".
            routeType = 1;
        }
        return AndroidWebServer.printSuccess(new RouteTypeBean(routeType));
    }


    //    获取cpu内存占用率
    @Override
    public Response getRunDetail(IHTTPSession session) {
        LogUtil.debug("log_tag", "getRunDetail");
        float cpu = 0.0f; //cpu占用率
        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            // The CPU figure is taken from the text before the first '%' of a line containing
            // "TOTAL:". For example, "12.5% TOTAL: ..." gives 12.5. When several lines match, the
            // last one wins.
            process = runtime.exec("dumpsys cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TOTAL:")) {
                    cpu = Float.parseFloat(line.substring(0, line.indexOf('%')).trim());
                }
            }
            reader.close();
            // Standard error is read only after standard output has been consumed, and it is
            // logged line by line.
            reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((line = reader.readLine()) != null) {
                LogUtil.error("log_tag", line);
            }
            reader.close();
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 从 dumpsys meminfo 中解析空闲内存和总内存
        int freeRam = 0;
        int totalRam = 0;
        String unit = "K";
        // The unit text ends the number. Consts.MEM_UNIT_K selects "K" instead of "kB".
        if (!Consts.MEM_UNIT_K) {
            unit = "kB";
        }
        runtime = Runtime.getRuntime();
        try {
            process = runtime.exec("dumpsys meminfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                LogUtil.info("log_tag", line);
                int index = line.indexOf("Free RAM:");
                if (index >= 0) {
                    index += "Free RAM:".length();
                    int index1 = line.indexOf(unit);
                    // The number runs from after the label to the first unit text in the line,
                    // with commas removed. "Free RAM: 1,234,567K" gives 1234567. A parse failure
                    // leaves the value at 0.
                    int ram = Integer.parseInt(line.substring(index, index1).trim().replaceAll(",", ""));
                    freeRam = ram;
                    continue;
                }
                index = line.indexOf("Total RAM:");
                if (index >= 0) {
                    // The label plus a space is skipped, but trim() would remove that space
                    // anyway, so both labels parse the same way.
                    index += "Total RAM: ".length();
                    int index1 = line.indexOf(unit);
                    int ram = Integer.parseInt(line.substring(index, index1).trim().replaceAll(",", ""));
                    totalRam = ram;
                    continue;
                }
            }
            reader.close();
            reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((line = reader.readLine()) != null) {
                LogUtil.error("log_tag", line);
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] ramInfo = {freeRam, totalRam};
        RunDetailBean runDetailBean = new RunDetailBean(ramInfo[0], ramInfo[1], cpu);
        return AndroidWebServer.printSuccess(runDetailBean);
    }


    @Override
    public Response getScheduleList(IHTTPSession session) {
        LogUtil.debug("log_tag", "getScheduleList");
        // Program and schedule lists go through printSuccessWithExpose rather than printSuccess,
        // as the other list routes here do.
        return AndroidWebServer.printSuccessWithExpose(new ScheduleListBean(PreferenceStore.getInstance().getScheduleList()));
    }


    //    获取屏的亮度 对比度 音量大小
    @Override
    public Response getScreenParams(IHTTPSession session) {
        LogUtil.debug("log_tag", "getScreenParams");
        // On these boards the defaults are read with a colour mode from a system property. An
        // empty or non-numeric mode gives 0.
        if (Consts.MSTAR_DIG_1841) {
            int brightness = DisplayController.getInstance().getDefaultBrightness();
            int contrast = DisplayController.getInstance().getDefaultContrast();
            float mediaVolume = DisplayController.getInstance().getVolume();
            String c = CommonUtils.getSystemProperty("mstar.display.mode");
            int color = 0;
            if (!TextUtils.isEmpty(c)) {
                try {
                    color = Integer.parseInt(c);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return AndroidWebServer.printSuccess(new ScreenParamsBean(brightness, contrast, mediaVolume, true, color));
        } else {
            // The USB Wi-Fi state is copied from its property onto the shared device object before
            // the parameters are read.
            DeviceInfo.getInstance().device.setUsbState(CommonUtils.getSystemProperty("persist.sys.hw.usbwifi.state"));
            int brightness = DisplayController.getInstance().getBrightness();
            int contrast = DisplayController.getInstance().getContrast();
            float mediaVolume = DisplayController.getInstance().getVolume();
            boolean panelInit = DisplayController.getInstance().isPanelReady();
            return AndroidWebServer.printSuccess(new ScreenParamsBean(brightness, contrast, mediaVolume, panelInit));
        }
    }

    //    获取屏保设置
    @Override
    public Response getScreenSaver(IHTTPSession session) {
        LogUtil.debug("log_tag", "getScreenSaver");
        String saver = PreferenceStore.getInstance().preferences.getString("SCREEN_SAVE", "");
        Screensaver screensaver = null;
        if (!TextUtils.isEmpty(saver)) {
            try {
                screensaver = CommonUtils.getGson().fromJson(saver, Screensaver.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (screensaver != null) {
            List<String> images = screensaver.getImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            // A saver with an empty image list gets the first built-in image, so the reply never
            // shows an enabled saver with nothing to show.
            if (images.size() == 0) {
                images.add(PreferenceStore.hashCodes[0]);
                screensaver.setImages(images);
            } else {
                // The loop runs from the end so that a removal does not shift any index not yet
                // visited. For images [a, b, c] with b missing, c is checked, then b is removed,
                // then a is checked.
                for (int i = images.size() - 1; i >= 0; i--) {
                    // 判断是否有这个图片 没有则去除
                    String name = images.get(i);
                    File file = new File(Consts.Dir.SCREEN_SAVER, name);
                    if (!file.exists()) {
                        images.remove(i);
                    }
                }
            }
        }
        // With nothing stored, or stored JSON that cannot be read, the reply is a saver that is on
        // and shows every built-in image.
        if (screensaver == null) {
            screensaver = new Screensaver();
            screensaver.setOpen(true); //默认开
            screensaver.setImages(new ArrayList<>(Arrays.asList(PreferenceStore.hashCodes)));
        }
        BaseResponse<Screensaver> baseResponse = new BaseResponse<>();
        baseResponse.setData(screensaver);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    @Override
    public Response getSensorControlData(IHTTPSession session) {
        LogUtil.debug("log_tag", "getSensorControlData");
        BaseResponse<List<SensorControlData>> baseResponse = new SensorControlBean();
        // The list order is fixed: temperature, humidity, then PPM. Clients read the three
        // settings by position.
        List<SensorControlData> data = new ArrayList<>();
        data.add(PreferenceStore.getInstance().getTempControl());
        data.add(PreferenceStore.getInstance().getWetControl());
        data.add(PreferenceStore.getInstance().getPpmControl());
        baseResponse.setData(data);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    //获取温度、湿度、二氧化碳等
    @Override
    public Response getSensorInfo(IHTTPSession session) {
        LogUtil.debug("log_tag", "getSensorInfo");
        if (SensorController.port1 == null || SensorController.port2 == null) {
            SensorController.init(); // opens the sensor ports, once, as the other sensor routes do
        }
        // readOnce runs before the values are read, so the reply carries the readings as
        // SensorData holds them after that call.
        SensorController.readOnce();

        SensorInfoBean sensorInfoBean = new SensorInfoBean(SensorData.bright,
                SensorData.temp,
                SensorData.wet,
                SensorData.ppm);
        return AndroidWebServer.printSuccess(sensorInfoBean);
    }


    //    返回指定的节目
    @Override
    public Response getServerProgram(IHTTPSession session) {
        Map<String, String> baseResponse = HttpHelper.createLogMap("log_tag", "getServerProgram");
        try {
            session.parseBody(baseResponse);
            Map<String, String> parms = session.getParms();
            String programId = parms.get("programId");
            if (TextUtils.isEmpty(programId)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            // The id must name a screen program. An empty id or one not found gives a parameter
            // error inside a success reply.
            ProgramScreen program = (ProgramScreen) ProgramManager.requireInstance().findScreen(programId);
            if (program == null) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            // The single screen is wrapped into a program sheet, so the client receives the same
            // shape that programSheetList returns.
            ProgramSheet programSheet = ProgramSheetHelper.buildSheetFromScreen(program);
            BaseResponse<ProgramSheet> baseResponse1 = new BaseResponse<>();
            baseResponse1.setData(programSheet);
            return AndroidWebServer.printSuccessWithExpose(baseResponse1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        // Reached when the body cannot be parsed; both exceptions are only printed.
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }


    @Override
    public Response getServerPrograms(IHTTPSession session) {
        LogUtil.debug("log_tag", "getServerPrograms");
        return AndroidWebServer.printSuccessWithExpose(new ProgramListBean(ProgramManager.requireInstance().getAllPrograms()));
    }


    @Override
    public Response getSettingScheduleList(IHTTPSession session) {
        LogUtil.debug("log_tag", "getSettingScheduleList");
        return AndroidWebServer.printSuccessWithExpose(new ScheduleListBean(PreferenceStore.getInstance().getSettingScheduleList()));
    }


    @Override
    public Response getShowProgramName(IHTTPSession session) {
        LogUtil.debug("log_tag", "getShowProgramName");
        boolean showProgram = PreferenceStore.getInstance().isShowProgramName();
        return AndroidWebServer.printSuccess(new StatusBean(showProgram ? 1 : 0));
    }

    @Override
    public Response getSignalInput(IHTTPSession session) {
        LogUtil.debug("log_tag", "getSignalInput");
        int inputId = DisplayController.getInstance().getInputSource();
        return AndroidWebServer.printSuccess(new InputBean(inputId));
    }


    @Override
    public Response getSysRunningTime(IHTTPSession session) {
        LogUtil.debug("log_tag", "getSysRunningTime");
        // uptimeMillis counts time since boot, leaving out deep sleep.
        return AndroidWebServer.printSuccess(new SysRunningTimeBean(SystemClock.uptimeMillis()));
    }


    @Override
    public Response getTempColor(IHTTPSession session) {
        LogUtil.debug("log_tag", "getTempColor");
        int temp = ColorTempController.getInstance().tempColor;
        return AndroidWebServer.printSuccess(new TempColorBean(temp));
    }


    @Override
    public Response getTextStyle(IHTTPSession session) {
        LogUtil.debug("log_tag", "getTextStyle");
        List<TextStyle> textStyles = TextStyleRegistry.getInstance().styles;
        BaseResponse<List<TextStyle>> baseResponse = new BaseResponse<>();
        baseResponse.setData(textStyles);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    //    返回系统的时间 时区
    @Override
    public Response getTimeZoneId(IHTTPSession session) {
        LogUtil.debug("log_tag", "getTimeZoneId");
        String timeZoneId = TimeZoneManager.getInstance().getTimeZoneId();
        return AndroidWebServer.printSuccess(new ServerTimeBean(System.currentTimeMillis(), timeZoneId));
    }


    @Override
    public Response getTxcPort(IHTTPSession session) {
        BaseResponse<Integer> baseResponse = new BaseResponse<>();
        // The value is a static field set by setTxcPort. It is not stored here, so it keeps only
        // what was set during this process's life.
        baseResponse.setData(UsbSpiManager.mode);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    // 获取U盘板上的文件目录
    @Override
    public Response getUsbFile(IHTTPSession session) {
        Map<String, String> baseResponse = HttpHelper.createLogMap("log_tag", "getUsbFile");
        try {
            session.parseBody(baseResponse);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getParms();
        String path = params.get("path");
        UsbFileBean usbFileBean = null;
        File sdcard = new File(Consts.Usb.ROOT);
        // Only the first entry under the USB root is used. listFiles gives no fixed order, so with
        // several entries which one is first is not fixed.
        File[] sticks = sdcard.listFiles();
        if (sticks != null && sticks.length != 0 && sticks[0].length() != 0) {
            sdcard = sticks[0];
            // No path, or a path equal to the stick's folder name, returns the whole tree. Any
            // other path gives a plain ok reply with no data.
            if (path == null || sdcard.getName().equals(path)) {
                usbFileBean = usbFileTree(sdcard);
            }
            return usbFileBean == null ? HttpHelper.okResponse() : AndroidWebServer.printSuccess(usbFileBean);
        } else {
            return HttpHelper.okResponse();
        }
    }


    @Override
    public Response getUsbParams(IHTTPSession session) {
        LogUtil.debug("log_tag", "getUsbParams");
        PreferenceStore instance = PreferenceStore.getInstance();
        // Direct play defaults to on unless Consts.USB_PLAY_DISABLED is set. The scale defaults to
        // 1.
        boolean usbDirectPlay = instance.preferences.getBoolean("USB_DIRECT_PLAY", !Consts.USB_PLAY_DISABLED);
        String mediaText = instance.preferences.getString("USB_MEDIA_TEXT", "");
        String fileName = instance.preferences.getString("USB_FILE_NAME", "");
        int mediaScale = instance.preferences.getInt("USB_MEDIA_SCALE", 1);
        UsbParamsBean usbParamsBean = new UsbParamsBean(usbDirectPlay ? 1 : 0, mediaText, fileName, mediaScale);
        return AndroidWebServer.printSuccess(usbParamsBean);
    }

    @Override
    public NanoHTTPD.Response getWifiApState(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getWifiApState");

        String channel = CommonUtils.getSystemProperty("persist.sys.wifi.ap.channel");

        // The channel property is empty on some boards; "6" is then used for the configured
        // hotspot.
        if (TextUtils.isEmpty(channel)) {
            channel = "6";
        }

        PreferenceStore store = PreferenceStore.getInstance();
        // With no hotspot name stored, the reply shows the device name, a fixed default password
        // and channel "6". The channel property read above is not used in that case.
        if (TextUtils.isEmpty(store.getWifiName())) {
            return AndroidWebServer.printSuccess(new WifiStateBean(CommonUtils.getDeviceName(), "88888888", WifiHelper.isHotspotEnabled(), "6"));
        } else {
            return AndroidWebServer.printSuccess(new WifiStateBean(store.getWifiName(), store.preferences.getString("WIFI_PASSWORD", ""), WifiHelper.isHotspotEnabled(), channel));
        }
    }

    @Override
    public NanoHTTPD.Response getWifiNameList(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getWifiNameList");

        WifiManager mWifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Wi-Fi is switched on first, because scan results are empty while it is off.
        if(!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        //every time startScan,then getScanResults
        mWifiManager.startScan();
        List<String> list = new ArrayList<>();
        try {
            // 扫描返回结果
            LogUtil.error("log_tag", " startScan ");
            // startScan only requests a scan. getScanResults returns the most recent results
            // available at this moment, which can come from an earlier scan.
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            for (ScanResult s : scanResults) {
                // calculateSignalLevel maps the dBm value onto levels 0..5. Only networks at level
                // 2 or higher with a non-empty SSID are listed. The same SSID from several access
                // points appears once for each.
                int level2 = WifiManager.calculateSignalLevel(s.level, 6);  //第二个参数numLevels 表示有多少级信号强度
                if (!TextUtils.isEmpty(s.SSID) && level2 > 1) {
                    list.add(s.SSID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AndroidWebServer.printSuccess(new WifiNameBean(list));
    }

    /**
     * Wifi是否链接成功
     */
    @Override
    public NanoHTTPD.Response getWifiState(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getWifiState");
        WifiManager wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A connected Wi-Fi with an SSID answers connected = true with that SSID and no password.
        if (networkInfo.isConnected()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(ssid) && !"".equals(ssid)) {
                    return AndroidWebServer.printSuccess(new WifiStateBean(ssid, "", true));
                }
            }
        }

        // Otherwise the property decides: empty or "1" gives true, any other number gives false,
        // and a non-numeric value throws NumberFormatException.
        String wifiStaCol = CommonUtils.getSystemProperty("persist.sys.wifi.sta.on");
        return AndroidWebServer.printSuccess(new WifiStateBean("", "",
                !TextUtils.isEmpty(wifiStaCol) && Integer.parseInt(wifiStaCol) != 1 ? false : true));
    }

    @Override
    public NanoHTTPD.Response index(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "index");
        // Returns the current date, which lets a client check that the server answers.
        return AndroidWebServer.printSuccess(new Date());
    }

    @Override
    public NanoHTTPD.Response inputSourceChange(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "inputSourceChange");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
            String s1 = session.getParms().get("inputSource");
            // A missing or non-numeric source returns an error reply. Other failures are printed,
            // and the reply is ok even though nothing was posted.
            int i = Integer.parseInt(s1);
            EventBus.getDefault().post(new Size2(2, i));
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    @Override
    public NanoHTTPD.Response isLogin(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isLogin");
        BaseResponse<Integer> br = new BaseResponse<>(200, "");
        // 1 means a login password is set and 0 means none. login's token path leaves it at 0 by
        // storing an empty password.
        br.setData(TextUtils.isEmpty(PreferenceStore.getInstance().getLoginPassword()) ? 0 : 1);
        return AndroidWebServer.printSuccess(br);
    }

    @Deprecated
    @Override
    public NanoHTTPD.Response isOpenMultiRead(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isOpenMultiRead");
        return getAutoSensor(session);
    }

    @Override
    public NanoHTTPD.Response isOpenSyncPlay(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isOpenSyncPlay");
        int status;

        int type;// 2: GPS
        // On hardware with GPS or multi-sync, GPS sync is checked first. Type 2 means GPS and type
        // 1 the clock sync.
        if (Consts.hasGpsSync || Consts.hasMultiSync) {
            status = PreferenceStore.getInstance().isGpsSyncPlay() ? 1 : 0;
            // For example, GPS sync off and clock sync on gives status 1, type 1. Both off gives
            // status 0, type 1.
            if (status == 0) {
                status = PreferenceStore.getInstance().isSyncPlay() ? 1 : 0;
                type = 1;
            } else {
                type = 2;
            }
        } else {
            status = PreferenceStore.getInstance().isSyncPlay() ? 1 : 0;
            type = 1;
        }
        return AndroidWebServer.printSuccess(new StatusBean(status, type));
    }

    @Override
    public NanoHTTPD.Response isScheduleListRunning(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isScheduleListRunning");
        return AndroidWebServer.printSuccess(PreferenceStore.getInstance().isScheduleProgram() ? new IsScheduleRunningBean(true) : new IsScheduleRunningBean(false));
    }

    @Override
    public NanoHTTPD.Response isScheduleSettingRunning(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "isScheduleSettingRunning");
        return AndroidWebServer.printSuccess(PreferenceStore.getInstance().isScheduleSetting() ? new IsScheduleRunningBean(true) : new IsScheduleRunningBean(false));
    }

    @Override
    public NanoHTTPD.Response keyCode(NanoHTTPD.IHTTPSession session) {
        try {
            final Map<String, String> map = new HashMap<>();
            session.parseBody(map);
            Map<String, String> uriParms = session.getParms();
            String s1 = uriParms.get("code");
            int i = Integer.parseInt(s1);
            // These three codes are sent as a broadcast with the code in the "KEY_CODE" extra.
            // Every other code is injected as a key press.
            if (i == 220 || i == 221 || i == 10006) {    // 廣播指令
                Intent intent = new Intent("net.jalrotro.commander.action.KEY_CODE");
                intent.putExtra("KEY_CODE", i);
                context.sendBroadcast(intent);
            } else {
                // sendKeyDownUpSync waits until the key has been handled, and must not run on the
                // main thread. Keys for other apps' windows need the INJECT_EVENTS permission. A
                // failure gives the error reply.
                new Instrumentation().sendKeyDownUpSync(i);
            }
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response ledChecker(NanoHTTPD.IHTTPSession session) {
        //发送开启MonitorCheckerActivity的意图
        Intent intent = new Intent(context, MonitorCheckerActivity.class);


        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException | NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        // The raw body under "postData" is passed to the checker activity unchanged, in the "data"
        // extra.
        String postData = map.get("postData");

        // Event 6 is dispatched before the activity is started.
        EventDispatcher.dispatch(6, new Object[]{});
        intent.putExtra("data", postData);
        context.startActivity(intent);
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response log(NanoHTTPD.IHTTPSession session) {
        Map<String, String> parms = session.getParms();
        String fileName = parms.get("path");

        File file = new File(Consts.Dirs.logDir, fileName);
        // The requested name must resolve inside the log folder; anything outside it is answered
        // as not found.
        if (!isInsideDir(Consts.Dirs.logDir, file)) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        String path = file.getAbsolutePath();

        return _download(path, session);
    }

    @Override
    public NanoHTTPD.Response login(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "login");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> parms = session.getParms();
        String currPassword = PreferenceStore.getInstance().getLoginPassword();
        String postPwd = parms.get("password");

        // On a match, the session found by the request's cookies gets "loginTime" set to now, and
        // the session store is saved. A failed save is only printed.
        if (currPassword.equals(postPwd)) {
            SessionManager.findOrCreate(session.getCookies()).set("loginTime", System.currentTimeMillis());
            try {
                SessionManager.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return AndroidWebServer.printSuccess(new BaseResponse<>(200, ""));
        } else {    // Token 遗忘密码
            String pwdToken = PreferenceStore.getInstance().preferences.getString("PASSWORD_TOKEN", null);
            // The posted text is upper-cased before the comparison, so a token sent in lower case
            // still matches the letters made by getPasswordToken.
            if (!TextUtils.isEmpty(pwdToken) && pwdToken.equals(postPwd.toUpperCase())) {
                // The token works only once. Both the token and the login password are cleared, so
                // isLogin reports 0 afterwards and no new login time is recorded.
                PreferenceStore.getInstance().preferences.edit().putString("PASSWORD_TOKEN", null).apply();
                PreferenceStore.getInstance().preferences.edit().putString("LOGIN_PASSWORD", "").apply();
                return AndroidWebServer.printSuccess(new BaseResponse<>(200, ""));
            }
        }
        // Any other password gives code 1000 with the localized error text, still inside a success
        // reply.
        return AndroidWebServer.printSuccess(new BaseResponse<>(1000, BaseApp.getAppContext().getString(StringResources.password_error)));
    }

    @Override
    public NanoHTTPD.Response logo(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logo");
        // logo and logoRaw both return the same screenshot.
        return screenshot(session);
    }

    /** The screen's image, as the board's screencap takes it. */
    private NanoHTTPD.Response screenshot(NanoHTTPD.IHTTPSession session) {
        File file = DisplayController.getInstance().takeScreenshot();
        // A missing or zero-length capture is answered as not found instead of sending an empty
        // image.
        if (!file.exists() || file.length() == 0) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        NanoHTTPD.Response response = _download(file.getAbsolutePath(), session);
        // _download always uses the generic binary type, so the image type is set on its reply
        // afterwards.
        response.setMimeType("image/jpeg");
        return response;
    }

    @Override
    public NanoHTTPD.Response logoRaw(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logoRaw");
        return screenshot(session);
    }

    @Override
    public NanoHTTPD.Response logout(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logout");
        // The session is found or made from the request's cookies and then destroyed with those
        // cookies. A later authenticated call on the same cookies needs a new login.
        SessionManager.findOrCreate(session.getCookies()).destroy(session.getCookies());
        return AndroidWebServer.printSuccess(new BaseResponse<>(200, ""));
    }

    @Override
    public NanoHTTPD.Response logs(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "logs");
        // Only names ending in ".error.log" are listed. listFiles gives null when the folder
        // cannot be read, and that becomes an empty array.
        File[] logFiles = Consts.Dirs.logDir.listFiles(
                (dir, name) -> name.endsWith(".error.log"));
        if (logFiles == null) {
            logFiles = new File[0];
        }
        return AndroidWebServer.printSuccess(logFiles);
    }

    @Override
    public NanoHTTPD.Response medias(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "medias");
        // The cache's media list is passed to the bean directly, as the cache holds it.
        return AndroidWebServer.printSuccess(new MediaListBean(MediaCache.getInstance().mediaList));
    }

    @Override
    public NanoHTTPD.Response open4G(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        String statusStr = session.getParms().get("status");
        if (!TextUtils.isEmpty(statusStr)) {
            // Only status 1 turns data on. Any other number turns it off but is still stored as
            // given, so status 2 is later read by get4GDetail as its third case.
            int status = Integer.parseInt(statusStr);
            // mobile data on or off, as get4gState reads it, and the board's record of it that get4GDetail reads
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(status == 1);
            CommonUtils.setSystemProperty("persist.sys.mobile.state", String.valueOf(status));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response openAdb(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "");
        // "adb_enabled" is the key that Settings.Global.ADB_ENABLED names in closeAdb.
        Settings.Global.putInt(context.getContentResolver(), "adb_enabled", 1);
        PreferenceStore.getInstance().preferences.edit().putBoolean("", true).apply();

        try {
            //USB共享网络
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) ServerApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The same reflective setUsbTethering call as in closeAdb, with the opposite argument.
            // Failures are dropped here without printing.
            Method tethering = connectivityManager.getClass().getMethod("setUsbTethering", new Class[]{boolean.class});
            tethering.invoke(connectivityManager, false); // false关闭 true打开
        } catch (Exception ignored) {

        }

        LogHelper.saveLog("", "", LogHelper.LogSource.fromSession(session));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Deprecated
    @Override
    public NanoHTTPD.Response openSyncPlay(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "openSyncPlay");
        // Turns on only the clock-sync flag and starts the listener; the GPS sync flag is not
        // touched.
        PreferenceStore.getInstance().setSyncPlay(true);
        ClockSync.getInstance().startListening();
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response playMedia(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "playMedia");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
            Map<String, String> uriParms = session.getParms();
            String uri = uriParms.get("uri");
            String ot = uriParms.get("observerType");
            // Nothing is posted without observerType. When it is present, the event carries it
            // with the uri, which may be null.
            if (!TextUtils.isEmpty(ot)) {
                int i = Integer.parseInt(ot);
                EventBus.getDefault().post(new NamedResource(i, uri));
            }
        } catch (NumberFormatException e) {
            // A non-numeric observerType gives an error reply. Other failures are only printed.
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    @Override
    public NanoHTTPD.Response playUsbFile(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "getUsbFile");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        String path = session.getParms().get("path");
        File file = path == null ? null : new File(path);
        // The path must name an existing regular file under the USB root, so folders and files
        // outside the sticks get a parameter error.
        if (file == null || !file.isFile() || !isInsideDir(new File(Consts.Usb.ROOT), file)) {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
        // Switching to the USB file is left to whoever receives this event, with code 1 and the
        // file.
        EventBus.getDefault().post(new LocalService.UsbSwitchEvent(1, file));
        return HttpHelper.okResponse();
    }

    @Override
    public NanoHTTPD.Response postCurTime(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "postCurTime");
        final Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);
            Map<String, String> uriParms = session.getParms();
            // A missing or non-numeric curTimeMills throws NumberFormatException. That is neither
            // of the two caught types, so it leaves this method.
            long curTimeMills = Long.parseLong(uriParms.get("curTimeMills"));

            // The clock is set only when it differs from the client by more than 10 seconds. With
            // the device at 12:00:00, a client value of 12:00:08 changes nothing, while 12:00:15
            // sets the time and resynchronizes.
            if (Math.abs(System.currentTimeMillis() - curTimeMills) > DateUtils.SECOND_IN_MILLIS * 10) {
                //同步时间
                CommonUtils.setSystemTime(curTimeMills, LogHelper.LogSource.fromSession(session));
                TimeSyncManager.syncTime();
            }
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(BaseResponse.paramError());
    }

    @Override
    public NanoHTTPD.Response postText(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "postText");
        try {
            final Map<String, String> map = new HashMap<>();
            session.parseBody(map);
            Map<String, String> uriParms = session.getParms();
            String text = uriParms.get("text");

            // An empty text is refused. Any other text is posted to the word view as a change
            // event.
            if (TextUtils.isEmpty(text)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            EventBus.getDefault().post(new WordView.TextChangeEvent(text));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printSuccess(BaseResponse.logicError());
    }

    @Override
    public NanoHTTPD.Response program(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "program");
        String uri = session.getUri();
        Map<String, String> postBody = new HashMap<>();
        try {
            session.parseBody(postBody);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> parms = session.getParms();
        String programId = parms.get("");

        Program program = ProgramManager.getInstance().currentProgram;
        // The playing program is reused when its id matches, so the common case of acting on the
        // current program needs no lookup.
        if (program == null || !program.getId().equals(programId)) {
            program = ProgramManager.getInstance().findProgram(programId);
        }



        if (program != null) {
            // For "/program/delete", the parts are ["", "program", "delete"], so the action is
            // element 2.
            String[] urlValues = uri.split("/");

            if (urlValues.length >= 3) {
                switch (urlValues[2]) {
                    case "delete": {//删除节目
                        // A program that is playing cannot be deleted; the message is shown to the
                        // user.
                        if(program.isPlay()){
                            return AndroidWebServer.printSuccess(BaseResponse.showToUser("节目正在播放，无法删除"));
                        }
                        ProgramManager.getInstance().deleteProgram(program, LogHelper.LogSource.fromSession(session));
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                    case "rename": {    //重命名节目
                        String name = parms.get("name");
                        // An empty new name gives a parameter error before the program manager is
                        // called.
                        if (TextUtils.isEmpty(name)) {
                            return AndroidWebServer.printError(BaseResponse.paramError());
                        }
                        ProgramManager.getInstance().renameProgram(program, name, LogHelper.LogSource.fromSession(session));
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                    case "play": {
                        ProgramManager.getInstance().play(program);
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                    case "setDefault": {    //设置默认节目
                        // Any value other than "true", ignoring case, including a missing one,
                        // gives false.
                        boolean isDefault = Boolean.parseBoolean(parms.get("isDefault"));
                        program.setIsDefault(isDefault);

                        // 同时只能有一个默认节目
                        Iterator<Program> iterator = ProgramManager.getInstance().programList.iterator();
                        // Only one program may stay default. Every other default program is
                        // cleared and saved. For example, with A default and B set default now, A
                        // becomes non-default and is saved, then B is saved.
                        while (iterator.hasNext()) {
                            Program program1 = iterator.next();

                            if (program1.getIsDefault()) {
                                if (program1 != program) {
                                    program1.setIsDefault(false);
                                    DBManager.instance().updateProgram(program1);
                                }
                            }
                        }

                        DBManager.instance().updateProgram(program);
                        LogHelper.saveLog("", program.getName(), LogHelper.LogSource.fromSession(session));
                        return AndroidWebServer.printSuccess(new BaseResponse<>());
                    }
                }
            }
        } else {
            // An id that matches no program is answered as not found before the action is read.
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        // Also reached when the uri has no action part or the action is not one of the four
        // handled above.
        return AndroidWebServer.printError(BaseResponse.urlError());
    }

    @Override
    public NanoHTTPD.Response programSheetList(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "programSheetList");
        return AndroidWebServer.printSuccessWithExpose(new ProgramSheetListBean(ProgramManager.getInstance().getProgramSheets()));
    }

    @Override
    public NanoHTTPD.Response programThumb(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "programThumb");
        String uri = session.getUri();
        String[] urlValues = uri.split("/");

        if (urlValues.length >= 3) {
            String path = null;
            String fileName = urlValues[2];
            // The file name comes straight from the third uri part, and the thumbnail folder is
            // searched for it.
            File fp = new File(Consts.Dirs.thumbDir, fileName);
            if (fp.exists()) {
                path = fp.getPath();
            }
            if (path != null) {
                NanoHTTPD.Response response = _download(path, session);
                // Thumbnails are served as JPEG images, whatever the file holds.
                response.setMimeType("image/jpeg");
                return response;
            }
        }
        return AndroidWebServer.printError(BaseResponse.resNotFindError());
    }

    @Override
    public NanoHTTPD.Response programs(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "programs");
        return AndroidWebServer.printSuccessWithExpose(
                new ProgramListBean(ProgramManager.getInstance().getPrograms()));
    }

    @Override
    public NanoHTTPD.Response reboot(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "reboot");

        try {
            // The reply exists before the reboot thread starts. The one-second sleep gives the
            // server time to send it.
            NanoHTTPD.Response response = AndroidWebServer.printSuccess(new BaseResponse<>());
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        // The reboot goes through the controller with the request's log source, so
                        // the log can show who asked for it.
                        DisplayController.getInstance().rebootDeviceWithCallback(LogHelper.LogSource.fromSession(session));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printError(
                BaseResponse.serverError("permission denied")
        );
    }

    @Override
    public Response rebootLoader(IHTTPSession session) {
        LogUtil.debug("log_tag", "rebootLoader");
        BaseResponse baseResponse = new BaseResponse();
        Response response;
        try {
            response = AndroidWebServer.printSuccess(baseResponse);
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        // The shell command runs one second after the reply, like the other
                        // delayed reboots in this file.
                        CommonUtils.execAndCapture("reboot loader");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            response = AndroidWebServer.printError(net.jalrotro.commander.model.response.BaseResponse.serverError("permission denied"));
        }
        return response;
    }

    @Override
    public Response recovery(IHTTPSession session) {
        LogUtil.debug("log_tag", "recovery");
        try {
            Response response = AndroidWebServer.printSuccess(new BaseResponse<>());
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                        // The reset runs one second later on its own thread. If building the reply
                        // fails, a server error is returned inside a success reply.
                        RemoteService.resetAndReboot();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.serverError("internal error"));
        }
    }

    @Override
    public Response renameDevice(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = session.getParms();
        String deviceName = paramsMap.get("deviceName");

        // An empty or missing name gives a parameter error. A valid name is set on the shared
        // device object and in preferences.
        if (!TextUtils.isEmpty(deviceName)) {
            DeviceInfo.getInstance().device.setDeviceName(deviceName);
            PreferenceStore.getInstance().setDeviceName(deviceName);
            DeviceInfo.getInstance().device.setAbsolutePath(DeviceInfo.getInstance().device.getAbsolutePath());
            LogHelper.saveLog("", null, LogHelper.LogSource.fromSession(session));
            BaseResponse baseResponse = new BaseResponse();
            return AndroidWebServer.printSuccess(baseResponse);
        }
        return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
    }

    @Override
    public Response routeChange(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        LogUtil.debug("log_tag", "routeChange");
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> params = session.getParms();
        String route = params.get("route");

        if (!TextUtils.isEmpty(route)) {
            // A non-numeric route throws NumberFormatException here, and nothing in this method
            // catches it.
            int value = Integer.parseInt(route);
           if (value == 1) {
                CommonUtils.setSystemProperty("persist.sys.wifi.ap.net", "");
            } else if (value == 2) {
                CommonUtils.setSystemProperty("persist.sys.wifi.ap.net", "wlan0");
            } else if (value == 3) {
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.net", "");
            } else if (value == 4) {
                CommonUtils.setSystemProperty("persist.sys.wifi.ap.net", "auto");
            }
            BaseResponse baseResponse = new BaseResponse();
            return AndroidWebServer.printSuccess(baseResponse);
        }
        return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
    }

    public Response scheduleRunning(IHTTPSession session) {
        LogUtil.debug("log_tag", "scheduleRunning");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getParms();
        String boolRun = params.get("boolRun");
        boolean openPlayer;
        try {
            // Boolean.parseBoolean does not throw: only "true", ignoring case, gives true, and
            // null or any other text gives false.
            openPlayer = Boolean.parseBoolean(boolRun);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
        // Stopping keeps the lists, so a later start carries them out again
        ScheduleRunner.getInstance().setProgramScheduleRunning(openPlayer);
        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response screenRotate(IHTTPSession session) {
        LogUtil.debug("log_tag", "screenRotate");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            Map<String, String> params = session.getParms();
            int value = Integer.parseInt(params.get("angle"));
            int newRotation = 0;
            // The angle in degrees becomes the rotation index: 0, 90, 180 and 270 become 0, 1, 2
            // and 3. Any other angle gives a parameter error.
            if (value == 0) {
                newRotation = 0;
            } else if (value == 90) {
                newRotation = 1;
            } else if (value == 180) {
                newRotation = 2;
            } else if (value == 270) {
                newRotation = 3;
            } else {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
            }
            // USER_ROTATION is the rotation the system uses while automatic rotation from the
            // accelerometer is off.
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    android.provider.Settings.System.USER_ROTATION, newRotation);
            BaseResponse baseResponse = new BaseResponse();
            return AndroidWebServer.printSuccess(baseResponse);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.logicError());
        }
    }

    @Override
    public Response setA4Resolution(IHTTPSession session) {
        LogUtil.debug("log_tag", "setA4Resolution");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> params = session.getParms();
        String width = params.get("width");
        String height = params.get("height");
        String hz = params.get("frame");
        // These starting values are replaced by the parsed parameters. Any parse failure falls
        // into the outer catch and gives a parameter error.
        int w = 0;
        int h = 0;
        int frame = 60;
        int tmpW;
        Map<String, String> panelIni;
        Map<Integer, String> clkIni;
        try {
            w = Integer.parseInt(width);
            h = Integer.parseInt(height);
            frame = Integer.parseInt(hz);
            String frameStr = CommonUtils.getSystemProperty("persist.sys.resolution.hz");
            String widthStr = CommonUtils.getSystemProperty("persist.sys.resolution.width");
            String heightStr = CommonUtils.getSystemProperty("persist.sys.resolution.height");
            int oldFrame = 60;
            int oldW = 1920;
            int oldH = 1080;
            try {
                // The current setting comes from the properties this method writes at its end,
                // with getResolution's defaults of 1920x1080 at 60.
                oldFrame = TextUtils.isEmpty(frameStr) ? 60 : Integer.parseInt(frameStr);
                oldW = TextUtils.isEmpty(widthStr) ? 1920 : Integer.parseInt(widthStr);
                oldH = TextUtils.isEmpty(heightStr) ? 1080 : Integer.parseInt(heightStr);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

        // A request equal to the current setting is refused, so an unchanged setting does not
        // cause a rewrite and reboot.
        if (w == oldW && h == oldH && frame == oldFrame) {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError("resolution has not change"));
            }

            // Anything wider than 2560 or taller than 1536 is refused before a table is chosen.
            if (w > 2560 || h > 1536) {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError("resolution error"));
            }
            if (frame != 60 && frame != 50 && frame != 30) {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError("frame error"));
            }
            // The first bracket that holds both sides is used. 1366x768 misses 1280x720 because
            // 768 > 720, so the 1920 table is chosen. 2000x1100 takes the 1536 table.
            if (w <= 640 && h <= 480) {
                panelIni = resolution600;
                clkIni = resolution600clk;
            } else if (w <= 800 && h <= 600) {
                panelIni = resolution800;
                clkIni = resolution800clk;
            } else if (w <= 1280 && h <= 720) {
                panelIni = resolution1280;
                clkIni = resolution1280clk;
            } else if (w <= 1920 && h <= 1080) {
                panelIni = resolution1920;
                clkIni = resolution1920clk;
            } else if (w <= 2100 && h <= 1172) {
                panelIni = resolution1536;
                clkIni = resolution1536clk;
            } else {
                panelIni = resolution2560;
                clkIni = resolution2560clk;
            }
            LogHelper.saveLog("", width + "" + height, LogHelper.LogSource.fromSession(session));
            // The panel width is rounded up to a multiple of 16
            tmpW = w;
            // For example, 1366 % 16 = 6, so 10 is added and tmpW becomes 1376. A width that is
            // already a multiple of 16 is kept.
            if (tmpW % 16 != 0) {
                tmpW += (16 - tmpW % 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }

        Response response;
        try {
            // Past 2100x1172 the totals are computed from the request rather than taken from the
            // table. The rounding can send a 2100-wide request here: tmpW becomes 2112.
            if (tmpW > 2100 || h > 1172) {
                // The horizontal total is start + width + sync width + back porch. With the 2560
                // table at 2560x1440: 8 + 2560 + 32 + 64 = 2664.
                int hTotal = Integer.parseInt(panelIni.get("m_wPanelHStart"))+
                        tmpW + Integer.parseInt(panelIni.get("panel:m_ucPanelHSyncWidth")) +
                        Integer.parseInt(panelIni.get("panel:m_ucPanelHSyncBackPorch"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelHTotal", String.valueOf(hTotal));

                // The vertical total is built the same way. For 2560x1440: 8 + 1440 + 8 + 16 =
                // 1472.
                int vTotal = Integer.parseInt(panelIni.get("m_wPanelVStart")) +
                        h + Integer.parseInt(panelIni.get("panel:m_ucPanelVSyncWidth")) +
                        Integer.parseInt(panelIni.get("panel:m_ucPanelVBackPorch"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelVTotal", String.valueOf(vTotal));

                // Pixel clock in MHz, capped at 200
                int allPixl = hTotal * vTotal * (frame);
                // 2664 * 1472 * 60 = 235284480 pixels per second, which gives 235 MHz and is then
                // capped to 200. The product still fits in an int.
                int clkMhz = allPixl / 1000000;
                if (clkMhz >= 200) {
                    clkMhz = 200;
                }
                TvManager.getInstance().updatePanelIniFile("", String.valueOf(clkMhz));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelHStart", panelIni.get("m_wPanelHStart"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelVStart", panelIni.get("m_wPanelVStart"));
            } else {
                TvManager.getInstance()
                        .updatePanelIniFile("panel:m_wPanelHTotal", panelIni.get("panel:m_wPanelHTotal"));
                TvManager.getInstance()
                        .updatePanelIniFile("panel:m_wPanelVTotal", panelIni.get("panel:m_wPanelVTotal"));
                // The starts move by the gap between the table size and the panel size. For
                // 1366x768 with the 1920 table: hStart = 1920 - 1376 + 112 = 656 and vStart = 1080
                // - 768 + 24 = 336.
                int hStart = Integer.parseInt(panelIni.get("width")) - tmpW
                        + Integer.parseInt(panelIni.get("m_wPanelHStart"));
                int vStart = Integer.parseInt(panelIni.get("height")) - h
                        + Integer.parseInt(panelIni.get("m_wPanelVStart"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelHStart", String.valueOf(hStart));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelVStart", String.valueOf(vStart));
                TvManager.getInstance().updatePanelIniFile("", clkIni.get(frame));
            }
            // Panel and OSD widths take the rounded width tmpW; heights take h unchanged.
            TvManager.getInstance().updatePanelIniFile("panel:m_wPanelWidth", String.valueOf(tmpW));
            TvManager.getInstance().updatePanelIniFile("panel:m_wPanelHeight", String.valueOf(h));
            TvManager.getInstance().updatePanelIniFile("panel:osdWidth", String.valueOf(tmpW));
            TvManager.getInstance().updatePanelIniFile("panel:osdHeight", String.valueOf(h));

            TvManager.getInstance()
                    .updatePanelIniFile("panel:m_ucPanelHSyncWidth", panelIni.get("panel:m_ucPanelHSyncWidth"));
            TvManager.getInstance()
                    .updatePanelIniFile("panel:m_ucPanelHSyncBackPorch",
                    panelIni.get("panel:m_ucPanelHSyncBackPorch"));
            TvManager.getInstance()
                    .updatePanelIniFile("panel:m_ucPanelVSyncWidth", panelIni.get("panel:m_ucPanelVSyncWidth"));
            TvManager.getInstance()
                    .updatePanelIniFile("panel:m_ucPanelVBackPorch", panelIni.get("panel:m_ucPanelVBackPorch"));

            // The allowed totals span ±100 around the table's totals, and the DCLK limits span ±4
            // around the table clock for the frame. For the 1920 table at 60 the DCLK limits are
            // 144 and 152. These come from the table even when the totals were computed.
            int maxHTotal = Integer.parseInt(panelIni.get("panel:m_wPanelHTotal")) + 100;
            int minHTotal = Integer.parseInt(panelIni.get("panel:m_wPanelHTotal")) - 100;
            int maxVTotal = Integer.parseInt(panelIni.get("panel:m_wPanelVTotal")) + 100;
            int minVtotal = Integer.parseInt(panelIni.get("panel:m_wPanelVTotal")) - 100;
            int maxDclk = Integer.parseInt(clkIni.get(frame)) + 4;
            int minDclk = Integer.parseInt(clkIni.get(frame)) - 4;

            TvManager.getInstance().updatePanelIniFile("panel:m_wPanelMaxHTotal", String.valueOf(maxHTotal));
            TvManager.getInstance().updatePanelIniFile("panel:m_wPanelMinHTotal", String.valueOf(minHTotal));
            TvManager.getInstance().updatePanelIniFile("panel:m_wPanelMaxVTotal", String.valueOf(maxVTotal));
            TvManager.getInstance().updatePanelIniFile("panel:m_wPanelMinVTotal", String.valueOf(minVtotal));
            TvManager.getInstance().updatePanelIniFile("panel:m_dwPanelMaxDCLK", String.valueOf(maxDclk));
            TvManager.getInstance().updatePanelIniFile("panel:m_dwPanelMinDCLK", String.valueOf(minDclk));

            TvManager.getInstance().setEnvironment("db_table", "0");
            int overscan = 0;
            // The overscan equals the padding added by rounding; for 1366 it is 10. Handing it to
            // "wm overscan" as the third value (left, top, right, bottom) trims that many pixels
            // on the right.
            if (w % 16 != 0) {
                overscan = (16 - w % 16);
            }
            BaseResponse baseResponse = new BaseResponse();
            response = AndroidWebServer.printSuccess(baseResponse);
            // The success reply is built before the shell command runs. A failure of anything in
            // this block gives a parameter error.
            CommonUtils.execShellCommand("wm overscan 0,0," + String.valueOf(overscan) + ",0");
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }

        try {
            // The forced size uses the rounded width and the table density.
            Settings.Global.putString(context.getContentResolver(), "display_size_forced", tmpW + "," + h);
            Settings.Global.putString(context.getContentResolver(), "display_density_forced",
                    panelIni.get("density"));
            CommonUtils.setSystemProperty("persist.sys.resolution.hz", String.valueOf(frame));
            // The properties store the requested strings, not the rounded width, so the unchanged
            // check above compares against what the client sent.
            CommonUtils.setSystemProperty("persist.sys.resolution.width", width);
            CommonUtils.setSystemProperty("persist.sys.resolution.height", height);
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Five seconds pass before the reboot, so the reply is sent and the
                        // settings are written first.
                        Thread.sleep(5000);
                        DisplayController.getInstance().rebootDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
    }
    @Override
    public Response setAbsolutePath(IHTTPSession session) {
        LogUtil.debug("log_tag", "setAbsolutePath");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = session.getParms();
        String fullName = paramsMap.get("absolutePath");
        if (TextUtils.isEmpty(fullName)) {
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
        // The text is split at the last "/". "A/B/dev" gives group "A/B" and device "dev". Without
        // a slash the whole text is the device name and the group becomes empty.
        int tmp = fullName.lastIndexOf("/");
        String groupName = "";
        String deviceName = "";
        if (tmp < 0) {
            deviceName = fullName;
        } else {
            groupName = fullName.substring(0, tmp);
            deviceName = fullName.substring(tmp + 1);
        }
        LogUtil.error("log_tag", "groupName  " + groupName);
        DeviceInfo.getInstance().device.setGroupName(groupName);
        PreferenceStore.getInstance().setGroupName(groupName);
        DeviceInfo.getInstance().device.setDeviceName(deviceName);
        PreferenceStore.getInstance().setDeviceName(deviceName);
        DeviceInfo.getInstance().device.setAbsolutePath(fullName);

        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAdvertisingOnOff(IHTTPSession session) {
        LogUtil.debug("log_tag", "setAdvertisingOnOff");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            Map<String, String> paramsMap = session.getParms();
            String offTime = paramsMap.get("offTime");
            String onTime = paramsMap.get("onTime");
        // Both times must be exactly 12 characters. A missing value throws inside the try and
        // gives a parameter error.
        if (offTime.length() != 12 || onTime.length() != 12) {
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
        // yyyyMMddHHmm split into year, month, day, hour, minute
        int[] timeoff = new int[5];
        int[] timeon = new int[5];
        timeoff[0] = Integer.parseInt(offTime.substring(0, 4));
        timeoff[1] = Integer.parseInt(offTime.substring(4, 6));
        timeoff[2] = Integer.parseInt(offTime.substring(6, 8));
        timeoff[3] = Integer.parseInt(offTime.substring(8, 10));
        timeoff[4] = Integer.parseInt(offTime.substring(10));
        timeon[0] = Integer.parseInt(onTime.substring(0, 4));
        timeon[1] = Integer.parseInt(onTime.substring(4, 6));
        timeon[2] = Integer.parseInt(onTime.substring(6, 8));
        timeon[3] = Integer.parseInt(onTime.substring(8, 10));
        timeon[4] = Integer.parseInt(onTime.substring(10));

        Intent intent = new Intent();
        // The power times go out as a broadcast carrying two five-element arrays and enable =
        // true; whichever receiver handles this action applies them.
        intent.setAction("android.intent.action.setpoweronoff");
        intent.putExtra("timeoff", timeoff);
        intent.putExtra("timeon", timeon);
        intent.putExtra("enable", true);
        BaseApp.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAllRelay(IHTTPSession session) {
        LogUtil.debug("log_tag", "setAllRelay");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            Map<String, String> paramsMap = session.getParms();
            String status = paramsMap.get("status");
            String mask = paramsMap.get("isOpen");
            int statusInt = Integer.parseInt(status);
            int maskInt = Integer.parseInt(mask);
            // The new bit field starts from the current relay state, so relays left out of the
            // mask keep their setting.
            int relayInt = DisplayController.getRelayFlags();
            // Only the relays selected by the mask take the new status
            for (int i = 0; i < 11; i++) {
                // For example, current 0b0101 with mask 0b0011 and status 0b0010: bit 0 is cleared
                // and bit 1 is set, giving 0b0110. Only bits 0..10 are looked at.
                if ((maskInt & 1 << i) > 0) {
                    if ((statusInt & 1 << i) > 0) {
                        relayInt |= (1 << i);
                    } else {
                        relayInt &= ~(1 << i);
                    }
                }
            }
            // With extended relays the high byte goes out separately through writeRelayMask. The
            // byte cast then keeps the low eight bits for setMultiRelay, so 0x0506 sends 0x05 and
            // 0x06.
            if (Consts.supportExtendedRelay) {
                DisplayController.writeRelayMask((byte) (relayInt >> 8));
            }
            DisplayController.setMultiRelay((byte) (relayInt));
        } catch (NumberFormatException e) {
            // A missing or non-numeric status or mask gives a parameter error. Other failures are
            // printed and answered with success.
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAutoBright(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoBright");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String state = map.get("status");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                // The setting is stored first and then applied to the sensor controller; only
                // status 1 means on.
                PreferenceStore.getInstance().setAutoBright(sta == 1);
                //是否自动调节亮度
                SensorController.changeAutoBright(sta == 1);
                return AndroidWebServer.printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAutoCollage(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoCollage");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String state = map.get("status");
            String width = map.get("width");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                int index = Integer.parseInt(width);
                // A negative status skips the power flag and AUTO_COLLAGE and changes only the
                // width. Width must parse whenever a status is present.
                if (sta >= 0) {
                    DisplayController.getInstance().sendPowerFlag(sta == 1);
                    PreferenceStore.getInstance().prefs
                            .edit()
                            .putBoolean("AUTO_COLLAGE", sta == 1)
                            .apply();
                }
                // The width index is written to the serial value and stored under COLLAGE_WIDTH
                // every time a status is given.
                DisplayController.getInstance().writeSerialValue(index);
                PreferenceStore.getInstance().prefs
                        .edit()
                        .putInt("COLLAGE_WIDTH", index)
                        .apply();
                return AndroidWebServer.printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAutoIp(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoIp");
        BaseResponse baseResponse = new BaseResponse<>();
        // The reply is built first, and the DHCP reset runs one second later on its own thread.
        Response response = printSuccess(baseResponse);

        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Rebooter.resetDhcp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        return response;
    }

    @Override
    public Response setAutoReboot(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoReboot");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            // Any non-zero status turns automatic reboot on. A missing or non-numeric status gives
            // an error reply.
            boolean status = Integer.parseInt(map.get("status")) != 0;
            String time = map.get("rebootTime");

            // The manager is created here on first use, and its setAutoReboot receives both the
            // flag and the time.
            if (RebootManager.instance == null) {
                RebootManager.instance = new RebootManager();
            }
            RebootManager.instance.setAutoReboot(status, time);

        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpHelper.okResponse();
    }

    @Override
    public Response setAutoSensor(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setAutoSensor");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String state = map.get("status");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                PreferenceStore.getInstance().prefs
                        .edit()
                        .putBoolean("AUTO_SENSOR", sta == 1)
                        .apply();
                // Status 1 stores on and starts the sensor reads; any other number stores off and
                // stops them.
                if (sta == 1) {
                    SensorController.startReadSensor();
                } else {
                    SensorController.stopReadSensor();
                }
                return printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printSuccess(baseResponse);
    }

    @Override
    public Response setBright(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setBright");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String brightType = map.get("brightType");
            if (!TextUtils.isEmpty(brightType)) {
                // On SPI devices without a connected port, code 1000 is returned before the
                // brightness is touched.
                if (Consts.isSpiDevice&&UsbSpiManager.spiPorts.size() == 0) {
                    return AndroidWebServer.printSuccess(new BaseResponse<>(1000, "未连接发送卡"));
                }
                int type = Integer.parseInt(brightType);
                int target;
                // Type 1 adds 5 and type 2 subtracts 5, kept within 0..100, so 97 becomes 100 and
                // 3 becomes 0. Type 3 sets 100.
                if (type == 1) {
                    target = DisplayController.getInstance().getBrightness() + 5;
                    target = Math.min(target, 100);

                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(target, LogHelper.LogSource.fromSession(iHttpSession));

                } else if (type == 2) {
                    target = DisplayController.getInstance().getBrightness() - 5;
                    target =  Math.max(target, 0);

                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(target, LogHelper.LogSource.fromSession(iHttpSession));

                } else if (type == 3) {
                    DisplayController.getInstance().setBrightnessAndPatternsWithCallback(100, LogHelper.LogSource.fromSession(iHttpSession));

                } else {
                    final BaseResponse baseResponse = BaseResponse.paramError();
                    return AndroidWebServer.printSuccess(baseResponse);
                }
            }
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing brightType also ends here, with ok and no change.
        return HttpHelper.okResponse();
    }

    @Override
    public Response setBrightCurve(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setBrightCurve");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String brightCurveStr = map.get("brightCurve");

            // A missing parameter gives null from Gson, so the length check throws, and the catch
            // gives an error reply.
            int[] brightCurve = CommonUtils.getGson().fromJson(brightCurveStr, int[].class);
            // The curve must hold exactly 12 values. It is re-serialized before storing, so the
            // stored text is Gson's form, not the client's.
            if (brightCurve.length == 12) {
                PreferenceStore.getInstance().prefs
                        .edit()
                        .putString("BRIGHT_CURVE", CommonUtils.getGson().toJson(brightCurve))
                        .apply();
                BrightController.setBrightCurve(brightCurve);
            } else {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }

        return HttpHelper.okResponse();
    }

    @Override
    public Response setCloudMonitorTime(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setCloudMonitorTime");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String timeStr = map.get("time");

            // A missing or non-numeric time gives an error reply; any number is stored, with no
            // range check.
            int time = Integer.parseInt(timeStr);
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putInt("CLOUD_MONITOR_TIME", time)
                    .apply();
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    @Override
    public Response setCloudMsgType(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setCloudMsgType");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String type = map.get("type");

            int typeInt = Integer.parseInt(type);
            // The type is applied through the socket manager, and getCloudMsgType reads it back
            // from preferences.
            CloudSocketManager.INSTANCE.setMessageHandlerType(typeInt);
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    @Override
    public Response setCloudRebootStatus(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setCloudRebootStatus");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String statusStr = map.get("status");

            // Only status 1 stores true; any other number stores false.
            int status = Integer.parseInt(statusStr);
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putBoolean("CLOUD_REBOOT_OPEN", status == 1)
                    .apply();
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    @Override
    public Response setDeHumid(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setDeHumid");
        try {
            Map<String, String> headers = new HashMap<>();
            iHttpSession.parseBody(headers);
            // The dehumidifier settings arrive as a raw JSON body under "postData".
            String postData = headers.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            Dehumid dehumid = CommonUtils.getGson().fromJson(postData, Dehumid.class);
            // The last work time is set to now before storing. A parse failure is only printed,
            // and the reply is ok in every case.
            dehumid.setLastWorkTime(System.currentTimeMillis());

            PreferenceStore.getInstance().setDeHumid(dehumid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpHelper.okResponse();
    }

    @Override
    public Response setDeHumidStatus(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setDehumidStatus");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String statusStr = map.get("status");

            int status = Integer.parseInt(statusStr);

            // The status is posted as an event, tagged 1 in the event's first field.
            EventBus.getDefault().post(new Size2(1, status));

        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    @Override
    public Response setDisplayMode(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setDisplayMode");
        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String modeStr = map.get("mode");
            int mode = Integer.parseInt(modeStr);

            // The preset's three resulting values are returned, in order, as the three
            // TempColorBean fields.
            int[] rgb = DisplayController.applyColorPreset(mode);

            TempColorBean tempColorBean = new TempColorBean(rgb[0], rgb[1], rgb[2]);

            return printSuccess(tempColorBean);

        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return printSuccess(BaseResponse.logicError());
    }

    @Override
    public Response setEdid(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setEdid");

        try {
            iHttpSession.parseBody(new HashMap<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> map = iHttpSession.getParms();

        String width = map.get("width");
        String height = map.get("height");

        try {
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);

            // The size is stored before the command is built, so getEdid reports it even if a
            // later step fails.
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putInt("EDID_WIDTH", w)
                    .apply();
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putInt("EDID_HEIGHT", h)
                    .apply();

            ResolutionCommandBuilder.Resolution resolution = new ResolutionCommandBuilder.Resolution(w, h);
            byte[] edid = new ResolutionCommandBuilder().buildCommand(
                    resolution, null, null);

            ByteFormatter.dump();
            String hexFormat = null;
            LogUtil.info("log_tag", "edid bytes length " + edid.length + " data :" + hexFormat);

            // write the EDID, then pulse the enable flag 1 -> 0
            byte[] edidAddress = {};
            app.display.control.DisplayController edidController = app.display.control.DisplayController.getInstance();
            edidController.writeExecutor.execute(() -> edidController.writeRegister(edidAddress, edid));
            app.display.control.DisplayController enableController = app.display.control.DisplayController.getInstance();
            byte[] enableAddress = {};
            byte[] enableOn = {1};
            enableController.writeExecutor.execute(() -> enableController.writeRegister(enableAddress, enableOn));
            // The sleep is on the request thread, between queueing the on write and queueing the
            // off write. It sets about 100 ms between the two hand-offs.
            Thread.sleep(100L);
            app.display.control.DisplayController disableController = app.display.control.DisplayController.getInstance();
            byte[] disableAddress = {};
            byte[] enableOff = {0};
            disableController.writeExecutor.execute(() -> disableController.writeRegister(disableAddress, enableOff));
            return printSuccess(new BaseResponse());

        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printError(baseResponse);
    }

    @Override
    public Response setGroup(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setGroup");

        try {
            iHttpSession.parseBody(new HashMap<>());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> map = iHttpSession.getParms();
        String id = map.get("");
        String name = map.get("name");
        String isCaptainStr = map.get("captain");
        boolean isCaptain;

        try {
            // Boolean.parseBoolean does not throw; any text other than "true", ignoring case,
            // gives false.
            isCaptain = Boolean.parseBoolean(isCaptainStr);
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }

        // The id and name are both required, and an empty name still counts as present. Either one
        // missing gives a parameter error.
        if (id != null && name != null) {
            DeviceInfo.getInstance().device.setGroupId(id);
            PreferenceStore.getInstance().setGroupId(id);
            DeviceInfo.getInstance().device.setGroupName(name);
            PreferenceStore.getInstance().setGroupName(name);
            DeviceInfo.getInstance().device.setAbsolutePath(TextBuilder.begin(name, "")
                    .append(DeviceInfo.getInstance().device.getDeviceName())
                    .toString());

            // Set captain flag
            DeviceInfo.getInstance().device.setCaptain(isCaptain);
            PreferenceStore.getInstance().prefs
                    .edit()
                    .putBoolean("IS_CAPTAIN", isCaptain)
                    .apply();
            return printSuccess(new BaseResponse());
        } else {
            BaseResponse baseResponse = BaseResponse.paramError();
            return printSuccess(baseResponse);
        }
    }

    @Override
    public Response setHdmiMode(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setHdmiMode");
        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            int mode = Integer.parseInt(map.get("mode"));

            // The mode number goes to setEaCode unchanged. A missing or non-numeric mode gives an
            // error reply.
            DisplayController.getInstance().setEaCode(mode);

        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    @Override
    public Response setHdmiScale(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setHdmiScale");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String state = map.get("status");
            String startX = map.get("startX");
            String startY = map.get("startY");
            String width = map.get("width");
            String height = map.get("height");
            String source = map.get("inputSource");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                int left = Integer.parseInt(startX);
                int top = Integer.parseInt(startY);
                int right = Integer.parseInt(width);
                int bottom = Integer.parseInt(height);
                int inputSource = 3;
                if (!TextUtils.isEmpty(source)) {
                    inputSource = Integer.parseInt(source);
                }
                //是当前的信号类型，则做缩放
                if (inputSource == DisplayController.getInstance().getSignalType()) {
                    DisplayController.getInstance().setCollageCells(sta, left, top, right, bottom);
                }
                // The four numbers are stored as CollageBean fields in request order. getHdmiScale
                // returns this stored value.
                PreferenceStore.getInstance().setScaleParam(inputSource,
                        new CollageBean(sta, left, top, right, bottom));
                return AndroidWebServer.printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setInputSourceCrop(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setInputSourceCrop");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String state = map.get("status");
            String startX = map.get("startX");
            String startY = map.get("startY");
            String width = map.get("width");
            String height = map.get("height");
            String source = map.get("inputSource");
            if (!TextUtils.isEmpty(state)) {
                int sta = Integer.parseInt(state);
                int left = Integer.parseInt(startX);
                int top = Integer.parseInt(startY);
                int right = Integer.parseInt(width);
                int bottom = Integer.parseInt(height);
                int inputSource = 3;
                if (!TextUtils.isEmpty(source)) {
                    inputSource = Integer.parseInt(source);
                }
                //是当前的信号类型，则做裁剪
                if (inputSource == DisplayController.getInstance().getSignalType()) {
                    DisplayController.getInstance().setCollageBounds(sta, left, top, right, bottom);
                }
                PreferenceStore.getInstance().setCropParam(inputSource,
                        new CollageBean(sta, left, top, right, bottom));
                return printSuccess(new BaseResponse());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printSuccess(baseResponse);
    }

    @Override
    public Response setInterceptCrop(IHTTPSession iHttpSession) {
        LogUtil.debug("log_tag", "setInterceptCrop");

        try {
            iHttpSession.parseBody(new HashMap<>());
            Map<String, String> map = iHttpSession.getParms();
            String hStartStr = map.get("hStart");
            String hEndStr = map.get("hEnd");
            String vStartStr = map.get("vStart");
            String vEndStr = map.get("vEnd");

            int hStart = Integer.parseInt(hStartStr);
            int hEnd = Integer.parseInt(hEndStr);
            int vStart = Integer.parseInt(vStartStr);
            int vEnd = Integer.parseInt(vEndStr);
            byte[] empty = {};
            // The reply must hold at least 11 bytes, since indexes 8 to 10 are read.
            byte[] bytes = app.display.control.DisplayController.getInstance().readAsync(empty, 0x0B);
            // bytes 8..10 form a date-like version number
            if (Integer.parseInt(ByteFormatter.formatDigits(bytes[8])) * 10000 +
                            Integer.parseInt(ByteFormatter.formatDigits(bytes[9])) * 100 +
                            Integer.parseInt(ByteFormatter.formatDigits(bytes[10])) <=
                    200605) {
                // For versions up to 200605, an hEnd over 2048 is halved and vEnd doubled. 3840
                // and 1080 become 1920 and 2160.
                if (hEnd > 2048) {
                    hEnd = hEnd / 2;
                    vEnd = vEnd * 2;
                }
            }
            // hStart and vStart are stored as sent; hEnd and vEnd are stored after the adjustment
            // above.
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb0000", hStartStr);
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb0004", String.valueOf(hEnd));
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb0008", vStartStr);
            CommonUtils.setSystemProperty("persist.sys.jalrotro.eb000c", String.valueOf(vEnd));
            // The same four values go to both controllers, the backend's area display first.
            app.display.control.DisplayController.getInstance().backend.writeAreaDisplay(hStart, hEnd, vStart, vEnd);
            DisplayController.getInstance().setSignalInputCollageRegisters(hStart, hEnd, vStart, vEnd);
            return printSuccess(new BaseResponse());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        BaseResponse baseResponse = BaseResponse.paramError();
        return printSuccess(baseResponse);
    }

    public NanoHTTPD.Response setKaresHost(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setKaresHost");
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        String host = session.getParms().get("host");
        // The address is checked and applied by the socket manager. Its false answer is returned
        // as a parameter error.
        boolean success = CloudSocketManager.INSTANCE.applyServerAddress(host);
        if(!success) {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setKaresOpen(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setKaresOpen");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("status");
            int status = Integer.parseInt(s);
            // The flag is stored before the socket is touched, so it holds the request even on
            // models where the connection is closed anyway.
            PreferenceStore.getInstance().prefs.edit().putBoolean("CLOUD_SERVER_OPEN", status != 0).apply();
            // On models whose name starts with "DBH", the socket is closed whatever the status.
            if(!TextUtils.isEmpty(app.util2.DeviceInfo.model) && app.util2.DeviceInfo.model.startsWith("DBH")) {
                CloudSocketManager.INSTANCE.close();
            }else if (status != 0) {
                CloudSocketManager manager = CloudSocketManager.INSTANCE;
                // Enabling sets the manager's flag and schedules a reconnect; status 0 closes the
                // connection instead.
                manager.enabled = true;
                manager.scheduleReconnect();
            } else {
                CloudSocketManager.INSTANCE.close();
            }
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setLanguage(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setLanguage");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("language");
            // getLanguages puts this code first.
            PreferenceStore.getInstance().prefs.edit().putString("CUR_LANGUAGE", s).apply();

            NanoHTTPD.Response response = AndroidWebServer.printSuccess(new BaseResponse<Void>());
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The process is killed three seconds after the reply is built, so the
                        // client receives the reply first.
                        Thread.sleep(3000);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        //杀死本进程
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            return response;
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
    }

    public NanoHTTPD.Response setLcdBright(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setLcdBright");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("value");
            int val = Integer.parseInt(s);
            // 1 steps up; any other number steps down.
            if (val == 1) {
                A4Controller.sendLcdBrightUp();
            } else {
                A4Controller.sendLcdBrightDown();
            }
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setLcdContrast(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setLcdContrast");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("value");
            int val = Integer.parseInt(s);
            if (val == 1) {
                A4Controller.sendLcdContrastUp();
            } else {
                A4Controller.sendLcdContrastDown();
            }
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setLoginPassword(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setLoginPassword");
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        String password = session.getParms().get("password");
        // The new password is stored as sent, with no length or content check.
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", password).apply();
        //切换访问密码,所有需要身份验证的请求均失效
        SessionManager.clear();
        return AndroidWebServer.printSuccess(new BaseResponse<Void>(200, "修改成功"));
    }

    public NanoHTTPD.Response setMeetingBoxPlayMode(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);

            Map<String, String> parms = session.getParms();
            String s = parms.get("mode");

            // Only "0" and "1" are accepted. Both store the mode and post the same event. Other
            // values and failures give a parameter error.
            if("0".equals(s)){
                PreferenceStore.getInstance().prefs.edit().putInt("MEETING_BOX_PLAY_MODE", 0).apply();
                EventBus.getDefault().post(new ResourceId(0));
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            }else if("1".equals(s)){
                PreferenceStore.getInstance().prefs.edit().putInt("MEETING_BOX_PLAY_MODE", 1).apply();
                EventBus.getDefault().post(new ResourceId(0));
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            }
        } catch (Exception e) {
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    public NanoHTTPD.Response setMultiRelay(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setMultiRelay");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("status");
            // The cast keeps the low eight bits, so 256 becomes 0 and 255 becomes -1 as a byte.
            byte status = (byte) Integer.parseInt(s);
            DisplayController.setMultiRelay(status);
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    @Deprecated
    public NanoHTTPD.Response setOpenMultiRead(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "setOpenMultiRead");
        return setAutoSensor(session);
    }

    public NanoHTTPD.Response setParams(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setParams");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            // The parameters are taken as pairs addrN and valueN. A request with addr1, value1,
            // addr2 and value2 has size 4, so i runs from 1 to 2.
            for (int i = 1; i < parms.size() / 2 + 1; i++) {
                String addressKey = "addr" + i;
                String valueKey = "value" + i;
                String addressParm = parms.get(addressKey);
                String valueParm = parms.get(valueKey);
                // Pairs with a missing part or an address that is not six characters are skipped
                // without an error.
                if (TextUtils.isEmpty(addressParm) || TextUtils.isEmpty(valueParm)) {
                    continue;
                }
                if (addressParm.length() != 6) {
                    continue;
                }

                byte b1 = (byte) Integer.parseInt(addressParm.substring(0, 2), 16);
                byte b2 = (byte) Integer.parseInt(addressParm.substring(2, 4), 16);
                byte b3 = (byte) Integer.parseInt(addressParm.substring(4, 6), 16);
                //addr即参数地址
                byte[] addr = new byte[]{b1, b2, b3};

                //value即参数值
                byte[] value = CommonUtils.toBytesBE4(Integer.parseInt(valueParm));

                app.display.control.DisplayController sender = app.display.control.DisplayController.getInstance();
                // Each pair becomes its own queued task, holding that pair's arrays. The reply
                // returns before the frames are sent.
                sender.writeExecutor.execute(() -> sender.sendFrame(addr, value));
            }
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    public NanoHTTPD.Response setPowerOnOff(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setPowerOnOff");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();

            String offTime = parms.get("offTime");
            String onTime = parms.get("onTime");
            String weekLimit = parms.get("weekLimit");

            int status = Integer.parseInt(parms.get("status"));
            // Status 0 clears the schedule by applying null; times and week limit are not needed
            // then.
            if (status == 0) {
                DisplayController.applySchedule(null);
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            }

            // Both times must be eight characters long.
            if(offTime.length() != 8 || onTime.length() != 8){
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

            int week = Integer.parseInt(weekLimit);
            ScheduleData scheduleData = new ScheduleData();
            // Week 0 means no limit, the same meaning getPowerOnOff uses. onTime becomes the start
            // and offTime the end.
            if(week != 0){
                scheduleData.setWeekLimit(true);
                scheduleData.setValidWeek(week);
            }
            scheduleData.setStartTime(onTime);
            scheduleData.setEndTime(offTime);
            DisplayController.applySchedule(scheduleData);

        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setPpmControlData(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setPpmControlData");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("ppmData");
            if (TextUtils.isEmpty(s)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            // The PPM settings are parsed and re-serialized before storing, so only the fields
            // PpmControlData knows are kept.
            PpmControlData ppmControlData = CommonUtils.getGson().fromJson(s, PpmControlData.class);
            PreferenceStore.getInstance().prefs.edit()
                    .putString("PPM_CONTROL", CommonUtils.getGson().toJson(ppmControlData))
                    .apply();
            // When automatic sensing is on, startReadSensor is called again after the new settings
            // are stored.
            if (PreferenceStore.getInstance().isAutoSensor()) {
                SensorController.startReadSensor();
            }
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setPx30Relay(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setPx30Relay");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("status");
            byte status = (byte) Integer.parseInt(s);
            // The status byte goes to writeRelayMask, the call setAllRelay uses for the high byte
            // of the extended relays.
            DisplayController.writeRelayMask(status);
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setPx30RelayName(NanoHTTPD.IHTTPSession session) {

        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setPx30RelayName");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("relayName");
            String[] px30RelayName = CommonUtils.getGson().fromJson(s, String[].class);
            // Exactly three names are required, matching getPx30RelayName's default list.
            if (px30RelayName.length != 3) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            PreferenceStore.getInstance().prefs.edit().putString("PX30_RELAY_NAME", CommonUtils.getGson().toJson(px30RelayName)).apply();
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setRelayName(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setRelayName");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("relayName");
            String[] relayName = CommonUtils.getGson().fromJson(s, String[].class);
            // Exactly eight names are required, matching getRelayName's default list.
            if (relayName.length != 8) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            PreferenceStore.getInstance().prefs.edit().putString("RELAY_NAME", CommonUtils.getGson().toJson(relayName)).apply();
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setLorriTroNum(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setLorriTroNum");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("rxNum");
            // The number is stored as given under RXC_NUM. A missing or non-numeric value gives an
            // error reply.
            int rxNum = Integer.parseInt(s);
            PreferenceStore.getInstance().prefs.edit().putInt("RXC_NUM", rxNum).apply();
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setScreenSaver(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setScreenSaver");
        try {
            session.parseBody(map);
            String postData = map.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            // The saver settings arrive as a raw JSON body. Failures are only printed, and the
            // reply is ok in every case.
            Screensaver screenSaver = CommonUtils.getGson().fromJson(postData, Screensaver.class);
            PreferenceStore.getInstance().setScreensaver(screenSaver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setSelfMode(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setSelfMode");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String mode = parms.get("mode");
            String bright = parms.get("bright");
            String contrast = parms.get("contrast");
            String tempColor = parms.get("tempColor");
            int bri = Integer.parseInt(bright);
            int con = Integer.parseInt(contrast);
            int color = Integer.parseInt(tempColor);
            // Bright, contrast and colour are stored together as one JSON TempColorBean. A missing
            // value gives an error reply.
            PreferenceStore.getInstance().prefs.edit().putString("ZQ_SELF_MODE_VALUE", CommonUtils.getGson().toJson(new TempColorBean(bri, con, color))).apply();

        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(BaseResponse.logicError());
        }
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    public NanoHTTPD.Response setShowProgramName(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setShowProgramName");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("status");
            if (!TextUtils.isEmpty(s)) {
                int status = Integer.parseInt(s);
                // Only 1 stores true. A missing status gives a parameter error.
                PreferenceStore.getInstance().prefs.edit().putBoolean("SHOW_PROGRAM_NAME", status == 1).apply();
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    public NanoHTTPD.Response setSignalInput(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setSignalInput");
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        String in = session.getParms().get("input");
        try {
            int input = Integer.parseInt(in);
            // The input number goes to the controller with the request's log source. Any failure
            // gives an error reply.
            DisplayController.getInstance().setSignalInputWithCallback(input, LogHelper.LogSource.fromSession(session));

        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setStaticIp(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setStaticIp");
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        Map<String, String> parms = session.getParms();

        final String ip = parms.get("ip");
        final String mask = parms.get("mask");
        final String gateWay = parms.get("gateWay");
        // Both "gateWay" and "gateway" are accepted; the first spelling wins when both are sent.
        final String gateway = gateWay != null ? gateWay : parms.get("gateway");
        final String dns = parms.get("dns");

        // ip, mask and gateway are checked before the reply is built. dns is optional.
        if (!CommonUtils.isValidIpv4(ip) || !CommonUtils.isValidIpv4(mask) || !CommonUtils.isValidIpv4(gateway)) {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }

        NanoHTTPD.Response response = HttpHelper.okResponse();

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    // When dns is absent or invalid, a fixed default server is used, and the
                    // interface is configured one second after the reply.
                    String dns1 = CommonUtils.isValidIpv4(dns) ? dns: "114.114.114.114";
                    Rebooter.configureEth0(ip, mask, gateway, dns1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        return response;
    }

    public NanoHTTPD.Response setSyncPlay(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setSyncPlay");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String statusStr = parms.get("status");
            String typeStr = parms.get("type");
            int status = Integer.parseInt(statusStr);
            // The sync state is read before any change, so the check at the end can tell whether
            // sync was switched on or off.
            boolean anySync = PreferenceStore.getInstance().isAnySyncPlay();

            if(status != 0){
                // Turning sync on needs a type.
                if (TextUtils.isEmpty(typeStr)) {
                    return AndroidWebServer.printSuccess(BaseResponse.paramError("type must not be null"));
                }
                int type = Integer.parseInt(typeStr);

                // GPS sync needs hardware with a GPS receiver
                if (type == 2) {
                    // Either GPS flag allows type 2.
                    if (!Consts.HAS_GPS_MODULE && !Consts.SUPPORT_GPS) {
                        return AndroidWebServer.printSuccess(BaseResponse.paramError("can not be GPS"));
                    }
                }

                if (type == 1) {
                    // type 1: clock-sync playback
                    PreferenceStore.getInstance().setSyncPlay(true);
                    ClockSync.getInstance().startListening();

                    PreferenceStore.getInstance().setGpsSyncPlay(false);
                    if (Consts.HAS_GPS_MODULE || Consts.SUPPORT_GPS) {
                        GpsController.stopReceive();
                    }
                } else {
                    // other types: GPS playback
                    PreferenceStore.getInstance().setSyncPlay(false);
                    ClockSync.getInstance().stop();

                    PreferenceStore.getInstance().setGpsSyncPlay(true);
                    GpsController.startReceive();
                }
            }else{
                PreferenceStore.getInstance().setSyncPlay(false);
                ClockSync.getInstance().stop();

                PreferenceStore.getInstance().setGpsSyncPlay(false);
                GpsController.stopReceive();
            }
            // The program restarts only when sync goes from off to on or from on to off. Switching
            // from clock sync to GPS sync leaves both sides true and posts nothing.
            if ((status != 0) != anySync) {
                // a change of the sync state starts the playing program again, so that the players run in step
                Program playing = ProgramManager.getInstance().currentProgram;
                if (playing != null) {
                    EventBus.getDefault().post(new ProgramManager.PlayEvent(playing));
                }
            }
            return HttpHelper.okResponse();
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpHelper.okResponse();
    }

    public NanoHTTPD.Response setTempColor(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setTempColor");
        try {
            session.parseBody(map);
            Map<String, String> parms = session.getParms();
            String s = parms.get("tempColor");
            int val = Integer.parseInt(s);
            // The temperature is saved only when applying it reports success. A false result gives
            // "设置失败" inside a success reply.
            boolean ok = ColorTempController.getInstance().applyTempColorAsync(val);
            if (ok) {
                ColorTempController.getInstance().saveTempColor();
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            } else {
                return AndroidWebServer.printSuccess(BaseResponse.logicError("设置失败"));
            }
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    /**
     * 设置温度控制
     */
    public NanoHTTPD.Response setTempControlData(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setTempControlData");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getParms();
            String data = parms.get("tempData");
            if (TextUtils.isEmpty(data)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

            // The temperature settings are parsed and re-serialized before storing under
            // TEMP_CONTROL.
            TempControlData tempControlData = CommonUtils.getGson().fromJson(data, TempControlData.class);
            PreferenceStore.getInstance().preferences.edit().putString("TEMP_CONTROL", CommonUtils.getGson().toJson(tempControlData)).apply();
            // As with PPM, the sensor reads are started again only while automatic sensing is on.
            if (PreferenceStore.getInstance().isAutoSensor()) {
                SensorController.startReadSensor();
            }
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    /**
     * 设置时区
     */
    public NanoHTTPD.Response setTimeZoneId(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setTimeZoneId");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String timeZoneId = parms.get("timeZoneId");

        // The id goes to setTimeZone2 as sent, including null when the parameter is missing.
        TimeZoneManager.getInstance().setTimeZone2(timeZoneId);
        LogHelper.saveLog("", timeZoneId, LogHelper.LogSource.fromSession(session));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 设置 txc 端口
     */
    public NanoHTTPD.Response setTxcPort(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setTxcPort");
        try {
            session.parseBody(logMap);

            Map<String, String> parms = session.getParms();
            String port = parms.get("port");
            // The mode lives only in this static field, which getTxcPort reads. A non-numeric port
            // gives an error reply.
            UsbSpiManager.mode = Integer.parseInt(port);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(BaseResponse.logicError());
        }
    }

    /**
     * 设置湿度控制
     */
    public NanoHTTPD.Response setWetControlData(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setWetControlData");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getParms();
            String data = parms.get("");
            if (TextUtils.isEmpty(data)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

            // Stored under WET_CONTROL in the same re-serialized form as the temperature and PPM
            // settings.
            WetControlData wetControlData = CommonUtils.getGson().fromJson(data, WetControlData.class);

            PreferenceStore.getInstance().preferences.edit().putString("WET_CONTROL", CommonUtils.getGson().toJson(wetControlData)).apply();
            if (PreferenceStore.getInstance().isAutoSensor()) {
                SensorController.startReadSensor();
            }
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        return HttpHelper.okResponse();
    }

    /**
     * 创建wifi热点
     */
    public NanoHTTPD.Response setWifiAp(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setWifiAp");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getParms();
            String name = parms.get("name");
            String password = parms.get("password");
            String channel = parms.get("channel");

            if (!TextUtils.isEmpty(name)) {

                int c;
                // Without a channel, the hotspot is made on channel 11 and the channel is marked
                // random.
                if (TextUtils.isEmpty(channel)) {
                    WifiHelper.createWifiAp(name, password, 11);
                    PreferenceStore.getInstance().setWifiApChannelRandom(true);
                } else {
                    c = Integer.parseInt(channel);
                    // Channels 1..13 are used as given and marked fixed. Any other number picks 1,
                    // 9 or 11 at random and is marked random, so channel 14 gives one of those
                    // three.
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
        // An empty name or any failure gives a parameter error.
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 设置是否开启wifi热点
     */
    public NanoHTTPD.Response setWifiApOpen(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setWifiApOpen");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String status = parms.get("status");
        if (!TextUtils.isEmpty(status)) {

            int wifiApState = Integer.parseInt(status);

            // Any non-zero status turns the hotspot on. A non-numeric status throws
            // NumberFormatException here, and nothing in this method catches it.
            WifiHelper.setWifiApEnabled(wifiApState != 0);

            return AndroidWebServer.printSuccess(new BaseResponse<>());
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 设置是否开启wifi
     */
    public NanoHTTPD.Response setWifiOpen(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "setWifiOpen");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String status = parms.get("status");
        if (!TextUtils.isEmpty(status)) {
            int wifiState = Integer.parseInt(status);
            // Status 0 stores the other-Wi-Fi flag as off before switching Wi-Fi off; any other
            // number stores it on and switches Wi-Fi on.
            if (wifiState == 0) {
                PreferenceStore.getInstance().setOtherWifiOpen(false);
                WifiHelper.setWifiEnabled(false);
            } else {
                PreferenceStore.getInstance().setOtherWifiOpen(true);
                WifiHelper.setWifiEnabled(true);
            }
            return HttpHelper.okResponse();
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

        Map<String, String> parms = session.getParms();
        // For "/setting/voice", the action is element 2. A uri without that part falls through to
        // the ok reply with no change.
        String[] split = uri.split("/");
        if (split.length >= 3) {
            String action = split[2];
            switch (action) {
                case "screen": {//开关屏
                    String screen = parms.get("screen");
                    if (TextUtils.isEmpty(screen)) return AndroidWebServer.printError(BaseResponse.paramError());
                    try {
                        // "true", ignoring case, turns the screen on; anything else turns it off.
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
                        // The volume is a fraction from 0 to 1, so "0.5" is accepted and "1.5" or
                        // a non-number gives a parameter error.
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
                        // Contrast and brightness take any integer here, with no range check. Only
                        // a missing or non-numeric value gives a parameter error.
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

        return HttpHelper.okResponse();
    }

    /**
     * 设置计划是否运行
     */
    public NanoHTTPD.Response settingScheduleRunning(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "settingScheduleRunning");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String boolRun = parms.get("boolRun");
        boolean isRun;
        try {
            // As in scheduleRunning, only "true" starts the setting schedule; any other text stops
            // it.
            isRun = Boolean.parseBoolean(boolRun);
        } catch (Exception e) {
            return HttpHelper.errorResponse(e);
        }
        ScheduleRunner.getInstance().setSettingScheduleRunning(isRun);
        return HttpHelper.okResponse();
    }

    /**
     * 启动新界面
     */
    public NanoHTTPD.Response startActivity(NanoHTTPD.IHTTPSession session) {
        try {
            Map<String, String> parms = new HashMap<>();
            session.parseBody(parms);
            Map<String, String> pp = session.getParms();
            Intent intent = new Intent();
            String data = pp.get("data");
            // data has the form "package/class". Fewer than two parts throws, and the catch gives
            // the error reply.
            String[] split = data.split("/");
            ComponentName componentName = new ComponentName(split[0], split[1]);
            intent.setComponent(componentName);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a context that
            // is not an activity.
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
        // A missing test class throws ClassNotFoundException out of this method to its caller.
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
        Map<String, String> parms = session.getParms();
        String width = parms.get("width");
        String height = parms.get("height");
        String hz = parms.get("frame");

        // The three properties are written as sent, without checks. getResolution reports them,
        // and setA4Resolution compares new requests against them.
        CommonUtils.setSystemProperty("persist.sys.resolution.hz", hz);
        CommonUtils.setSystemProperty("persist.sys.resolution.width", width);
        CommonUtils.setSystemProperty("persist.sys.resolution.height", height);
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 测试url连通性
     */
    public NanoHTTPD.Response testHttp(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "testHttp");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String url = parms.get("url");
        if (!TextUtils.isEmpty(url)) {
            // The check's result object is returned as it is; an empty url gives a parameter
            // error.
            return AndroidWebServer.printSuccess(WifiHelper.checkUrl(url));
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * json转map，然后把数据转发到对应任务上
     */
    public NanoHTTPD.Response testThirdProgram(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "testThirdProgram");
        try {
            session.parseBody(logMap);
            Map<String, String> parms = session.getParms();
            String text = parms.get("json");
            Type type = new TypeToken<Map<String, JsonElement>>() {
            }.getType();
            // The "json" parameter is parsed into a map of raw JSON elements keyed by name.
            Map<String, JsonElement> json2Map = CommonUtils.getGson().fromJson(text, type);
            LogUtil.error("log_tag", "" + json2Map);
            // The "type" element, read as a string, is passed with the whole map to the worker's
            // method. A missing type throws, and the catch gives a logic error.
            JsonElement type1 = json2Map.get("type");
            return AndroidWebServer.printSuccess(HaiKangBoxWorker.$method$(type1.getAsString(), json2Map));
        } catch (NumberFormatException e) {
            return HttpHelper.errorResponse(e);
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
            // The thumbnail name must resolve inside the thumbnail folder. A name outside it is
            // answered as not found.
            if (!isInsideDir(Consts.Dirs.thumbDir, new File(Consts.Dirs.thumbDir, thumbUrl))) {
                return AndroidWebServer.printError(BaseResponse.resNotFindError());
            }
            NanoHTTPD.Response response = _download(Consts.Dirs.thumbDir.getAbsolutePath() + "/" + thumbUrl, session);
            response.setMimeType("image/jpeg");
            return response;
        }
        return AndroidWebServer.printError(BaseResponse.resNotFindError());
    }

    /** video/<md5AndLength>: the stored video file, which the phone's preview plays. */
    public NanoHTTPD.Response video(NanoHTTPD.IHTTPSession session) {
        String[] ss = session.getUri().split("/");
        // The name is looked up as media type 1. A uri with no name part, or a file outside the
        // video folder, is answered as not found.
        File file = ss.length >= 3 ? MediaCache.getMediaFile(1, ss[2]) : null;
        if (file == null || !isInsideDir(Consts.Dir.VIDEO, file)) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
        NanoHTTPD.Response response = _download(file, session);
        // The reply type is set to MP4 after _download, which uses the generic binary type.
        response.setMimeType("video/mp4");
        return response;
    }

    /**
     * 到播放界面
     */
    public NanoHTTPD.Response toPlay(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "toPlay");
        // Switching to the play screen is handed to the serial data handler's static call.
        Ks9x9SerialDataHandler.toPlayActivity();
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 到播放界面
     */
    public NanoHTTPD.Response toPlayProgram(NanoHTTPD.IHTTPSession session) {
        LogUtil.debug("log_tag", "toPlayProgram");
        // The event is tagged 3, with 0 in its second field.
        EventBus.getDefault().post(new Size2(3, 0));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    /**
     * 保存txc屏幕信息
     */
    public NanoHTTPD.Response txcScreenInfo(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "txcScreenInfo");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        String postData = logMap.get("postData");
        if (TextUtils.isEmpty(postData)) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        // The raw body is handed to ScreenInfoSaver. A false result gives a logic error, and an
        // empty body gives a parameter error.
        if (ScreenInfoSaver.saveScreenInfo(postData)) {
            return AndroidWebServer.printSuccess(new BaseResponse<Void>());
        }
        return AndroidWebServer.printError(BaseResponse.logicError());
    }

    /**
     * 下载系统升级包
     */
    public NanoHTTPD.Response updateSys(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "updateSys");
        try {
            session.parseBody(logMap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String url = parms.get("url");
        if (!TextUtils.isEmpty(url)) {
            // The cache is trimmed before the download starts.
            MediaCache.trimCache();
            // The file is named after the last part of the url, so ".../pkg.zip" is saved as
            // "pkg.zip" in the update folder.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            boolean result = new FileDownloader(url, new DownloadCallback(context, Consts.Dirs.sysUpdateDir.getAbsolutePath() + "/" + fileName)).startDownload();
            // The update notice is posted only when startDownload reports success, and a failure
            // gives a logic error.
            if (result) {
                CommonUtils.postEvent(context.getString(StringResources.download_sys));
            }
            if (result) {
                return HttpHelper.okResponse();
            }

            return AndroidWebServer.printSuccess(BaseResponse.logicError());
        }
        return AndroidWebServer.printSuccess(BaseResponse.paramError());
    }

    /**
     * 上传节目并播放
     */
    public NanoHTTPD.Response uploadCommanderProgram(NanoHTTPD.IHTTPSession session) {
        Map<String, String> logMap = HttpHelper.createLogMap("log_tag", "uploadCommanderProgram");
        try {
            session.parseBody(logMap);
            String postData = logMap.get("postData");
            LogUtil.info("log_tag", "   " + postData);
            ProgramSheet programSheet = CommonUtils.getGson().fromJson(postData, ProgramSheet.class);
            // The whole sheet is checked before any screen is sent, so a bad screen late in the
            // list means no screen is sent at all.
            ProgramSheetHelper.prepareSheet(programSheet);
            for (ProgramScreen programScreen : programSheet.getProgramlist()) {
                List<ProgramWindow> windows = programScreen.getWindows();
                for (ProgramWindow window : windows) {
                    // Every window needs a positive width and height; the first one that fails
                    // ends the request with code 2.
                    if (window.getWidth() > 0 && window.getHeight() > 0) {
                        //判断下是否有新增的媒资，有没有没有上传的媒资
                        List<Media> mediaList = window.getMediaList();
                        for (Media media : mediaList) {
                            // Media of types 1 and 2 must carry md5AndLength. Each media item must
                            // also be found by restoreMediaInfo, meaning it was uploaded.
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
                // A screen that passes the window and media checks must still pass checkProgram;
                // otherwise code 1 is returned.
                boolean check = TimeSyncManager.checkProgram(programScreen, true);
                if (!check) {
                    return AndroidWebServer.printSuccess(new BaseResponse<>(1, "program invalid"));
                }
            }
            boolean play = !programSheet.isNotPlay();
            for (int i = 0; i < programSheet.getProgramlist().size(); i++) {
                ProgramScreen programScreen = programSheet.getProgramlist().get(i);
                ProgramManager.getInstance().sendScreen(programScreen, true);
                // Only the last screen is played, and only when the sheet is not marked notPlay.
                // With three screens, index 2 plays.
                boolean last = i == programSheet.getProgramlist().size() - 1;
                if (last && play) ProgramManager.getInstance().play(programScreen);
                LogHelper.saveLog("", programScreen.getName(), LogHelper.LogSource.fromSession(session));
            }
            LogUtil.info("log_tag", programSheet.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(""));
        }
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }

    @Override
    public NanoHTTPD.Response uploadMedia(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadMedia ");

        // addInterval(250) here is matched by removeInterval(250) in the finally block, so the
        // pair wraps the whole upload whatever the outcome.
        app.display.control.DisplayController.getInstance().addInterval(250);
        String[] path = session.getUri().split("/");
        // The uri has the form "/uploadMedia/<type>/<md5>". Fewer parts give a parameter error,
        // and that early return happens before the try, so the finally block does not run.
        if (path.length < 4) {return AndroidWebServer.printError(BaseResponse.paramError());}
        int type = Integer.parseInt(path[2]);
        String md5 = path[3];
        // The md5 is marked for deletion before the file is written.
        MediaCache.markForDelete(md5);
        File file = MediaCache.getMediaFile(type, md5);

        HashMap<String, String> files = new HashMap<>();
        // parseBody fills this same map, and savePart reads "path" from it as its target.
        files.put("path", file.getAbsolutePath());
        try {
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(files);
            LogUtil.debug("log_tag", " end parseBody");
            if (savePart(session, files)) {//成功获取上传文件完整路径
                NanoHTTPD.Response response = AndroidWebServer.printSuccess(new BaseResponse<>());
                String filename = files.get("filename");
                // The record is built from the file as written. refreshUsableSpace runs even when
                // the upload is not yet complete.
                Media media = MediaCache.createMedia(file, type, filename);
                DeviceInfo.getInstance().refreshUsableSpace();
                // a part short of the length its name gives waits for the rest (a resumed upload)
                if (file.length() == media.getSize()) MediaCache.getInstance().addMedia(media);
                return response;
            } else {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        } finally {
            app.display.control.DisplayController.getInstance().removeInterval(250);
        }
    }

    @Override
    public NanoHTTPD.Response uploadText(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadText ");
        app.display.control.DisplayController.getInstance().addInterval(250);
        String[] path = session.getUri().split("/");
        // The uri has the form "/uploadText/<name>/<md5>/<timestamp>". The timestamp is parsed
        // before the try, so a non-numeric value is not caught here.
        if (path.length < 5) {return AndroidWebServer.printError(BaseResponse.paramError());}
        String name = path[2];
        String md5 = path[3];
        long timestamp = Long.parseLong(path[4]);
        File file = new File(Consts.Dirs.textDir, name);
        HashMap<String, String> files = new HashMap<>();
        files.put("path", file.getAbsolutePath());
        try {
            // The style name must resolve inside the text folder, checked before any body is read.
            if (!isInsideDir(Consts.Dirs.textDir, file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(files);
            LogUtil.debug("log_tag", " end parseBody");
            if (savePart(session, files)) {//成功获取上传文件完整路径
                String filename = files.get("filename");
                // The style is registered under its name, md5 and timestamp with the stored file's
                // path. checkTextUpload reports that file's length.
                TextStyleRegistry.getInstance().addStyle(name, md5, timestamp, file.getAbsolutePath());
                return AndroidWebServer.printSuccess(new BaseResponse<>());
            } else {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        } finally {
            app.display.control.DisplayController.getInstance().removeInterval(250);
        }
    }

    @Override
    public NanoHTTPD.Response uploadProgram(NanoHTTPD.IHTTPSession session) {
        Map postData = HttpHelper.createLogMap("log_tag", "uploadProgram");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            ProgramScreen program = CommonUtils.getGson().fromJson(postBody, ProgramScreen.class);

            // Each window must have a positive size before any media is checked. The first failure
            // returns a logic error and nothing is saved.
            for (ProgramWindow window : program.getWindows()) {
                if (window.getWidth() <= 0 || window.getHeight() <= 0) {
                    return AndroidWebServer.printError(BaseResponse.logicError("window width or height must be >0"));
                }
                for (Media media : window.getMediaList()) {
                    // This route requires md5AndLength for types 1, 2, 22 and 23, while
                    // uploadProgramList requires it for 1 and 2 only.
                    if (media.getMd5AndLength() == null && (media.getType() == 1 || media.getType() == 2 || media.getType() == 22 || media.getType() == 23)) {
                            return AndroidWebServer.printError(BaseResponse.logicError("md5 can not be null"));
                    }
                    if (!MediaCache.restoreMediaInfo(media)) {
                        return AndroidWebServer.printError(BaseResponse.logicError("media not upload"));
                    }
                }
            }
            // The screen is saved only after all of its windows and media have passed.
            ProgramManager.getInstance().saveScreen(program, true);
            LogUtil.debug("log_tag", "" + program);
            LogHelper.saveLog("上传节目", program.getName(), LogHelper.LogSource.fromSession(session));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }

    }

    @Override
    public NanoHTTPD.Response uploadProgramList(NanoHTTPD.IHTTPSession session) {
        Map postData = HttpHelper.createLogMap("log_tag", "uploadProgramList");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            ProgramSheet sheet = CommonUtils.getGson().fromJson(postBody, ProgramSheet.class);

            // Each screen is saved as soon as it passes. A failure in a later screen returns an
            // error after the earlier screens have already been saved.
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
            // The sheet itself is saved only after every screen in it has been saved.
            ProgramManager.getInstance().saveSheet(sheet, true);
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadProgramSheet(NanoHTTPD.IHTTPSession session) {
        Map postData = HttpHelper.createLogMap("log_tag", "uploadProgramSheet");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            ProgramSheet sheet = CommonUtils.getGson().fromJson(postBody, ProgramSheet.class);
            // The program ids arrive as a JSON array held in one string field of the sheet, and
            // are parsed a second time.
            String[] programIds = CommonUtils.getGson().fromJson(sheet.getProgramScreenIds(), String[].class);
            List<ProgramScreen> programList = new ArrayList<>();
            for (String programId : programIds) {
                // Every id must name an existing screen. The first one missing returns a logic
                // error before anything is saved.
                ProgramScreen program = (ProgramScreen) ProgramManager.getInstance().findScreen(programId);
                if (program == null) {
                    LogUtil.error("log_tag", "播单中节目不存在");
                    return AndroidWebServer.printError(BaseResponse.logicError());
                    }
                programList.add(program);
            }
            sheet.setProgramlist(programList);
            ProgramManager.getInstance().saveSheet(sheet, false);
            // The sheet plays at once unless it is marked notPlay.
            if (!sheet.isNotPlay()) {
                ProgramManager.getInstance().play(sheet);
            }

            LogUtil.debug("log_tag", "" + sheet);
            LogHelper.saveLog("节目播单", sheet.getName(), LogHelper.LogSource.fromSession(session));
            return AndroidWebServer.printSuccess(new BaseResponse<>());
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadSchedule(NanoHTTPD.IHTTPSession session) {
        Map postData = HttpHelper.createLogMap("log_tag", "uploadSchedule");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            List<ScheduleData> schedules = CommonUtils.getGson().fromJson(postBody, new TypeToken<List<ScheduleData>>() {
            }.getType());
            // The list replaces what storeProgramSchedule holds; uploadScheduleAppend writes the
            // second list through storeSecondProgramSchedule.
            ScheduleRunner.getInstance().storeProgramSchedule(schedules);
            return HttpHelper.okResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadScheduleAppend(NanoHTTPD.IHTTPSession session) {
        Map postData = HttpHelper.createLogMap("log_tag", "uploadScheduleAppend");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            List<ScheduleData> schedules = CommonUtils.getGson().fromJson(postBody, new TypeToken<List<ScheduleData>>() {
            }.getType());
            // Stored through storeSecondProgramSchedule, which is separate from the list
            // uploadSchedule stores.
            ScheduleRunner.getInstance().storeSecondProgramSchedule(schedules);
            return HttpHelper.okResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadSettingSchedule(NanoHTTPD.IHTTPSession session) {
        Map postData = HttpHelper.createLogMap("log_tag", "uploadSettingSchedule");
        try {
            session.parseBody(postData);
            String postBody = (String) postData.get("postData");  //orgJsonString
            LogUtil.debug("log_tag", "   " + postBody);
            List<ScheduleData> schedules = CommonUtils.getGson().fromJson(postBody, new TypeToken<List<ScheduleData>>() {
            }.getType());
            // Setting schedules go to their own store, which settingScheduleRunning switches on
            // and off.
            ScheduleRunner.getInstance().storeSettingSchedule(schedules);
            return HttpHelper.okResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(BaseResponse.serverError(e.getMessage()));
        }
    }

    @Override
    public NanoHTTPD.Response uploadSourceFile(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadSourceFile ");

        app.display.control.DisplayController.getInstance().addInterval(250);
        String[] path = session.getUri().split("/");
        // The uri has the form "/uploadSourceFile/<md5>"; the file is named after the md5 in the
        // source folder.
        if (path.length < 3) {return AndroidWebServer.printError(BaseResponse.paramError());}
        String md5 = path[2];
        MediaCache.markForDelete(md5);
        File file = new File(Consts.Dirs.sourceFileDir, md5);

        HashMap<String, String> files = new HashMap<>();
        files.put("path", file.getAbsolutePath());
        try {
            // The check is inside the try, after addInterval, so the finally block still calls
            // removeInterval on rejection.
            if (!isInsideDir(Consts.Dirs.sourceFileDir, file)) {
                return AndroidWebServer.printError(BaseResponse.paramError());
            }
            LogUtil.debug("log_tag", " parseBody parseBody");
            session.parseBody(files);
            LogUtil.debug("log_tag", " end parseBody");
            if (savePart(session, files)) {//成功获取上传文件完整路径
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
            app.display.control.DisplayController.getInstance().removeInterval(250);
        }
    }

    @Override
    public NanoHTTPD.Response uploadThirdApk(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", " uploadThirdApk ");
        // Every file in the APK folder is deleted first, so only the new upload is left as
        // "third.apk".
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
            if (savePart(session, fileNames)) {//成功获取上传文件完整路径
                File apkFile = new File(Consts.Dirs.thirdApkDir, "third.apk");
                PackageManager pm = BaseApp.getAppContext().getPackageManager();

                String packageName;
                String label;
                try {
                    // The package name and label are read from the archive before installing. An
                    // archive that cannot be read gives "系统解析失败".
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
                    // installApkFile answers "success" or the package manager's message. Any other
                    // answer is returned as a logic error.
                    String installed = CommonUtils.installApkFile(context, apkFile.getAbsolutePath());
                    if (!"success".equals(installed)) { // pm's message, or the route's own when pm said nothing
                        return AndroidWebServer.printSuccess(BaseResponse.logicError(TextUtils.isEmpty(installed) ? "安装失败" : installed));
                    }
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
                            // The launch waits 5 s, then tries up to 30 more times at 2 s apart,
                            // about 65 s at most. If no launch intent appears, the exception is
                            // printed.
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
        return AndroidWebServer.printSuccess(new MediaListBean(usbMediaList()));
    }

    /** The images and videos on the mounted sticks (the folders under Consts.Usb.ROOT), each at its path there. */
    public static List<Media> usbMediaList() {
        // Only folders under the USB root are taken as sticks. A root that cannot be listed gives
        // an empty list.
        File[] sticks = new File(Consts.Usb.ROOT).listFiles(File::isDirectory);
        return usbMediaList(sticks == null ? new File[0] : sticks);
    }

    public static List<Media> usbMediaList(File... sticks) {
        List<Media> list = new ArrayList<>();
        for (File stick : sticks) {
            // Only files at the top level of each stick are read; subfolders are not searched.
            for (File f : stick.listFiles(File::isFile)) {
                int type = Thumbnails.getMediaType(f.getName());
                // Only types 1 and 2 are kept, the ones copyUsbMedia can import.
                if (type == 1 || type == 2) {
                    Media media = new Media();
                    media.setType(type);
                    media.setMd5(CommonUtils.getFileMd5(f));
                    media.setSize(f.length());
                    // The key joins the md5 and the length with "-", for example "<md5>-2048" for
                    // a 2048-byte file. MediaCache looks media up by this form.
                    media.setMd5AndLength(media.getMd5() + "-" + f.length());
                    media.setName(f.getName());
                    media.setPath(f.getAbsolutePath());
                    list.add(media);
                }
            }
        }
        return list;
    }

    /** A stick's folder with its files and, folder by folder, theirs. */
    public static UsbFileBean usbFileTree(File dir) {
        UsbFileBean bean = new UsbFileBean();
        bean.setName(dir.getName());
        bean.setPath(dir.getAbsolutePath());
        bean.setDirectory(dir.isDirectory());
        // For a plain file, listFiles returns null and no child array is set. A folder gets one
        // child for each entry, filled by recursion.
        File[] files = dir.listFiles();
        if (files != null) {
            UsbFileBean[] child = new UsbFileBean[files.length];
            for (int i = 0; i < files.length; i++) {
                child[i] = usbFileTree(files[i]);
            }
            bean.setChild(child);
        }
        return bean;
    }

    @Override
    public NanoHTTPD.Response usbSetting(NanoHTTPD.IHTTPSession session) {
        Map<String, String> log = HttpHelper.createLogMap("log_tag", "usbSetting");
        try {
            session.parseBody(log);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String data = parms.get("status");
        String logo = parms.get("text");
        String name = parms.get("dirName");
        String scaleStr = parms.get("scaleType");
        PreferenceStore sp = PreferenceStore.getInstance();
        // A status is required. Without one nothing is changed and a parameter error comes back.
        if (!TextUtils.isEmpty(data)) {
            try {
                if (Integer.parseInt(data) == 0) {
                    sp.setUsbDirectPlay(false);
                } else {
                    sp.setUsbDirectPlay(true);
                }
                // Direct play is already stored when the scale is checked, so a scale other than 0
                // or 1 gives a parameter error after that change has been made.
                if (!TextUtils.isEmpty(scaleStr)) {
                    int scale = Integer.parseInt(scaleStr);
                    if (scale == 0 || scale == 1) {
                        sp.setUsbMediaScale(scale);
                    } else {
                        return AndroidWebServer.printSuccess(BaseResponse.paramError());
                    }
                }
                // Text and folder name are stored whenever present, even when empty, which lets a
                // client clear them.
                if (logo != null) {
                        sp.setUsbMediaText(logo);
                    }
                if (name != null) {
                        sp.setUsbFileName(name);
                    }
            } catch (Exception e) {
                return HttpHelper.errorResponse(e);
            }
            return HttpHelper.okResponse();
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response useInternetTime(NanoHTTPD.IHTTPSession session) {
        Map<String, String> log = HttpHelper.createLogMap("log_tag", "useInternetTime");
        try {
            session.parseBody(log);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String data = parms.get("status");
        if (!TextUtils.isEmpty(data)) {
            int val = Integer.parseInt(data);
            // Only 0 and 1 are written to AUTO_TIME; any other value gives a parameter error.
            if (val == 0 || val == 1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, val);
                if (val == 1) {
                    // After turning network time on, the clock is synchronized once, 15 seconds
                    // later, on its own thread.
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
                return HttpHelper.okResponse();
            } else {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
        } else {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }
    }

    @Override
    public NanoHTTPD.Response wifiConnect(NanoHTTPD.IHTTPSession session) {
        Map<String, String> log = HttpHelper.createLogMap("log_tag", "wifiConnect");
        try {
            session.parseBody(log);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> parms = session.getParms();
        String wifiName = parms.get("name");
        String password = parms.get("password");
        if (!TextUtils.isEmpty(wifiName)) {
            // The password is passed as given, null included. The other-Wi-Fi flag is set on
            // whatever the connection's outcome.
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
        Map<String, String> parms = session.getParms();
        String bright = parms.get("bright");
        String contrast = parms.get("contrast");
        int bright_val;
        int contrast_val;
        try {
            bright_val = Integer.parseInt(bright);
            contrast_val = Integer.parseInt(contrast);
            // Brightness and contrast are sent by two separate calls, and both use the request's
            // log source.
            DisplayController.getInstance().sendPatternFramesWithCallback(bright_val, LogHelper.LogSource.fromSession(session));
            DisplayController.getInstance().sendPatternFramesCompatWithCallback(contrast_val, LogHelper.LogSource.fromSession(session));
        } catch (NumberFormatException e) {
            return AndroidWebServer.printError(BaseResponse.paramError());
        }
        return HttpHelper.okResponse();
    }


    @Override
    public NanoHTTPD.Response zlog(NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", "zlog");
        Map<String, String> parms = session.getParms();

        File file = LogHelper.getDbFile();
        try {
        // URLEncoder encodes a space as "+", so a database file named "log db" is sent as
        // "log+db".
        FileInputStream fis = new FileInputStream(file);
        NanoHTTPD.Response res = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream", fis, file.length());
        res.addHeader("content-disposition", TextBuilder.start("attachment;filename=")
                .append(URLEncoder.encode(file.getName(), "utf-8"))
                .toString());
        return res;
        } catch (IOException e) {
            return AndroidWebServer.printError(BaseResponse.resNotFindError());
        }
    }

    public NanoHTTPD.Response _download(String filePath, NanoHTTPD.IHTTPSession session) {
        LogUtil.info("log_tag", "_download");
        // Same checks as the File variant above, with a path string instead of a file.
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
}

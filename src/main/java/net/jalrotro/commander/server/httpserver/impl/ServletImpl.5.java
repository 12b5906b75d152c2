package net.jalrotro.commander.server.httpserver.impl;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.CommonUtils;
import com.mstar.android.tvapi.common.TvManager;

import app.log.LogUtil;
import app.device.info.DeviceInfo;
import app.cloud.cardinfo.DisplayController;
import g.a.b.k.logging.LogHelper;
import app.lorritro.PreferenceStore;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.IHTTPSession;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.Response;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.ResponseException;

public class ServletImpl implements Servlet {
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
        try {
            // Always fails: throwing null raises a NullPointerException that is caught below
            throw null;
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
        Map<String, String> paramsMap = session.getUriParms();
        String deviceName = paramsMap.get("deviceName");

        if (!TextUtils.isEmpty(deviceName)) {
            DeviceInfo.getInstance().info.setDeviceName(deviceName);
            PreferenceStore.getInstance().saveDeviceName(deviceName);
            DeviceInfo.getInstance().info.setAbsolutePath(DeviceInfo.getInstance().info.getAbsolutePath());
            LogHelper.saveLog2("", null, LogHelper.Companion.fromSession(session));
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

        Map<String, String> params = session.getUriParms();
        String route = params.get("route");

        if (!TextUtils.isEmpty(route)) {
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
        Map<String, String> params = session.getUriParms();
        String boolRun = params.get("boolRun");
        boolean openPlayer;
        try {
            openPlayer = Boolean.parseBoolean(boolRun);
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
        if (openPlayer) {
            throw null;
        } else {
            if (PreferenceStore.getInstance().isBackupEnabled()) {
                throw null;
            }
        }
        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response screenRotate(IHTTPSession session) {
        LogUtil.debug("log_tag", "screenRotate");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            Map<String, String> params = session.getUriParms();
            int value = Integer.parseInt(params.get("angle"));
            int newRotation = 0;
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

        Map<String, String> params = session.getUriParms();
        String width = params.get("width");
        String height = params.get("height");
        String hz = params.get("frame");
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
                oldFrame = TextUtils.isEmpty(frameStr) ? 60 : Integer.parseInt(frameStr);
                oldW = TextUtils.isEmpty(widthStr) ? 1920 : Integer.parseInt(widthStr);
                oldH = TextUtils.isEmpty(heightStr) ? 1080 : Integer.parseInt(heightStr);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

        if (w == oldW && h == oldH && frame == oldFrame) {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError("resolution has not change"));
            }

            if (w > 2560 || h > 1536) {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError("resolution error"));
            }
            if (frame != 60 && frame != 50 && frame != 30) {
                return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError("frame error"));
            }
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
            LogHelper.saveLog2("", width + "" + height, LogHelper.Companion.fromSession(session));
            // The panel width is rounded up to a multiple of 16
            tmpW = w;
            if (tmpW % 16 != 0) {
                tmpW += (16 - tmpW % 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }

        Response response;
        try {
            if (tmpW > 2100 || h > 1172) {
                int hTotal = Integer.parseInt(panelIni.get("m_wPanelHStart"))+
                        tmpW + Integer.parseInt(panelIni.get("panel:m_ucPanelHSyncWidth")) +
                        Integer.parseInt(panelIni.get("panel:m_ucPanelHSyncBackPorch"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelHTotal", String.valueOf(hTotal));

                int vTotal = Integer.parseInt(panelIni.get("m_wPanelVStart")) +
                        h + Integer.parseInt(panelIni.get("panel:m_ucPanelVSyncWidth")) +
                        Integer.parseInt(panelIni.get("panel:m_ucPanelVBackPorch"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelVTotal", String.valueOf(vTotal));

                // Pixel clock in MHz, capped at 200
                int allPixl = hTotal * vTotal * (frame);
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
                int hStart = Integer.parseInt(panelIni.get("width")) - tmpW
                        + Integer.parseInt(panelIni.get("m_wPanelHStart"));
                int vStart = Integer.parseInt(panelIni.get("height")) - h
                        + Integer.parseInt(panelIni.get("m_wPanelVStart"));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelHStart", String.valueOf(hStart));
                TvManager.getInstance().updatePanelIniFile("panel:m_wPanelVStart", String.valueOf(vStart));
                TvManager.getInstance().updatePanelIniFile("", clkIni.get(frame));
            }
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
            if (w % 16 != 0) {
                overscan = (16 - w % 16);
            }
            BaseResponse baseResponse = new BaseResponse();
            response = AndroidWebServer.printSuccess(baseResponse);
            CommonUtils.execShellCommand("wm overscan 0,0," + String.valueOf(overscan) + ",0");
        } catch (Exception e) {
            e.printStackTrace();
            return AndroidWebServer.printError(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }

        try {
            Settings.Global.putString(context.getContentResolver(), "display_size_forced", tmpW + "," + h);
            Settings.Global.putString(context.getContentResolver(), "display_density_forced",
                    panelIni.get("density"));
            CommonUtils.setSystemProperty("persist.sys.resolution.hz", String.valueOf(frame));
            CommonUtils.setSystemProperty("persist.sys.resolution.width", width);
            CommonUtils.setSystemProperty("persist.sys.resolution.height", height);
            new Thread() {
                @Override
                public void run() {
                    try {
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

        Map<String, String> paramsMap = session.getUriParms();
        String fullName = paramsMap.get("absolutePath");
        if (TextUtils.isEmpty(fullName)) {
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        }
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
        DeviceInfo.getInstance().info.setGroupName(groupName);
        PreferenceStore.getInstance().saveGroupName(groupName);
        DeviceInfo.getInstance().info.setDeviceName(deviceName);
        PreferenceStore.getInstance().saveDeviceName(deviceName);
        DeviceInfo.getInstance().info.setAbsolutePath(fullName);

        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

    @Override
    public Response setAdvertisingOnOff(IHTTPSession session) {
        LogUtil.debug("log_tag", "setAdvertisingOnOff");
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            Map<String, String> paramsMap = session.getUriParms();
            String offTime = paramsMap.get("offTime");
            String onTime = paramsMap.get("onTime");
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
            Map<String, String> paramsMap = session.getUriParms();
            String status = paramsMap.get("status");
            String mask = paramsMap.get("isOpen");
            int statusInt = Integer.parseInt(status);
            int maskInt = Integer.parseInt(mask);
            int relayInt = DisplayController.getRelayFlags();
            // Only the relays selected by the mask take the new status
            for (int i = 0; i < 11; i++) {
                if ((maskInt & 1 << i) > 0) {
                    if ((statusInt & 1 << i) > 0) {
                        relayInt |= (1 << i);
                    } else {
                        relayInt &= ~(1 << i);
                    }
                }
            }
            if (Consts.supportExtendedRelay) {
                DisplayController.setRelayMask((byte) (relayInt >> 8));
            }
            DisplayController.setMultiRelay((byte) (relayInt));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return AndroidWebServer.printSuccess(net.jalrotro.commander.model.response.BaseResponse.paramError());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseResponse baseResponse = new BaseResponse();
        return AndroidWebServer.printSuccess(baseResponse);
    }

}

package net.jalrotro.commander.server.httpserver.impl;

import app.util.CommonUtils;
import android.text.TextUtils;

import common.util.http.support.HttpHelper;
import app.log.LogUtil;
import core.app.hardware.rx.protocol.ParamFrameSender;
import core.app.server.device.DeviceInfo;
import app.model.ResourceId;
import app.clocksync.ClockSync;
import app.cloud.socket.CloudSocketManager;
import core.app.server.module.display.DisplayController;
import g.a.b.k.logging.LogHelper;
import app.lorritro.ColorTempController;
import app.lorritro.PreferenceStore;
import app.lorritro.Rebooter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.TempColorBean;
import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.model.synceditmodel.Screensaver;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.NanoHTTPD;
import net.jalrotro.commander.server.httpserver.SessionManager;
import net.jalrotro.commander.server.serialport.util.A4Controller;
import net.jalrotro.commander.server.serialport.util.GpsController;
import net.jalrotro.commander.server.serialport.util.SensorController;

public class ServletImpl implements Servlet {

    public NanoHTTPD.Response setKaresHost(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = HttpHelper.createLogMap("log_tag", "setKaresHost");
        try {
            session.parseBody(map);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NanoHTTPD.ResponseException e) {
            e.printStackTrace();
        }

        String host = session.getUriParms().get("host");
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("status");
            int status = Integer.parseInt(s);
            PreferenceStore.getInstance().prefs.edit().putBoolean("CLOUD_SERVER_OPEN", status != 0).apply();
            if(!TextUtils.isEmpty(DeviceInfo.model) && DeviceInfo.model.startsWith("DBH")) {
                CloudSocketManager.INSTANCE.disable();
            }else if (status != 0) {
                CloudSocketManager manager = CloudSocketManager.INSTANCE;
                manager.enabled = true;
                manager.enable();
            } else {
                CloudSocketManager.INSTANCE.disable();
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("language");
            PreferenceStore.getInstance().prefs.edit().putString("CUR_LANGUAGE", s).apply();

            NanoHTTPD.Response response = AndroidWebServer.printSuccess(new BaseResponse<Void>());
            new Thread() {
                @Override
                public void run() {
                    try {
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("value");
            int val = Integer.parseInt(s);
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
            Map<String, String> parms = session.getUriParms();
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

        String password = session.getUriParms().get("password");
        PreferenceStore.getInstance().prefs.edit().putString("LOGIN_PASSWORD", password).apply();
        //切换访问密码,所有需要身份验证的请求均失效
        SessionManager.clear();
        return AndroidWebServer.printSuccess(new BaseResponse<Void>(200, "修改成功"));
    }

    public NanoHTTPD.Response setMeetingBoxPlayMode(NanoHTTPD.IHTTPSession session) {
        Map<String, String> map = new HashMap<>();
        try {
            session.parseBody(map);

            Map<String, String> parms = session.getUriParms();
            String s = parms.get("mode");

            if("0".equals(s)){
                PreferenceStore.getInstance().prefs.edit().putInt("MEETING_BOX_PLAY_MODE", 0).apply();
                j.b.a.c_2.b().b(new ResourceId(0));
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            }else if("1".equals(s)){
                PreferenceStore.getInstance().prefs.edit().putInt("MEETING_BOX_PLAY_MODE", 1).apply();
                j.b.a.c_2.b().b(new ResourceId(0));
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("status");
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
            Map<String, String> parms = session.getUriParms();
            for (int i = 1; i < parms.size() / 2 + 1; i++) {
                String addressKey = "addr" + i;
                String valueKey = "value" + i;
                String addressParm = parms.get(addressKey);
                String valueParm = parms.get(valueKey);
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

                ParamFrameSender sender = ParamFrameSender.getInstance();
                sender.executor.execute(() -> sender.sendParam(addr, value));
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
            Map<String, String> parms = session.getUriParms();

            String offTime = parms.get("offTime");
            String onTime = parms.get("onTime");
            String weekLimit = parms.get("weekLimit");

            int status = Integer.parseInt(parms.get("status"));
            if (status == 0) {
                DisplayController.applySchedule(null);
                return AndroidWebServer.printSuccess(new BaseResponse<Void>());
            }

            if(offTime.length() != 8 || onTime.length() != 8){
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }

            int week = Integer.parseInt(weekLimit);
            ScheduleData scheduleData = new ScheduleData();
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("ppmData");
            if (TextUtils.isEmpty(s)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            PpmControlData ppmControlData = CommonUtils.getGson().fromJson(s, PpmControlData.class);
            PreferenceStore.getInstance().prefs.edit()
                    .putString("PPM_CONTROL", CommonUtils.getGson().toJson(ppmControlData))
                    .apply();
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("status");
            byte status = (byte) Integer.parseInt(s);
            DisplayController.setRelayMask(status);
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("relayName");
            String[] px30RelayName = CommonUtils.getGson().fromJson(s, String[].class);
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("relayName");
            String[] relayName = CommonUtils.getGson().fromJson(s, String[].class);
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("rxNum");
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
            Map<String, String> parms = session.getUriParms();
            String mode = parms.get("mode");
            String bright = parms.get("bright");
            String contrast = parms.get("contrast");
            String tempColor = parms.get("tempColor");
            int bri = Integer.parseInt(bright);
            int con = Integer.parseInt(contrast);
            int color = Integer.parseInt(tempColor);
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("status");
            if (!TextUtils.isEmpty(s)) {
                int status = Integer.parseInt(s);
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

        String in = session.getUriParms().get("input");
        try {
            int input = Integer.parseInt(in);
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

        Map<String, String> parms = session.getUriParms();

        final String ip = parms.get("ip");
        final String mask = parms.get("mask");
        final String gateWay = parms.get("gateWay");
        final String gateway = gateWay != null ? gateWay : parms.get("gateway");
        final String dns = parms.get("dns");

        if (!CommonUtils.isValidIpv4(ip) || !CommonUtils.isValidIpv4(mask) || !CommonUtils.isValidIpv4(gateway)) {
            return AndroidWebServer.printSuccess(BaseResponse.paramError());
        }

        NanoHTTPD.Response response = HttpHelper.okResponse();

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    String dns1 = CommonUtils.isValidIpv4(dns) ? dns: "114.114.114.114";
                    Rebooter.applyStaticIp(ip, mask, gateway, dns1);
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
            Map<String, String> parms = session.getUriParms();
            String statusStr = parms.get("status");
            String typeStr = parms.get("type");
            int status = Integer.parseInt(statusStr);
            boolean anySync = PreferenceStore.getInstance().isAnySyncPlay();

            if(status != 0){
                if (TextUtils.isEmpty(typeStr)) {
                    return AndroidWebServer.printSuccess(BaseResponse.paramError("type must not be null"));
                }
                int type = Integer.parseInt(typeStr);

                // GPS sync needs hardware with a GPS receiver
                if (type == 2) {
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
            if ((status != 0) != anySync) {
                // a change of the sync state ends here in a NullPointerException, logged below
                throw new NullPointerException();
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
            Map<String, String> parms = session.getUriParms();
            String s = parms.get("tempColor");
            int val = Integer.parseInt(s);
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
}

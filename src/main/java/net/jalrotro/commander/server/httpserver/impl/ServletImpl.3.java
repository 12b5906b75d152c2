package net.jalrotro.commander.server.httpserver.impl;

import app.util.CommonUtils;
import android.os.SystemClock;
import android.text.TextUtils;

import app.log.LogUtil;
import core.main.server.device.info.DeviceInfo;
import app.device.info.ProgramManager;
import app.lorritro.WifiHelper;
import app.lorritro.ColorTempController;
import app.lorritro.ProgramSheetHelper;
import app.lorritro.PreferenceStore;
import app.lorritro.TimeZoneManager;
import app.util2.ScheduleStore;
import core.main.server.state.ScreenInfo;
import core.main.server.sensor.SensorValues;
import core.main.server.device.display.DisplayController;
import core.main.hardware.control.card.CardController;
import app.display.usb.UsbSpiManager;
import g.a.b.k.h.textstyle.TextStyleRegistry;
import shared.http.response.util.TextBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.beanModel.InputBean;
import net.jalrotro.commander.model.beanModel.ProgramListBean;
import net.jalrotro.commander.model.beanModel.ResolutionBean;
import net.jalrotro.commander.model.beanModel.RouteTypeBean;
import net.jalrotro.commander.model.beanModel.RunDetailBean;
import net.jalrotro.commander.model.beanModel.ScreenParamsBean;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.beanModel.SysRunningTimeBean;
import net.jalrotro.commander.model.beanModel.TempColorBean;
import net.jalrotro.commander.model.beanModel.TextStyle;
import net.jalrotro.commander.model.beanModel.UsbFileBean;
import net.jalrotro.commander.model.beanModel.UsbParamsBean;
import net.jalrotro.commander.model.beanModel.sensor.SensorControlBean;
import net.jalrotro.commander.model.beanModel.sensor.SensorControlData;
import net.jalrotro.commander.model.beanModel.sensor.SensorInfoBean;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.model.synceditmodel.Screensaver;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.httpserver.EncryptionUtil;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.IHTTPSession;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.Response;
import net.jalrotro.commander.server.httpserver.NanoHTTPD.ResponseException;
import net.jalrotro.commander.server.serialport.util.SensorController;

public class ServletImpl implements Servlet {

    @Override
    public Response getMeetingBoxPlayMode(IHTTPSession session) {
        BaseResponse<Integer> baseResponse = new BaseResponse<>();
        baseResponse.setData(PreferenceStore.getInstance().preferences.getInt("MEETING_BOX_PLAY_MODE", 0));
        return AndroidWebServer.printSuccess(baseResponse);
    }


    // 获取继电器开合状态
    @Override
    public Response getMultiRelay(IHTTPSession session) {
        LogUtil.debug("log_tag", "getMultiRelay");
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
        BaseResponse<String> baseResponse = new BaseResponse<>(200, openTime);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    //    获取屏的参数
    @Override
    public Response getParams(IHTTPSession session) {
        Map<String, String> baseResponse = TextBuilder.createMap("log_tag", "getParams");
        try {
            session.parseBody(baseResponse);
            Map<String, String> parms = session.getUriParms();
            List<Integer> l = new ArrayList<>();
            byte[] out;
            for (int i = 1, l1 = parms.size(); i < l1 / 2 + 1; i++) {
                String value = parms.get("addr" + i);
                if (!TextUtils.isEmpty(value) && value.length() == 6) {
                    out = new byte[3];
                    out[0] = (byte) Integer.parseInt(value.substring(0, 2), 16);
                    out[1] = (byte) Integer.parseInt(value.substring(2, 4), 16);
                    out[2] = (byte) Integer.parseInt(value.substring(4, 6), 16);
                    int data = CommonUtils.readInt32(CardController.getInstance().queryAsync(out, 4));
                    l.add(data);
                }
            }

            BaseResponse<List<Integer>> baseResponse1 = new BaseResponse<>();
            baseResponse1.setData(l);
            return AndroidWebServer.printSuccess(baseResponse1);
        } catch (Exception e) {
            return TextBuilder.printError(e);
        }
    }

    @Override
    public Response getPasswordToken(IHTTPSession session) {
        LogUtil.debug("log_tag", "getPasswordToken");
        String passWord = PreferenceStore.getInstance().preferences.getString("PASSWORD_TOKEN", null);

        if (TextUtils.isEmpty(passWord)) {
            Random r = new SecureRandom();
            StringBuilder sb = new StringBuilder(6);
            for (int i = 0; i < 6; i++) {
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
            strings = new String[]{"1、开关1", "2、开关2", "3、开关3", "4、开关4", "5、开关5", "6、开关6", "7、开关7", "8、开关8"};
        }
        baseResponse.setData(strings);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    @Override
    public Response getResolution(final IHTTPSession session) {
        LogUtil.debug("log_tag", "getResolution");
        if (Consts.MSTAR_DIG_1841) {
            String resolution_hz = CommonUtils.getSystemProperty("persist.sys.resolution.hz");
            String width = CommonUtils.getSystemProperty("persist.sys.resolution.width");
            String height = CommonUtils.getSystemProperty("persist.sys.resolution.height");


            int hz = 60;
            int w = 1920;
            int h = 1080;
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

            return AndroidWebServer.printSuccess(new ResolutionBean(h, w, hz));
        } else {
            ScreenInfo screenInfo = ScreenInfo.getInstance();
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
            process = runtime.exec("dumpsys cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TOTAL:")) {
                    cpu = Float.parseFloat(line.substring(0, line.indexOf('%')).trim());
                }
            }
            reader.close();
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
                    int ram = Integer.parseInt(line.substring(index, index1).trim().replaceAll(",", ""));
                    freeRam = ram;
                    continue;
                }
                index = line.indexOf("Total RAM:");
                if (index >= 0) {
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
        throw null;
    }


    //    获取屏的亮度 对比度 音量大小
    @Override
    public Response getScreenParams(IHTTPSession session) {
        LogUtil.debug("log_tag", "getScreenParams");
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
            List<String> images = screensaver.getImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            if (images.size() == 0) {
                images.add(PreferenceStore.hashCodes[0]);
                screensaver.setImages(images);
            } else {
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
        SensorController.readOnce();

        SensorInfoBean sensorInfoBean = new SensorInfoBean(SensorValues.temperature,
                SensorValues.humidity,
                SensorValues.co2,
                SensorValues.light);
        return AndroidWebServer.printSuccess(sensorInfoBean);
    }


    //    返回指定的节目
    @Override
    public Response getServerProgram(IHTTPSession session) {
        Map<String, String> baseResponse = TextBuilder.createMap("log_tag", "getServerProgram");
        try {
            session.parseBody(baseResponse);
            Map<String, String> parms = session.getUriParms();
            String programId = parms.get("programId");
            if (TextUtils.isEmpty(programId)) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            ProgramScreen program = (ProgramScreen) ProgramManager.requireInstance().findScreen(programId);
            if (program == null) {
                return AndroidWebServer.printSuccess(BaseResponse.paramError());
            }
            ProgramSheet programSheet = ProgramSheetHelper.buildSheetFromScreen(program);
            BaseResponse<ProgramSheet> baseResponse1 = new BaseResponse<>();
            baseResponse1.setData(programSheet);
            return AndroidWebServer.printSuccessWithExpose(baseResponse1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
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
        throw null;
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
        return AndroidWebServer.printSuccess(new SysRunningTimeBean(SystemClock.uptimeMillis()));
    }


    @Override
    public Response getTempColor(IHTTPSession session) {
        LogUtil.debug("log_tag", "getTempColor");
        int temp = ColorTempController.getInstance().curTempColor;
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
        baseResponse.setData(UsbSpiManager.mode100O100R);
        return AndroidWebServer.printSuccess(baseResponse);
    }


    // 获取U盘板上的文件目录
    @Override
    public Response getUsbFile(IHTTPSession session) {
        Map<String, String> baseResponse = TextBuilder.createMap("log_tag", "getUsbFile");
        try {
            session.parseBody(baseResponse);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        Map<String, String> params = session.getUriParms();
        String path = params.get("path");
        UsbFileBean usbFileBean = null;
        File sdcard = new File(Consts.Usb.ROOT);
        if (sdcard.listFiles().length != 0 && sdcard.listFiles()[0].length() != 0) {
            sdcard = sdcard.listFiles()[0];
            if (path == null || sdcard.getName().equals(path)) {
                usbFileBean = new UsbFileBean();
                File[] files1 = sdcard.listFiles();
                for (File file1 : files1) {
                    // 如果有文件则遍历文件夹
                }
            }
            return TextBuilder.printEmpty();
        } else {
            return TextBuilder.printEmpty();
        }
    }


    @Override
    public Response getUsbParams(IHTTPSession session) {
        LogUtil.debug("log_tag", "getUsbParams");
        PreferenceStore instance = PreferenceStore.getInstance();
        boolean usbDirectPlay = instance.preferences.getBoolean("USB_DIRECT_PLAY", !Consts.USB_PLAY_DISABLED);
        String mediaText = instance.preferences.getString("USB_MEDIA_TEXT", "");
        String fileName = instance.preferences.getString("USB_FILE_NAME", "");
        int mediaScale = instance.preferences.getInt("USB_MEDIA_SCALE", 1);
        UsbParamsBean usbParamsBean = new UsbParamsBean(usbDirectPlay ? 1 : 0, mediaText, fileName, mediaScale);
        return AndroidWebServer.printSuccess(usbParamsBean);
    }

}
